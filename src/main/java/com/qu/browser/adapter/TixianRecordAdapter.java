/*
 * Shows TiXianRecord entries in a RecyclerView, one row each with a time and a signed amount.
 * onCreateViewHolder inflates a row and the inner ViewHolder finds its two text views once;
 * onBindViewHolder then fills them from the record at that position. The constructor keeps the
 * caller's list by reference, and setData empties and refills that same list before redrawing
 * every row.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.CommonUtils;
import com.google.gson.Gson;
import com.qu.browser.R;
import com.qu.browser.data.TiXianRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TixianRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TiXianRecord> mData = new ArrayList<>();
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.##");

    public TixianRecordAdapter(Context context, List<TiXianRecord> data) {
        mContext = context;
        mData = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvValue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_tixian_time);
            tvValue = itemView.findViewById(R.id.tv_tixian_value);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params apply, while attachToRoot is false
        // because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tixian_record_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TiXianRecord tiXianRecord = mData.get(position);
        Log.e("TixianRecordAdapter", "onBindViewHolder record=" + new Gson().toJson(tiXianRecord));
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTime.setText(CommonUtils.getTimeHour(tiXianRecord.getTixianTime()));
        // The amount is divided by 100 before formatting, so 1250 shows as "+12.5" and 1200 as
        // "+12".
        viewHolder.tvValue.setText("+" + mDecimalFormat.format(tiXianRecord.getAmount() / 100f));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Clears and refills the list held since construction rather than replacing the reference,
     * then redraws every row.
     */
    public void setData(List<TiXianRecord> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

}
