/*
 * Caches the time label and the AutoSplitTextView title of a text-only news row.
 * StockVideoViewHolder reads the same two ids for its matching fields.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.widget.autotextview.AutoSplitTextView;

/**
 * @描述: 纯文本资讯
 */

public class StockTextViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTime;
    public AutoSplitTextView tvTitle;

    public StockTextViewHolder(View itemView) {
        super(itemView);
        tvTime = itemView.findViewById(R.id.tv_stock_time);
        tvTitle = itemView.findViewById(R.id.tv_stock_title);
    }
}
