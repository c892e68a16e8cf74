/*
 * Shows one fixed page of ten level tiles, starting at mStartLevel, and styles each tile by
 * comparing its zero-based level index (mStartLevel + position) with mCurrentLevel. A tile at the
 * current level gets the current background, an earlier one is dimmed, and a later one keeps the
 * default look. The label shows the one-based number. Every fifth level beyond the current one
 * shows the ivLevelHongBao image in place of the text layout. setData moves the window or the
 * current level and redraws all ten tiles.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;

public class ChengYuLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChengYuLevelAdapter.OnRecycleItemClickListener mListener;
    private Context mContext;
    /**
     * Zero-based level index of the tile at position 0.
     */
    private int mStartLevel;
    /**
     * Zero-based index, compared directly against mStartLevel + position.
     */
    private int mCurrentLevel;

    public ChengYuLevelAdapter(Context context, int startLevel, int currentLevel) {
        this.mContext = context;
        this.mStartLevel = startLevel;
        this.mCurrentLevel = currentLevel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chengyu_level_item, null, false);
        return new ChengYuLevelAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChengYuLevelAdapter.ViewHolder viewHolder = (ChengYuLevelAdapter.ViewHolder) holder;
        // Example: start 10, current 13. Position 3 gives index 13, which is the current tile.
        // Positions 0 to 2 are passed and drawn at half alpha, and positions 4 to 9 are not yet
        // reached.
        if (mStartLevel + position == mCurrentLevel) {
            // 当前用户的关卡
            viewHolder.ivLevelBg.setImageResource(R.drawable.level_current);
            viewHolder.llLevelLayout.setAlpha(1f);
        } else if (mStartLevel + position < mCurrentLevel){
            //已经通过的关卡
            viewHolder.ivLevelBg.setImageResource(R.drawable.level_disable);
            viewHolder.llLevelLayout.setAlpha(.5f);
        } else {
            // 还没有通过的关卡
            viewHolder.ivLevelBg.setImageResource(R.drawable.level_default);
            viewHolder.llLevelLayout.setAlpha(1f);
        }
        // The label is one-based, so position 3 with start 10 reads "14".
        viewHolder.tvLevelName.setText(String.valueOf(mStartLevel + position + 1));
        // Example: start 10, current 12, position 4 gives label 15. 15 % 5 is 0 and index 14 > 12,
        // so the image shows and the text hides. The current level itself never qualifies because
        // the test is strictly greater.
        if ((mStartLevel + position + 1) % 5 == 0 &&
                mStartLevel + position > mCurrentLevel) {
            //关卡是5的倍数且关卡值大于用户当前关卡值显示红包
            viewHolder.ivLevelHongBao.setVisibility(View.VISIBLE);
            viewHolder.llLevelLayout.setVisibility(View.GONE);
        } else {
            // Both branches set both visibilities, so a recycled holder never keeps the previous
            // tile's state.
            viewHolder.ivLevelHongBao.setVisibility(View.GONE);
            viewHolder.llLevelLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The page size is fixed at ten no matter what the level values are.
        return 10;
    }

    public void setData(int startLevel, int currentLevel) {
        this.mStartLevel = startLevel;
        this.mCurrentLevel = currentLevel;
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views looked up once per inflated item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLevelBg;
        LinearLayout llLevelLayout;
        TextView tvLevelName;
        ImageView ivLevelHongBao;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLevelBg = itemView.findViewById(R.id.iv_level_bg);
            llLevelLayout = itemView.findViewById(R.id.ll_level_text);
            tvLevelName = itemView.findViewById(R.id.tv_level_name);
            ivLevelHongBao = itemView.findViewById(R.id.iv_level_hongbao);
        }
    }

    public void setRecycleListener(ChengYuLevelAdapter.OnRecycleItemClickListener listener) {
        mListener = listener;
    }

    public interface OnRecycleItemClickListener {
        void onItemClick(int position, Integer type);
    }
}
