/*
 * Caches the icon, title, subtitle and two value text views of one fund recommendation row, so
 * binding code can fill them on each rebind without searching the view tree again.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.widget.autotextview.AutoSplitTextView;

public class FundRecommendHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public AutoSplitTextView tvTitle;
    public TextView tvSubTitle;
    public TextView tvAnnualValue;
    public TextView tvMaxBackValue;

    /**
     * Each lookup runs once per inflated row. A field stays null if the inflated layout has no
     * view with that id.
     */
    public FundRecommendHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_fund_icon);
        tvTitle = itemView.findViewById(R.id.tv_fund_title);
        tvSubTitle = itemView.findViewById(R.id.tv_fund_sub_title);
        tvAnnualValue = itemView.findViewById(R.id.tv_fund_annual_value);
        tvMaxBackValue = itemView.findViewById(R.id.tv_fund_max_back_value);
    }
}
