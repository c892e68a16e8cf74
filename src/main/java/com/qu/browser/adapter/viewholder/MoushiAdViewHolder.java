/*
 * Keeps only the CardView found by R.id.rl_ad_layout, the one view an ad row exposes to binding
 * code. The field stays null if the layout lacks that id.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;

/**
 * @描述: 广告的ViewHolder
 */
public class MoushiAdViewHolder extends RecyclerView.ViewHolder {

    public CardView mAdLayout;

    public MoushiAdViewHolder(View itemView) {
        super(itemView);
        mAdLayout = itemView.findViewById(R.id.rl_ad_layout);

    }

}
