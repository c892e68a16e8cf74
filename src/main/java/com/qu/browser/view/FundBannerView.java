/*
 * One banner page: it inflates a layout and has Glide load the FundBanner's image URL into its
 * icon with rounded corners. The banner is passed to the constructor because initView reads it at
 * once.
 */
package com.qu.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qu.browser.R;
import com.qu.browser.data.fund.FundBanner;

public class FundBannerView extends LinearLayout {
    private FundBanner mFundBanner;

    public FundBannerView(Context context, FundBanner fundBanner, AttributeSet attrs) {
        super(context, attrs);
        // This must be assigned before initView runs, because initView reads mFundBanner.
        this.mFundBanner = fundBanner;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the layout's root parameters, so explicit width and
        // height are set on the next line.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_fund_banner_item, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView ivFundBannerIcon = v.findViewById(R.id.iv_fund_banner_icon);
        // getDimension returns pixels as a float, and the cast truncates it. For example, 12dp at
        // density 2.75 gives 33px of corner radius.
        float radius = context.getResources().getDimension(R.dimen.dimen_12dp);
        Glide.with(context).load(mFundBanner.getImageUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) radius))).into(ivFundBannerIcon);
        this.addView(v);
    }
}
