/*
 * Shows one interstitial ad from the com.qq.e ad SDK through a lazily created singleton.
 * showUnifiedInterstitialAD builds a new UnifiedInterstitialAD for the half-screen placement id
 * read from app data. It attaches lifecycle, media and reward listeners that forward events to the
 * caller's OnAdListener, then starts loading. The ad is only put on screen from the render-success
 * callback. On no-ad, render failure, click or close, the activity is finished when closeActivity
 * is set, and destroy releases whichever ad object the field holds at that moment.
 */
package com.ad.tecent;

import android.app.Activity;

import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.qq.e.ads.interstitial2.ADRewardListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 插屏广告
 */
public class AdDialog {
    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialisation makes that creation happen once.
     */
    private static class AdUnifiedInterstitialHolder {
        private static final AdDialog sInstance = new AdDialog();
    }

    public static AdDialog getInstance() {
        return AdUnifiedInterstitialHolder.sInstance;
    }

    /**
     * Holds the ad created by the latest showUnifiedInterstitialAD call; each call overwrites it,
     * so destroy and the render check below only ever act on the newest ad.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;

    /**
     * 展示插屏广告
     *
     */
    public void showUnifiedInterstitialAD(final Activity activity,final boolean closeActivity, final OnAdListener onAdListener) {
        // Read once and captured, so the later comparisons with the current half-screen id tell
        // whether app data still holds the same id as when this call started.
        final String posId = AppDataManager.getInstance().getAppData().getGdtDialogHalfId();

        // One-element array so the anonymous listener, built before the assignment finishes, can
        // still reach the exact instance created by this call.
        final UnifiedInterstitialAD[] adHolder = new UnifiedInterstitialAD[1];
        // Field and holder get the same object here; they differ later only if another call
        // replaces the field.
        this.unifiedInterstitialAD = adHolder[0] = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {}

            @Override
            public void onVideoCached() {}

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.v("AdDialog", "showUnifiedInterstitialAD onNoAD");
                if(onAdListener != null){
                    onAdListener.onError();
                }
                if (closeActivity && activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                LogUtils.v("AdDialog", "showUnifiedInterstitialAD onADClicked");
                if(onAdListener != null){
                    onAdListener.onClick();
                }
                if (closeActivity && activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.v("AdDialog", "showUnifiedInterstitialAD onADClosed");
                if(onAdListener != null){
                    onAdListener.onClose();
                }
                if (closeActivity && activity != null) {
                    activity.finish();
                }
            }

            // Display happens only while the field still points at this call's ad, so a render
            // finishing after a newer call replaced it is not shown; onShow(2) is still reported
            // either way.
            @Override
            public void onRenderSuccess() {
                // 半屏广告位用show，其他用全屏展示
                if (activity != null && unifiedInterstitialAD == adHolder[0]) {
                    // If app data still has posId as the half-screen id, the ad is shown as a
                    // normal interstitial, otherwise full screen; this must mirror the load choice
                    // at the end of the method.
                    if(AppDataManager.getInstance().getAppData().getGdtDialogHalfId().equals(posId)) {
                        unifiedInterstitialAD.show(activity);
                    } else {
                        unifiedInterstitialAD.showFullScreenAD(activity);
                    }
                }
                if(onAdListener != null){
                    onAdListener.onShow(2);
                }
                LogUtils.v("AdDialog", "showUnifiedInterstitialAD onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                LogUtils.v("AdDialog", "showUnifiedInterstitialAD onRenderFail");
                if(onAdListener != null){
                    onAdListener.onError();
                }
                if (closeActivity && activity != null) {
                    activity.finish();
                }
            }
        });
        // Only video errors are forwarded here; unlike the lifecycle failures above they report
        // onError without finishing the activity.
        this.unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {
                if(onAdListener != null){
                    onAdListener.onError();
                }
            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });

        // Reward events are passed on as onReward with no other effect; the map is only logged.
        this.unifiedInterstitialAD.setRewardListener(new ADRewardListener() {
            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.v("AdDialog", "showUnifiedInterstitialAD onReward map=" + map.toString());
                if(onAdListener != null){
                    onAdListener.onReward();
                }
            }
        });

        // 半屏广告位加载普通插屏，其他加载全屏插屏
        if (AppDataManager.getInstance().getAppData().getGdtDialogHalfId().equals(posId)) {
            // Same comparison as in onRenderSuccess, so loadAD pairs with show and
            // loadFullScreenAD pairs with showFullScreenAD.
            this.unifiedInterstitialAD.loadAD();
        } else {
            this.unifiedInterstitialAD.loadFullScreenAD();
        }
    }

    /**
     * Releases the newest ad and clears the field, so a second call does nothing.
     */
    public void destroy() {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
    }
}
