/*
 * Shows the site-wide VIP card in an unpaid or a paid state and routes its two buttons. The open
 * button starts VipActivity and the study button calls HomeActivity.videoStudy, so setActivity
 * must be called before any click. switchToPayed and switchToUnpayed swap which button is visible
 * and the texts above them. openVip checks HomeMeFragment.readyToPay and shows one reused
 * PayMoneyDialog with amount 99 and id "all", and dismissDialog closes that dialog if it was ever
 * created.
 */
package com.qu.browser.view.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qu.browser.R;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.VipActivity;
import com.qu.browser.fragment.HomeMeFragment;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.widget.dialog.PayMoneyDialog;
import com.umeng.UmengManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 全站vip
 */
public class VideoVipView extends LinearLayout implements View.OnClickListener {

    private Activity mActivity;
    private Fragment mFragment;

    private TextView mTvVideoVip;
    private TextView mTvVideoVipSub;
    private TextView mTvVideoOpenVip;
    private TextView mTvVideoStudy;
    private PayMoneyDialog mPayMoneyDialog;

    public VideoVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the MATCH_PARENT params set next are the ones used when it
        // is added to this layout.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_vip_video, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(v);

        // These lookups search the child added by addView, so they must follow it.
        mTvVideoVip = findViewById(R.id.tv_video_vip);
        mTvVideoVipSub = findViewById(R.id.tv_video_vip_sub);
        mTvVideoOpenVip = findViewById(R.id.user_video_open_vip);
        mTvVideoOpenVip.setOnClickListener(this);
        mTvVideoStudy = findViewById(R.id.user_video_study);
        mTvVideoStudy.setOnClickListener(this);
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void dismissDialog() {
        if (mPayMoneyDialog != null) {
            mPayMoneyDialog.dismiss();
        }
    }

    public void switchToUnpayed() {
        mTvVideoVip.setText(R.string.me_open_vip_des);
        mTvVideoVipSub.setText(R.string.me_open_vip_des_sub);
        mTvVideoOpenVip.setVisibility(View.VISIBLE);
        mTvVideoStudy.setVisibility(View.GONE);
    }

    /**
     * Unlike the stock card, the paid subtitle takes no date argument and shows a fixed string.
     */
    public void switchToPayed() {
        mTvVideoVip.setText(R.string.me_open_vip_payed_des);
        mTvVideoVipSub.setText(getResources().getString(R.string.me_open_vip_payed_des_sub));
        mTvVideoOpenVip.setVisibility(View.GONE);
        mTvVideoStudy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_video_open_vip://开通
                showVipPage();
                break;
            case R.id.user_video_study://立即学习
                videoStudy();
                break;
        }
    }

    private void openVip() {
        // The phone number is read before the fragment check, so it is fetched even when no dialog
        // ends up shown.
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getContext());
        if (mFragment instanceof HomeMeFragment) {
            if (((HomeMeFragment) mFragment).readyToPay()) {
                showPayMoneyDialog(getContext().getResources().getString(R.string.pay_title_all), 99, phoneNumber, "all");
                UmengManager.getInstance().onEvent("me.video.vip", null);
            }
        }
    }

    private void showVipPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), VipActivity.class);
        //清除栈中目标activity之上的实例
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Launched through mActivity, so setActivity must have been called first or this throws
        // NullPointerException.
        mActivity.startActivity(intent);
    }

    /**
     * Requires mActivity to be a HomeActivity; any other activity type makes the cast throw
     * ClassCastException.
     */
    private void videoStudy() {
        ((HomeActivity) mActivity).videoStudy();
    }

    /**
     * The first call inflates layout_pay_dialog through mActivity and creates the dialog, and
     * later calls hand the new map to initData before show, so the same instance is reused. The
     * amount goes in under the key "amout".
     */
    private void showPayMoneyDialog(String title, int amout, String phoneNumber, String videoId) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", title);
        hashMap.put("amout", amout);
        hashMap.put("description", getContext().getResources().getString(R.string.try_stop_video_vip_description));
        hashMap.put("phoneNumber", phoneNumber);
        hashMap.put("videoId", videoId);

        if (mPayMoneyDialog == null) {
            View v = mActivity.getLayoutInflater().inflate(R.layout.layout_pay_dialog, null);
            mPayMoneyDialog = new PayMoneyDialog(mActivity, hashMap, v, R.style.MenuDialogStyle);
            mPayMoneyDialog.setCancelable(true);
        } else {
            mPayMoneyDialog.initData(hashMap);
        }
        mPayMoneyDialog.show();
    }
}
