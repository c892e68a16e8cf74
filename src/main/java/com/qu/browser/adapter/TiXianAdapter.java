/*
 * Fills a ListView with withdrawal amount options and keeps one of them selected. getView reuses
 * row views through a TixianViewHolder stored as the view tag, formats each amount, and styles the
 * row as selected when its position equals mSelectedIndex. A tap sets the selection, plays a click
 * sound, redraws every row and then tells the OnTiXianItemListener the position and amount.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.data.TiXian;
import com.qu.browser.interfaces.OnTiXianItemListener;
import com.qu.browser.manager.Mp3Manager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TiXianAdapter extends BaseAdapter {

    private List<TiXian> mTiXianList = new ArrayList<>();
    Context mContext;
    private boolean mShowLeftTimes;
    /**
     * -1 means nothing is selected; any index outside the list has the same effect, since no row
     * matches it.
     */
    private int mSelectedIndex = -1;
    /**
     * The pattern #.## prints at most two decimals and drops trailing zeros, e.g. 10.0 as 10, 10.5
     * as 10.5 and 3.456 as 3.46.
     */
    private DecimalFormat mDecimalFormat;

    private OnTiXianItemListener onTiXianItemListener;

    public TiXianAdapter(Context context, List<TiXian> data, boolean showLeftTimes) {
        this.mContext = context;
        this.mTiXianList = data;
        this.mShowLeftTimes = showLeftTimes;
        mDecimalFormat = new DecimalFormat("#.##");
    }

    public void setData(List<TiXian> data) {
        // Replaces the reference instead of copying, so later changes to the caller's list show up
        // on the next redraw.
        this.mTiXianList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mTiXianList == null) return 0;
        return mTiXianList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTiXianList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_tixian_item, null);
            // The row is inflated with no parent, so its height is fixed here at 48dp through list
            // layout params.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mContext.getResources().getDimension(R.dimen.dimen_48dp))));
            TixianViewHolder holder = new TixianViewHolder();
            holder.tvAmount = view.findViewById(R.id.tv_amount);
            holder.tvAmountUnit = view.findViewById(R.id.tv_amount_unit);
            holder.tvLeftTimes = view.findViewById(R.id.tv_left_times);
            view.setTag(holder);
        }

        TixianViewHolder holder = (TixianViewHolder)view.getTag();
        final TiXian tiXian = mTiXianList.get(position);
        holder.tvAmount.setText(mDecimalFormat.format(tiXian.getAmount()));
        // The left-times text is set on every row, and mShowLeftTimes only decides whether it is
        // visible.
        holder.tvLeftTimes.setText(mContext.getResources().getString(R.string.tixian_left_times, tiXian.getLeftTimes()));
        if (mShowLeftTimes) {
            holder.tvLeftTimes.setVisibility(View.VISIBLE);
        } else {
            holder.tvLeftTimes.setVisibility(View.GONE);
        }
        Log.e("xxxx", "TiXianAdapter getView mSelectedIndex=" + mSelectedIndex + " position=" + position);
        // Reused views carry the previous row's styling, so both branches set the background and
        // both text colors every time.
        if (mSelectedIndex == position) {
            view.setBackgroundResource(R.drawable.button_border_s);
            holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.tixian_color));
            holder.tvAmountUnit.setTextColor(mContext.getResources().getColor(R.color.tixian_color));
        } else {
            view.setBackgroundResource(R.drawable.button_border_d);
            holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.color_gray_333333));
            holder.tvAmountUnit.setTextColor(mContext.getResources().getColor(R.color.color_gray_333333));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedIndex = position;
                Log.e("xxxx", "TiXianAdapter onClick mSelectedIndex=" + mSelectedIndex + " position=" + position);
                Mp3Manager.getInstance().playMp3(mContext, R.raw.click);
                // notifyDataSetChanged redraws every row so the old selection loses its highlight;
                // the listener is called after that.
                notifyDataSetChanged();
                if (onTiXianItemListener != null) {
                    onTiXianItemListener.onClicked(position, tiXian.getAmount());
                }
            }
        });
        return view;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }


    public void setSelectedIndex(int index) {
        // Does not redraw; the caller must call notifyDataSetChanged for the highlight to move.
        this.mSelectedIndex = index;
    }

    public void setOnTiXianItemListener(OnTiXianItemListener listener) {
        this.onTiXianItemListener = listener;
    }
}
