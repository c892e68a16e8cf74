/*
 * Caches the icon, title, subtitle, show-count and duration views of a standard list item, so
 * binding code can fill them without repeated lookups.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;

/**
 * @描述: Item视图
 */

public class MoushiCommonViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public TextView tvTitle;
    public TextView tvSubTitle;
    public TextView tvShowTimes;
    public TextView tvDuration;

    /**
     * Every id here carries the moushi prefix, so the holder only fits layouts that define those
     * ids. Any absent id leaves its field null.
     */
    public MoushiCommonViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_moushi_icon);
        tvTitle = itemView.findViewById(R.id.tv_moushi_title);
        tvSubTitle = itemView.findViewById(R.id.tv_moushi_sub_title);
        tvShowTimes = itemView.findViewById(R.id.tv_moushi_show_times);
        tvDuration = itemView.findViewById(R.id.tv_moushi_duration);
    }
}
