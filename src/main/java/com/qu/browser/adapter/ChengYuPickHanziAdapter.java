/*
 * Turns one string into a row of tappable cells, one cell per char. Tapping a cell plays the
 * zoom_in animation and reports to the listener whether the tapped position equals mIndex. setData
 * swaps both the string and the matching index, then redraws.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;

public class ChengYuPickHanziAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChengYuPickHanziAdapter.OnRecycleItemClickListener mListener;
    private Context mContext;
    /**
     * Each char is one item, so the item count is its length.
     */
    private String mHanziArray;
    /**
     * Position whose tap reports true to the listener.
     */
    private int mIndex;
    /**
     * Reloaded on every tap, so it holds only the most recently started animation.
     */
    private ScaleAnimation mScaleAnimation;

    public ChengYuPickHanziAdapter(Context context, int index, String hanziArray) {
        this.mContext = context;
        this.mIndex = index;
        this.mHanziArray = hanziArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chengyu_pick_hanzi_item, null, false);
        return new ChengYuPickHanziAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChengYuPickHanziAdapter.ViewHolder viewHolder = (ChengYuPickHanziAdapter.ViewHolder) holder;
        viewHolder.tvHanzi.setVisibility(View.VISIBLE);
        // One char per cell. For a string "一心一意", position 2 shows "一".
        viewHolder.tvHanzi.setText(mHanziArray.substring(position, position + 1));
        // The lambda captures the position from bind time. It is replaced whenever the holder is
        // bound again after setData.
        viewHolder.tvHanzi.setOnClickListener(v -> {
            mScaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
            viewHolder.tvHanzi.startAnimation(mScaleAnimation);
            if (mListener != null) {
                // Example: with mIndex 2, tapping position 2 reports true and tapping position 0
                // reports false.
                mListener.onItemClick(position, mIndex == position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty string yields zero items, so onBindViewHolder never calls substring on
        // it.
        if (TextUtils.isEmpty(mHanziArray)) {
            return 0;
        }
        return mHanziArray.length();
    }

    public void setData(int index, String hanziArray) {
        this.mIndex = index;
        this.mHanziArray = hanziArray;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHanzi;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHanzi = itemView.findViewById(R.id.tv_pick_hanzi_bg);
        }
    }

    public void setRecycleListener(ChengYuPickHanziAdapter.OnRecycleItemClickListener listener) {
        mListener = listener;
    }

    public interface OnRecycleItemClickListener {
        void onItemClick(int position, boolean isSuccess);
    }
}
