/*
 * Lists stock videos in a RecyclerView, each row holding a VideoView that streams the item's video
 * through an HttpProxyCacheServer URL. A row shows an overlay of icon, play button and seek bar
 * while paused; the play button starts playback only when isFreeWatch allows it, and otherwise
 * calls the listener's shouldPay. mCurrentIndex records the last row started by the play button or
 * the seek bar. Playback is stopped and suspended when a row is recycled or detached, and the
 * proxy is shut down when the adapter leaves its RecyclerView.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.StockVideoViewHolder;
import com.qu.browser.data.Stock;
import com.qu.browser.data.User;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.StockManager;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Stock> mData = new ArrayList<>();

    private Context mContext;
    private OnRecycleItemClickListener mListener;

    /**
     * Rewrites each video URL so playback goes through the caching proxy; obtained once in the
     * constructor and shut down in onDetachedFromRecyclerView.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Position of the last row started by play or seek; starts at 0 and is not cleared when
     * playback stops or rows are recycled.
     */
    private int mCurrentIndex;

    /**
     * Keeps the caller's list when it has one (setData then refills that list too), or else an empty one of its own.
     */
    public StockAdapter(Context context, List<Stock> data) {
        this.mContext = context;
        if (data != null) {
            this.mData = data;
        }
        proxy = APPAplication.getProxy(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_stock_video, null, false);
        return new StockVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        Stock stock = mData.get(position);
        final String url = stock.getVideoUrl();
        LogUtils.v("StockAdapter", "onBindViewHolder url=" + url);

        final StockVideoViewHolder holder1 = (StockVideoViewHolder) holder;
        holder1.tvTime.setText(stock.getTime());
        holder1.tvTitle.setText(stock.getTitle());
        holder1.tvPlaytimes.setText(mContext.getResources().getString(R.string.stock_play_times, stock.getPlayTimes()));
        holder1.tvDuration.setText(com.base.common.utils.CommonUtils.getTimeWithMinute(stock.getDuration()));

        // The path is set on every bind so a reused holder switches to the new item's video;
        // playback does not start until the play button is pressed or the seek bar is released.
        holder1.videoView.setVideoPath(proxy.getProxyUrl(url));
        holder1.videoView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A hidden play button marks the playing state, so a tap on the video then pauses
                // it and brings back the overlay; taps while paused do nothing here.
                if (!holder1.ivVideoButton.isShown()) {
                    holder1.videoView.pause();
                    holder1.tvDuration.setVisibility(View.GONE);
                    holder1.rlIconLayout.setVisibility(View.VISIBLE);
                    holder1.ivVideoButton.setVisibility(View.VISIBLE);
                    holder1.sbProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the icon area reports the item to the listener instead of playing it.
        holder1.rlIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, mData.get(position));
                }
            }
        });

        holder1.ivVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowed playback records this row as playing and hides the whole overlay;
                // otherwise payment is requested.
                if (isFreeWatch()) {
                    mCurrentIndex = position;
                    holder1.videoView.start();
                    holder1.rlIconLayout.setVisibility(View.GONE);
                    holder1.ivVideoButton.setVisibility(View.GONE);
                    holder1.sbProgressBar.setVisibility(View.GONE);
                } else {
                    mListener.shouldPay();
                }
            }
        });

        holder1.sbProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mCurrentIndex = position;
                int duration = holder1.videoView.getDuration();
                int progress = seekBar.getProgress();
                // Seek bar progress is treated as a percent of the video length, e.g. progress 40
                // of a 90000 ms video seeks to 36000 ms; multiplying before dividing keeps the
                // precision integer division would lose.
                int newposition = (progress * duration) / 100;
                holder1.videoView.seekTo(newposition);
                holder1.videoView.start();
                holder1.rlIconLayout.setVisibility(View.GONE);
                holder1.ivVideoButton.setVisibility(View.GONE);
                holder1.sbProgressBar.setVisibility(View.GONE);
            }
        });

        Glide.with(mContext).load(stock.getImageUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dimen_12dp))))
                .into(holder1.ivIcon);
    }

    // Free within three days of registration, otherwise only with a valid stock VIP
    private boolean isFreeWatch() {
        User user= BrowserManager.getInstance().getUser(mContext);
        // Without a user there is neither free time nor VIP access.
        if (user == null) return false;
        long registerTime = user.getRegisterTime();
        // Both times must share the unit of CommonUtils.ONE_DAY, and 3L keeps the product in long
        // arithmetic; e.g. a two-day gap passes, a four-day gap falls through to the VIP check.
        if (BrowserManager.getInstance().getOnlineTime() - registerTime < com.qu.browser.utils.CommonUtils.ONE_DAY * 3L) {
            return true;
        }


        if (StockManager.getInstance().isStockVipValid(mContext, user)) {
            return true;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Listeners are cleared before stopping so no callback reaches a holder that is about to
        // show another item; stopPlayback and suspend then end this row's playback.
        if (holder instanceof StockVideoViewHolder) {
            StockVideoViewHolder stockViewHolder = (StockVideoViewHolder) holder;
            if (stockViewHolder.videoView != null) {
                stockViewHolder.videoView.setOnErrorListener(null);
                stockViewHolder.videoView.setOnCompletionListener(null);
                stockViewHolder.videoView.setOnPreparedListener(null);
                stockViewHolder.videoView.stopPlayback();
                stockViewHolder.videoView.suspend();
            }
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Same teardown as onViewRecycled, so a row scrolled off screen stops playing even before
        // it is recycled.
        if (holder instanceof StockVideoViewHolder) {
            StockVideoViewHolder stockViewHolder = (StockVideoViewHolder) holder;
            if (stockViewHolder.videoView != null) {
                stockViewHolder.videoView.setOnErrorListener(null);
                stockViewHolder.videoView.setOnCompletionListener(null);
                stockViewHolder.videoView.setOnPreparedListener(null);
                stockViewHolder.videoView.stopPlayback();
                stockViewHolder.videoView.suspend();
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Shuts down the proxy obtained in the constructor when the adapter leaves its
        // RecyclerView.
        proxy.shutdown();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Clears and refills mData in place; when the constructor received a list, that list is the
     * one changed.
     */
    public void setData(List<Stock> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the last row started by play or seek, or 0 before any start.
     */
    public int getPlayingIndex() {
        return mCurrentIndex;
    }

    public void setRecycleListener(OnRecycleItemClickListener listener) {
        mListener = listener;
    }


    public interface OnRecycleItemClickListener {
        public void onItemClick(int position, Stock stock);

        public void shouldPay();
    }
}
