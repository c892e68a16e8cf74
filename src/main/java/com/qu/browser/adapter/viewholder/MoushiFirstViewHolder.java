/*
 * Caches the views of the first item in the list: an icon, a duration label and a MarqueeView from
 * the marqueen library. Its ids differ from those of MoushiCommonViewHolder, so the two holders
 * need separate layouts.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gongwen.marqueen.MarqueeView;
import com.qu.browser.R;

/**
 * @描述: 第一条资讯
 */

public class MoushiFirstViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public TextView tvDuration;
    public MarqueeView marqueeView;

    public MoushiFirstViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_moushi_first_icon);
        tvDuration = itemView.findViewById(R.id.tv_moushi_first_duration);
        marqueeView = itemView.findViewById(R.id.cmv_moushi_first_marqueeView);
    }
}
