/*
 * Loads a Baidu splash ad and shows it in a caller's container in one step. showSplashAd builds
 * the interaction listener and request parameters, creates a SplashAd with the splash id from
 * AppDataManager, and calls loadAndShow. The SDK then reports presentation, clicks, dismissal and
 * failures, which are mapped onto OnAdListener. destroy() releases the ad held in splashAd.
 */
package com.ad.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;

public class AdSplash {

    /**
     * Replaced by every showSplashAd call without destroying the previous one, so destroy() only
     * reaches the latest splash.
     */
    private SplashAd splashAd;

    public static AdSplash getInstance() {
        return AdSplashHolder.sInstance;
    }

    public void showSplashAd(Activity activity, ViewGroup container, OnAdListener onAdListener) {
        LogUtils.v("AdSplash", "showSplashAd");

        // onAdFailed and onAdCacheFailed report onError; onLpClosed and onAdDismissed both report
        // onClose, so a click-through followed by dismissal may give two onClose calls; onADLoaded
        // and onAdCacheSuccess are only logged.
        SplashInteractionListener interactionListener = new SplashInteractionListener() {
            /**
             * 广告展示失败
             */
            @Override
            public void onAdFailed(String arg0) {
                LogUtils.v("AdSplash", "onAdFailed arg0=" + arg0);
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            /**
             * 广告展示成功
             */
            @Override
            public void onAdPresent() {
                LogUtils.v("AdSplash", "onAdPresent");
                if (onAdListener != null) {
                    // onShow is reported on presentation, with the same 3 that every format
                    // passes.
                    onAdListener.onShow(3);
                }
            }

            /**
             * 应用开发者可通过此方法在用户点击广告的时候情况开屏activity
             */
            @Override
            public void onLpClosed() {
                LogUtils.v("AdSplash", "onLpClosed");
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClick() {
                LogUtils.v("AdSplash", "onAdClick");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            /**
             * 广告展示结束，应用开发者可通过此方法回收广告或者进行其他操作
             */
            @Override
            public void onAdDismissed() {
                LogUtils.v("AdSplash", "onAdDismissed");
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            /**
             * 对于缓存广告的processor推广，该方法只有在广告缓存完毕之后会回调
             */
            @Override
            public void onADLoaded() {
                LogUtils.v("AdSplash", "onADLoaded");
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.v("AdSplash", "onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                LogUtils.v("AdSplash", "onAdCacheFailed");
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }
        };

        // 开屏展示商务通下载样式类型设定，参见 SDK 文档
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .setHeight(640)
                .setWidth(360)
                .addExtra("fetchAd", "true")
                .addExtra("shake_logo_size", "80")
                .addExtra("displayDownloadInfo", "true")
                .addExtra("use_dialog_frame", "true");
        // The request carries a height of 640 and a width of 360 plus extras passed as strings,
        // and the listener is bound here at construction.
        splashAd = new SplashAd(activity, AppDataManager.getInstance().getAppData().getBaiduSplashId(), builder.build(), interactionListener);
        splashAd.setBidFloor(100);
        // loadAndShow both fetches the ad and displays it in the container, so no separate show()
        // call follows, unlike in the interstitial and reward video classes.
        splashAd.loadAndShow(container);
    }

    public void destroy() {
        // Nulled after destroy so a repeated call does nothing.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    private static class AdSplashHolder {
        private static final AdSplash sInstance = new AdSplash();
    }
}
