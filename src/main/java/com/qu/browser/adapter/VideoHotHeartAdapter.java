/*
 * Fills a RecyclerView with VideoResource items, each showing a Glide thumbnail with 12dp rounded
 * corners and a count shown in units of ten thousand. The count is not read from the item:
 * getHeartCount produces a new value on every bind, so a row can show a different number after it
 * is rebound. Taps go to the OnRecycleItemClickListener registered through setRecycleListener,
 * together with the bound position and its item. The constructor keeps the caller's list, and
 * setData refills that list in place.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.VideoHotHeartViewHolder;
import com.qu.browser.data.videoresource.VideoResource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoHotHeartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * "#.#" keeps one decimal and drops a trailing zero.
     */
    private DecimalFormat mDf = new DecimalFormat("#.#");
    private List<VideoResource> mData = new ArrayList<>();
    private Context mContext;
    private OnRecycleItemClickListener mListener;

    public VideoHotHeartAdapter(Context context, List<VideoResource> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Receives the position captured when the row was bound and the item at that position in the
     * list at click time.
     */
    public interface OnRecycleItemClickListener {
        void onItemClick(int position, VideoResource videoResource);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_hot_heart_item, null, false);
        return new VideoHotHeartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoHotHeartViewHolder viewHolder = (VideoHotHeartViewHolder) holder;
        // For example, a count of 253000 divided by 10000 gives 25.3, shown as "25.3w".
        viewHolder.tvShowTimes.setText(mDf.format(getHeartCount() / 10000f) + "w");
        // A new listener is attached on each bind; mListener is read when the click happens, so
        // the callback can be registered after rows are bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, mData.get(position));
                }
            }
        });
        // Image values starting with "http" are loaded as they are; any other value is treated as
        // a file name under a fixed CDN base path.
        if (mData.get(position).getImage().startsWith("http")) {
            Glide.with(mContext)
                    .load(mData.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) (mContext.getResources()
                            .getDimension(R.dimen.dimen_12dp)))))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.ivIcon);
        } else {
            Glide.with(mContext)
                    .load("http://cdn.media.example/video/" + mData.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) (mContext.getResources()
                            .getDimension(R.dimen.dimen_12dp)))))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.ivIcon);
        }

    }

    /**
     * Returns 10000 plus the value of getRandom(600000), computed anew on each call.
     */
    private int getHeartCount() {
        return 10000 + CommonUtils.getRandom(600000);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Empties and refills the list held since construction, then redraws every row.
     */
    public void setData(List<VideoResource> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setRecycleListener(OnRecycleItemClickListener listener) {
        mListener = listener;
    }

}
