/*
 * Caches a ShapeableImageView cover, a title and a count label for a video item, reading the same
 * icon and count ids as VideoHotHeartViewHolder plus a title. The icon must be a
 * ShapeableImageView in the layout, or the cast fails when the holder is built.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.qu.browser.R;

public class VideoResourceViewHolder extends RecyclerView.ViewHolder {

    public ShapeableImageView ivIcon;
    public TextView tvTitle;
    public TextView tvShowTimes;

    public VideoResourceViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_video_icon);
        tvTitle = itemView.findViewById(R.id.tv_video_title);
        tvShowTimes = itemView.findViewById(R.id.tv_video_hot_heart_times);
    }
}
