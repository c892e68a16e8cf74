/*
 * Lists recommended funds in a RecyclerView. Each row shows a title, a description, an annual
 * figure with a leading plus sign, a maximum-drawback value, and an image loaded by Glide with
 * rounded corners. A click passes the position and item to the listener from setRecycleListener if
 * one is set. setData refills the held list in place and refreshes all rows.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.FundRecommendHolder;
import com.qu.browser.data.fund.FundRecommend;

import java.util.ArrayList;
import java.util.List;

public class FundRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Replaced by the constructor's list, so the adapter shares the caller's list and setData
     * clears and refills that same list.
     */
    private List<FundRecommend> mData = new ArrayList<>();

    private OnRecycleItemClickListener mListener;

    public FundRecommendAdapter(Context context, List<FundRecommend> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;
        // Inflated with no parent, so the root's layout params are not resolved against the
        // RecyclerView.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fund_recommend_item, null, false);
        RecyclerView.ViewHolder holder = new FundRecommendHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FundRecommendHolder newHolder = (FundRecommendHolder) holder;

        newHolder.tvTitle.setText(mData.get(position).getTitle());

        newHolder.tvSubTitle.setText(mData.get(position).getDes());
        // String concatenation adds a leading plus sign, so an annual value of 3.1 is shown as
        // "+3.1".
        newHolder.tvAnnualValue.setText("+" + mData.get(position).getAnnual());

        newHolder.tvMaxBackValue.setText(mData.get(position).getMaxBack());

        // The 12dp dimension is converted to pixels and cut to an int for the corner radius. The
        // rounding is applied as a bitmap transform before the image reaches the icon view.
        Glide.with(mContext).load(mData.get(position).getImageUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int)mContext.getResources().getDimension(R.dimen.dimen_12dp)))).into(newHolder.ivIcon);

        // The click handler captures the position from this bind and looks up the item again when
        // clicked.
        newHolder.itemView.setOnClickListener(view -> {
            if(mListener != null) {
                mListener.onItemClick(position, mData.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        if(mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setData(List<FundRecommend> data) {
        // Copying first protects against the caller passing the adapter's own list, which clear
        // would otherwise empty before addAll.
        List<FundRecommend> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    public void setRecycleListener(OnRecycleItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnRecycleItemClickListener {
        void onItemClick(int position, FundRecommend data);
    }

}
