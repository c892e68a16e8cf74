/*
 * Loads a Baidu express interstitial and shows it as soon as it is ready. showDialogAd builds a
 * listener, creates the ad with the dialog id from AppDataManager, sets a bid floor and starts
 * load(). The SDK then calls onADLoaded, which calls show() on the ad held in
 * mExpressInterstitialAd and reports onShow. Other SDK events are folded onto the OnAdListener's
 * error, click and close methods, and destroy() releases whichever ad is currently held.
 */
package com.ad.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;

public class AdDialog {

    private static final String TAG = "AdDialog";
    /**
     * Shared between showDialogAd, the listener callbacks and destroy(); each showDialogAd call
     * replaces it.
     */
    private ExpressInterstitialAd mExpressInterstitialAd;

    public static AdDialog getInstance() {
        return AdDialogHolder.sInstance;
    }

    public void showDialogAd(Activity activity, OnAdListener onAdListener) {
        ExpressInterstitialListener expressListener = new ExpressInterstitialListener() {
            // onAdFailed, onNoAd, onADExposureFailed and onAdCacheFailed all map to onError, so
            // the listener cannot tell a load failure from a render or cache failure.
            @Override
            public void onAdFailed(int errorCode, String message) {
                //广告加载失败
                //当广告请求失败时，会回调此方法
                //@param errorCode 错误码
                //@param message 错误描述
                LogUtils.v(TAG, "onLoadFail reason:" + message + "errorCode:" + errorCode);
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                //广告加载失败
                //当广告请求失败时，会回调此方法
                //@param errorCode 错误码
                //@param message 错误描述
                LogUtils.v(TAG, "onNoAd reason:" + message + "errorCode:" + errorCode);
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            // Both this landing-page close and the interstitial close below call onClose, so one
            // ad may report onClose more than once.
            @Override
            public void onLpClosed() {
                // 当落地页关闭时，回调此方法
                LogUtils.v(TAG, "onLpClosed");
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void onAdClick() {
                // 广告点击时，回调此方法
                LogUtils.v(TAG, "onAdClick");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                //插屏关闭时，回调此方法
                LogUtils.v(TAG, "onAdClose");
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void onADLoaded() {
                //广告已就绪，回调此方法
                LogUtils.v(TAG, "onADLoaded");

                // The field is read at callback time: if destroy() has cleared it nothing is
                // shown, and if a later showDialogAd replaced it, the newer ad is the one shown.
                if (mExpressInterstitialAd != null) {
                    //获取广告ECPM 值
                    LogUtils.v(TAG, "onADLoaded ecpm=" + mExpressInterstitialAd.getECPMLevel());

                    // onShow is reported right after show() is called, before onADExposed confirms
                    // the ad is on screen.
                    mExpressInterstitialAd.show();
                    if (onAdListener != null) {
                        onAdListener.onShow(3);
                    }
                }
            }

            @Override
            public void onADExposed() {
                //广告在屏幕中曝光，回调此方法
                LogUtils.v(TAG, "onADExposed");
            }

            @Override
            public void onADExposureFailed() {
                // 广告组件自动渲染广告失败反馈
                LogUtils.v(TAG, "onADExposureFailed");
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            /**
             * 对于缓存的API，当广告缓存成功后，回调此方法
             */
            @Override
            public void onAdCacheSuccess() {
                // A cache success is only logged; showing is driven by onADLoaded alone.
                LogUtils.v(TAG, "onAdCacheSuccess");
            }

            /**
             * 对于缓存的API，当广告缓存失败后，回调此方法
             */
            @Override
            public void onAdCacheFailed() {
                LogUtils.v(TAG, "onAdCacheFailed");
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                //视频下载成功
                LogUtils.v(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                //视频下载失败
                LogUtils.v(TAG, "onVideoDownloadFailed");
            }
        };

        mExpressInterstitialAd = new ExpressInterstitialAd(activity, AppDataManager.getInstance().getAppData().getBaiduDialogHalfId());
        // The listener is attached before load() starts the request, so the load outcome reaches
        // it.
        mExpressInterstitialAd.setLoadListener(expressListener);
        mExpressInterstitialAd.setBidFloor(100);
        mExpressInterstitialAd.load();
    }

    public void destroy() {
        if (mExpressInterstitialAd != null) {
            mExpressInterstitialAd.destroy();
            mExpressInterstitialAd = null;
        }
    }

    private static class AdDialogHolder {
        private static final AdDialog sInstance = new AdDialog();
    }

}
