/*
 * Draws two crossing four-char idioms in a 4x4 grid of equal square cells. Position p is row p / 4
 * and column p % 4. The first idiom runs across row secondIndex, and the second runs down column
 * firstIndex. Their shared cell shows a blank selected background, and every other cell is hidden.
 * With no data the grid is empty.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.data.ChengYu;
import com.qu.browser.data.ChengYuData;

public class ChengYuPuzzleAdapter extends BaseAdapter {
    Context mContext;
    private ChengYuData mChengYuData;

    public ChengYuPuzzleAdapter(Context context, ChengYuData data) {
        this.mContext = context;
        this.mChengYuData = data;
    }

    public void setData(ChengYuData data) {
        this.mChengYuData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mChengYuData == null) {
            return 0;
        }
        // Sixteen cells for four rows of four columns. Both contents need at least four chars, or
        // substring throws.
        return 16;
    }

    @Override
    public Object getItem(int i) {
        // The item is just the position as text.
        return String.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChengYuViewHolder holder;
        if (view == null) {
            // Inflation and size setup happen only for new views; recycled views keep their 60dp
            // square params and their holder tag.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_chengyu_puzzle_item, null);
            //高度
            int viewHeight = (int)mContext.getResources().getDimension(R.dimen.dimen_60dp);
            //宽度
            int viewWidth = (int)mContext.getResources().getDimension(R.dimen.dimen_60dp);
            //设置网格的宽高
            AbsListView.LayoutParams param =
                    new AbsListView.LayoutParams(viewWidth, viewHeight);
            // AbsListView.LayoutParams is the type the grid expects for its children.
            view.setLayoutParams(param);
            holder = new ChengYuViewHolder();
            holder.tvHanzi = view.findViewById(R.id.tv_puzzle_hanzi);
            view.setTag(holder);
        } else {
            holder = (ChengYuViewHolder)view.getTag();
        }
        ChengYu chengYuFirst = mChengYuData.getChengYuFirst();
        ChengYu chengYuSecond = mChengYuData.getChengYuSecond();
        int firstIndex = chengYuFirst.getHanziIndex();
        int secondIndex = chengYuSecond.getHanziIndex();
        String chengYuFirstHanzi = chengYuFirst.getContent();
        String chengYuSecondHanzi = chengYuSecond.getContent();
        // Reset on each call, because a recycled view may have been set GONE for a hidden cell.
        view.setVisibility(View.VISIBLE);
        int index = position / 4;
        // Example: firstIndex 1, secondIndex 2. Position 9 is row 2, column 1, which is the
        // crossing, so it shows no text.
        if (index == secondIndex &&
                position % 4 == firstIndex) {
            // 成语相交点
            holder.tvHanzi.setBackgroundResource(R.drawable.hanzi_bg_select);
            holder.tvHanzi.setText("");
        } else if (index == secondIndex) {
            // 显示第一个成语
            holder.tvHanzi.setText(chengYuFirstHanzi.substring(position % 4,
                    position % 4 + 1));
            holder.tvHanzi.setBackgroundResource(R.drawable.hanzi_bg_default);
        } else if (position % 4 == firstIndex) {
            // 显示第二个成语
            holder.tvHanzi.setText(chengYuSecondHanzi.substring(index, index + 1));
            holder.tvHanzi.setBackgroundResource(R.drawable.hanzi_bg_default);
        } else {
            // Cells outside the cross stay in the grid but are hidden.
            view.setVisibility(View.GONE);
        }
        return view;
    }
}
