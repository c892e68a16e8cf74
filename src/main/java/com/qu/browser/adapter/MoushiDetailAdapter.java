/*
 * Shows a list of Moushi items in a RecyclerView, each as the same standard row the home list
 * uses: title, chapter name, scaled play count, duration and a rounded thumbnail. Every position
 * has one view type, so onBindViewHolder casts each holder straight to MoushiCommonViewHolder. Row
 * clicks go to the registered OnRecycleItemClickListener, and setData refills the list the
 * constructor received.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.MoushiCommonViewHolder;
import com.qu.browser.data.Moushi;
import com.qu.browser.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MoushiDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder ignores viewType, so this value has no effect on which layout is
     * inflated.
     */
    private final static int  COMMON_ITEM = 2;

    private List<Moushi> mData = new ArrayList<>();

    private Context mContext;
    private OnRecycleItemClickListener mListener;

    public MoushiDetailAdapter(Context context, List<Moushi> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_moushi_item, null, false);
        return new MoushiCommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds MoushiCommonViewHolder.
        MoushiCommonViewHolder holder3 = (MoushiCommonViewHolder) holder;
        holder3.tvTitle.setText(mData.get(position).getTitle());
        holder3.tvSubTitle.setText(mData.get(position).getChapterName());
        // Play count is passed in units of ten thousand, e.g. 120000 is passed as 12.0.
        holder3.tvShowTimes.setText(mContext.getResources().getString(R.string.moushi_video_play_times, mData.get(position).getShowTimes() / 10000f));
        holder3.tvDuration.setText(CommonUtils.duration2String(mData.get(position).getSourceDuration()));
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

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    /**
     * Draws 8 plus CommonUtils.getRandom(4) strings from the ms_commits.json array; each pick is
     * independent, so the same string can appear more than once, unlike the home adapter's
     * distinct selection.
     */
    private List<String> getMarquessDatas() {
        String str = CommonUtils.getJsonFromAsset("ms_commits.json", mContext);
        Gson gson = new Gson();
        List<String> mData = gson.fromJson(str, new TypeToken<List<String>>() {
        }.getType());
        int total = mData.size();
        int number = 8 + CommonUtils.getRandom(4);
        List<String> tempData = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            tempData.add(mData.get(CommonUtils.getRandom(total)));
        }
        return tempData;
    }

    /**
     * Clears and refills the list object given to the constructor, so the caller sees the new
     * contents as well.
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
        return COMMON_ITEM;
    }

    public interface OnRecycleItemClickListener {
        public void onItemClick(int position, Moushi moushi);
    }
}
