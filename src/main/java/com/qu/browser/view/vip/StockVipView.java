/*
 * Shows the stock video VIP card in an unpaid or a paid state and turns its two buttons into
 * payment or study actions. The host must call setActivity and setFragment before any click, since
 * both click paths use them. switchToUnpayed shows the open button, while switchToPayed shows the
 * study button and an expiry date computed from the pay time. Opening goes through
 * HomeMeFragment.readyToPay, and one PayStockDialog is built on the first open and refilled on
 * later ones; dismissDialog lets the host close it.
 */
package com.qu.browser.view.vip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qu.browser.R;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.fragment.HomeMeFragment;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.widget.dialog.PayStockDialog;
import com.umeng.UmengManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 股票播教视频vip
 */
public class StockVipView extends LinearLayout implements View.OnClickListener {

    private Activity mActivity;
    private Fragment mFragment;

    private TextView mTvStockVip;
    private TextView mTvStockVipSub;
    private TextView mTvStockOpenVip;
    private TextView mTvStockStudy;
    private PayStockDialog mPayStockDialog;

    public StockVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the MATCH_PARENT params set next are the ones applied when
        // the view is added to this layout.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_vip_stock, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(v);

        // findViewById searches the child tree added just above, so these lookups must come after
        // addView.
        mTvStockVip = findViewById(R.id.tv_stock_vip);
        mTvStockVipSub = findViewById(R.id.tv_stock_vip_sub);
        mTvStockOpenVip = findViewById(R.id.user_stock_open_vip);
        mTvStockOpenVip.setOnClickListener(this);
        mTvStockStudy = findViewById(R.id.user_stock_study);
        mTvStockStudy.setOnClickListener(this);
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void dismissDialog() {
        if (mPayStockDialog != null) {
            mPayStockDialog.dismiss();
        }
    }

    public void switchToUnpayed() {
        mTvStockVip.setText(R.string.me_open_vip_stock_des);
        mTvStockVipSub.setText(R.string.me_open_vip_stock_des_sub);
        mTvStockOpenVip.setVisibility(View.VISIBLE);
        mTvStockStudy.setVisibility(View.GONE);
    }

    public void switchToPayed(String time) {
        mTvStockVip.setText(R.string.me_open_vip_stock_payed_des);
        mTvStockVipSub.setText(getResources().getString(R.string.me_open_vip_stock_payed_des_sub, getStockVipTime(time)));
        mTvStockOpenVip.setVisibility(View.GONE);
        mTvStockStudy.setVisibility(View.VISIBLE);
    }

    /**
     * Adds 31 days in milliseconds (31*24*60*60*1000 = 2678400000) to the pay time, which must be
     * a number of epoch milliseconds; a null or non-numeric string throws NumberFormatException.
     * For time "0" the result is 1970.02.01 in UTC, and the output uses the device's default time
     * zone.
     */
    private String getStockVipTime(String time) {
        long finalTime = (long) Long.valueOf(time) + 31 * 24 * 60 * 60 * 1000L;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(Long.valueOf(finalTime));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_stock_open_vip://开通
                openVip();
                break;
            case R.id.user_stock_study://立即学习
                stockStudy();
                break;
        }
    }

    private void openVip() {
        // Does nothing unless the fragment passed to setFragment is a HomeMeFragment and
        // readyToPay returns true; the analytics event is sent only after the dialog is shown.
        if (mFragment instanceof HomeMeFragment) {
            if (((HomeMeFragment) mFragment).readyToPay()) {
                showPayStockDialog(getContext().getResources().getString(R.string.pay_title_stock), 288,
                        BrowserSPUtil.getPhoneNumber(getContext()), "stock");
                UmengManager.getInstance().onEvent("me.stock.vip", null);
            }
        }
    }

    /**
     * Requires setActivity to have received a HomeActivity: another activity type makes the cast
     * throw ClassCastException, and a null activity throws NullPointerException.
     */
    private void stockStudy() {
        ((HomeActivity) mActivity).stockStudy();
    }


    /**
     * Packs the payment fields into a map under the keys the dialog reads, including the key
     * spelled "amout". The first call inflates the layout from mActivity and builds the dialog,
     * and later calls reuse it and pass the new map to initData, so one instance and its
     * cancelable setting last across opens.
     */
    private void showPayStockDialog(String title, int amout, String phoneNumber, String videoId) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", title);
        hashMap.put("amout", amout);
        hashMap.put("description", getContext().getResources().getString(R.string.stock_pay_video_vip_description));
        hashMap.put("phoneNumber", phoneNumber);
        hashMap.put("videoId", videoId);

        if (mPayStockDialog == null) {
            View v = mActivity.getLayoutInflater().inflate(R.layout.layout_pay_stock_dialog, null);
            mPayStockDialog = new PayStockDialog(mActivity, hashMap, v, R.style.MenuDialogStyle);
            mPayStockDialog.setCancelable(true);
        } else {
            mPayStockDialog.initData(hashMap);
        }
        mPayStockDialog.show();
    }
}
