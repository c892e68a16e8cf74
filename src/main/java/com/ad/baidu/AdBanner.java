/*
 * Builds a Baidu banner view, forwards its SDK events to an OnAdListener, and attaches it at the
 * top of the caller's container. showBannerAD creates a fresh AdView on each call and keeps it in
 * mAdView, which destroy() releases and clears.
 */
package com.ad.baidu;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;

import org.json.JSONObject;

public class AdBanner {

    private AdView mAdView;

    public static AdBanner getInstance() {
        return AdBannerHolder.sInstance;
    }

    public void showBannerAD(Activity activity, ViewGroup container, OnAdListener onAdListener) {
        LogUtils.v("AdBanner", "showBannerAD");

        // Each call replaces mAdView without destroying the previous view, so destroy() only
        // reaches the most recent banner.
        mAdView = new AdView(activity, AppDataManager.getInstance().getAppData().getBaiduBannerId());

        // Only show, failure, click and close reach the listener; onAdSwitch and onAdReady are
        // just logged.
        mAdView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                LogUtils.v("AdBanner", "onAdSwitch");
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                LogUtils.v("AdBanner", "onAdShow " + jsonObject.toString());
                if (onAdListener != null) {
                    // 3 is the value every ad class here passes to onShow.
                    onAdListener.onShow(3);
                }
            }

            @Override
            public void onAdReady(AdView adView) {
                LogUtils.v("AdBanner", "onAdReady");
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.v("AdBanner", "onAdFailed reason=" + s);
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                LogUtils.v("AdBanner", "onAdClick ");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                LogUtils.v("AdBanner", "onAdClose");
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }
        });
        // The banner copies the container's own width and height, so the container must already
        // have layout params or getLayoutParams() returns null; for example MATCH_PARENT by 150px
        // gives the banner -1 by 150, pinned to the top.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(mAdView, params);
    }

    /**
     * A second call does nothing because the field is cleared after the SDK destroy.
     */
    public void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    private static class AdBannerHolder {
        private static final AdBanner sInstance = new AdBanner();
    }

}
