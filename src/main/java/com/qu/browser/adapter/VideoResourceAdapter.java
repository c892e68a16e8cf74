/*
 * Fills a RecyclerView with VideoResource items, each showing a title, a count in units of ten
 * thousand and a Glide thumbnail with 6dp rounded corners. The rounded-corner options are built
 * once in the constructor and shared by every image load. As in VideoHotHeartAdapter, the count
 * comes from getHeartCount on each bind rather than from the item, taps go to the listener set
 * through setRecycleListener, and setData refills the caller's list in place.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.VideoResourceViewHolder;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DecimalFormat mDf = new DecimalFormat("#.#");
    /**
     * Built once in the constructor, with 6dp converted to pixels through CommonUtils.dp2px, and
     * applied to every thumbnail.
     */
    private RequestOptions requestOptions;
    private List<VideoResource> mData = new ArrayList<>();
    private Context mContext;
    private OnRecycleItemClickListener mListener;

    public VideoResourceAdapter(Context context, List<VideoResource> data) {
        mContext = context;
        mData = data;

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.loading);
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dp2px(mContext, 6.0F)));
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_resource_item, null, false);
        return new VideoResourceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoResourceViewHolder viewHolder = (VideoResourceViewHolder) holder;
        // The title is set only when the item has a resource with non-empty content; otherwise
        // this bind leaves the text view unchanged.
        if (mData.get(position).getResource() != null && !TextUtils.isEmpty(mData.get(position).getResource().getContent())) {
            viewHolder.tvTitle.setText(mData.get(position).getResource().getContent());
        }
        // For example, 120000 divided by 10000 gives 12.0, which "#.#" formats as "12", so the row
        // shows "12万".
        viewHolder.tvShowTimes.setText(mDf.format(getHeartCount() / 10000f) + "万");
        // A new listener is attached on each bind; mListener is read when the click happens, so it
        // can be registered after binding.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, mData.get(position));
                }
            }
        });
        // Values starting with "http" are loaded directly; anything else is appended to a fixed
        // CDN base path.
        if (mData.get(position).getImage().startsWith("http")) {
            Glide.with(mContext)
                    .load(mData.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.ivIcon);
        } else {
            Glide.with(mContext)
                    .load("http://cdn.media.example/video/" + mData.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.ivIcon);
        }

    }

    /**
     * Returns 10000 plus the value of getRandom(600000), computed anew on each call.
     */
    private int getHeartCount() {
        return 10000 + com.base.common.utils.CommonUtils.getRandom(600000);
    }

    @Override
    public int getItemCount() {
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
     * Replaces any earlier listener; null turns click forwarding off.
     */
    public void setRecycleListener(OnRecycleItemClickListener listener) {
        mListener = listener;
    }


}
