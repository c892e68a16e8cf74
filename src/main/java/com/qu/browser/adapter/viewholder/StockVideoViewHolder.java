/*
 * Caches the views of a news row with video: the time and title shared with StockTextViewHolder,
 * and a cover image with play count and duration inside an icon layout. It also holds a
 * SafeVideoView, a play button and a SeekBar. All nine views are looked up once at construction,
 * so binding code and playback callbacks work through fields.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.view.SafeVideoView;
import com.qu.browser.widget.autotextview.AutoSplitTextView;

/**
 * @描述: 带视频资讯
 */

public class StockVideoViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTime;
    public AutoSplitTextView tvTitle;
    public ImageView ivIcon;
    public TextView tvPlaytimes;
    public TextView tvDuration;
    public RelativeLayout rlIconLayout;
    public SafeVideoView videoView;
    public ImageView ivVideoButton;
    public SeekBar sbProgressBar;

    /**
     * The SeekBar is found by pb_video_progress_bar. If that id is renamed in the layout,
     * sbProgressBar is left null rather than failing here.
     */
    public StockVideoViewHolder(View itemView) {
        super(itemView);
        tvTime = itemView.findViewById(R.id.tv_stock_time);
        tvTitle =itemView.findViewById(R.id.tv_stock_title);
        ivIcon = itemView.findViewById(R.id.iv_stock_icon);
        tvPlaytimes = itemView.findViewById(R.id.tv_playtimes);
        tvDuration = itemView.findViewById(R.id.tv_stock_duration);
        rlIconLayout = itemView.findViewById(R.id.rl_stock_icon_layout);
        videoView = itemView.findViewById(R.id.vv_stock_videoview);
        ivVideoButton = itemView.findViewById(R.id.iv_video_button);
        sbProgressBar = itemView.findViewById(R.id.pb_video_progress_bar);
    }
}
