/*
 * Caches a video cover image and a count label for one video item. The label id
 * tv_video_hot_heart_times is shared with VideoResourceViewHolder.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;

public class VideoHotHeartViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public TextView tvShowTimes;

    public VideoHotHeartViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_video_icon);
        tvShowTimes = itemView.findViewById(R.id.tv_video_hot_heart_times);
    }
}
