/*
 * Feeds a RecyclerView with a list of Moushi items in three layouts chosen by position: a header
 * card at position 0, an ad slot at position 1, and a standard row at every later position.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder class to fill it. The header also runs a marquee built
 * from comment strings read from the ms_commits.json asset. Clicks on the header and on standard
 * rows go to the one registered OnRecycleItemClickListener, and setData refills the list handed to
 * the constructor.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.manager.AdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gongwen.marqueen.MarqueeFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.MoushiAdViewHolder;
import com.qu.browser.adapter.viewholder.MoushiCommonViewHolder;
import com.qu.browser.adapter.viewholder.MoushiFirstViewHolder;
import com.qu.browser.data.Moushi;
import com.qu.browser.manager.SPManager;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.view.moushifist.ComplexItemEntity;
import com.qu.browser.view.moushifist.ComplexViewMF;

import java.util.ArrayList;
import java.util.List;

public class MoushiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type keys returned by getItemViewType and matched in onCreateViewHolder; only their
     * being distinct matters.
     */
    private final static int  FIEST_ITEM = 1;
    private final static int  AD_ITEM = 2;
    private final static int  COMMON_ITEM = 3;

    /**
     * The constructor replaces this initial empty list with the caller's list, so the adapter and
     * its caller share one list object.
     */
    private List<Moushi> mData = new ArrayList<>();

    private Context mContext;
    private OnRecycleItemClickListener mListener;

    public MoushiAdapter(Context context, List<Moushi> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with no parent view; the RecyclerView attaches the returned item
        // view itself.
        if (viewType == FIEST_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_first_moushi, null, false);
            return new MoushiFirstViewHolder(view);
        } else if (viewType == AD_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_ad_moushi, null, false);
            return new MoushiAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_moushi_item, null, false);
            return new MoushiCommonViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder class rather than on the view type, so it stays in step
        // with onCreateViewHolder as long as each type maps to its own holder class.
        if (holder instanceof MoushiFirstViewHolder) {
            MoushiFirstViewHolder holder1 = (MoushiFirstViewHolder) holder;
            Glide.with(mContext).load(mData.get(position).getHomeSourceUrl())
                    .placeholder(R.drawable.edit_circle_bg)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dimen_12dp))))
                    .into(holder1.ivIcon);
            holder1.tvDuration.setText(CommonUtils.duration2String(mData.get(position).getSourceDuration()));
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position, mData.get(position));
                    }
                }
            });
            MarqueeFactory<LinearLayout, ComplexItemEntity> factory = new ComplexViewMF(mContext);
            // A new factory and a fresh random set of comments are made on every bind of the
            // header, so each rebind shows a different marquee selection.
            factory.setData(getMarquessDatas());
            holder1.marqueeView.setClickable(false);
            holder1.marqueeView.setMarqueeFactory(factory);
            holder1.marqueeView.startFlipping();
        } else if (holder instanceof MoushiAdViewHolder) {
            MoushiAdViewHolder holder2 = (MoushiAdViewHolder) holder;
            // VIP users get the ad container hidden; otherwise a native ad is shown in it with
            // fixed size arguments. The Moushi stored at index 1 is never displayed, because this
            // slot takes its place.
            if (SPManager.getInstance().isVip(mContext)) {
                holder2.mAdLayout.setVisibility(View.GONE);
            } else {
                AdManager.getInstance().showNativeAd(holder2.mAdLayout, 312f, 150f, null);
            }
        } else if (holder instanceof MoushiCommonViewHolder) {
            MoushiCommonViewHolder holder3 = (MoushiCommonViewHolder) holder;
            holder3.tvTitle.setText(mData.get(position).getTitle());
            holder3.tvSubTitle.setText(mData.get(position).getChapterName());
            // The play count is passed to the format string in units of ten thousand, e.g. 25000
            // is passed as 2.5.
            holder3.tvShowTimes.setText(mContext.getResources().getString(R.string.moushi_video_play_times, mData.get(position).getShowTimes() / 10000f));
            holder3.tvDuration.setText(CommonUtils.duration2String(mData.get(position).getSourceDuration()));
            // The click reports the position captured at bind time and the item at that index of
            // the current list.
            holder3.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position, mData.get(position));
                    }
                }
            });
            Glide.with(mContext).load(mData.get(position).getHomeSourceUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dimen_12dp))))
                    .into(holder3.ivIcon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        if (mData == null) return 0;
        return mData.size();
    }

    // Picks 10 distinct random comments from the asset and pairs them into 5 marquee entries
    private List<ComplexItemEntity> getMarquessDatas() {
        String str = CommonUtils.getJsonFromAsset("ms_commits.json", mContext);
        Gson gson = new Gson();
        // This local mData hides the adapter's list of Moushi; it holds the asset's JSON array of
        // strings.
        List<String> mData = gson.fromJson(str, new TypeToken<List<String>>() {
        }.getType());
        int total = mData.size();
        List<String> tempData = new ArrayList<>();
        // When a drawn string is already taken, i-- repeats that iteration, so the loop only ends
        // once ten distinct strings are collected, which needs at least ten distinct strings in
        // the asset.
        for (int i = 0; i < 10; i++) {
            int position = CommonUtils.getRandom(total);
            if (tempData.contains(mData.get(position))) {
                i--;
            } else {
                tempData.add(mData.get(position));
            }
        }
        List<ComplexItemEntity> moushiDatas = new ArrayList<>();
        // Consecutive picks are paired: entries 0 and 1 form the first marquee item, 2 and 3 the
        // second, up to 8 and 9, and each string is parsed as HTML.
        for (int i = 0; i < 5; i++) {
            moushiDatas.add(new ComplexItemEntity(Html.fromHtml(tempData.get(2 * i)), Html.fromHtml(tempData.get(2 * i + 1))));
        }
        return moushiDatas;
    }

    /**
     * Refills the shared list in place rather than replacing it, so the caller's list changes too,
     * then redraws every row.
     */
    public void setData(List<Moushi> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setRecycleListener(OnRecycleItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, 1 the ad slot, every other position a standard row; e.g. a
        // list of 5 items shows a header, an ad and 3 rows.
        if (position == 0) return FIEST_ITEM;
        else if (position == 1) return AD_ITEM;
        else return COMMON_ITEM;
    }

    /**
     * Receives the clicked position and its Moushi from the header and from standard rows; the ad
     * slot sets no click handler.
     */
    public interface OnRecycleItemClickListener {
        public void onItemClick(int position, Moushi moushi);
    }
}
