/*
 * Loads a Kuaishou splash-screen ad through the KsAdSDK load manager, places its view full-size in
 * a container the caller supplies, and passes SDK events on to an OnAdListener. showSplashAd
 * builds the scene from the splash id in the app data. Its load callback hands the ad to addView,
 * which gets the view with an interaction listener and attaches it. The listener gets onShow right
 * after loading, onError on a load or display failure and at the end of display, onClick on a
 * click and onClose on a skip.
 */
package com.ad.kuaishou;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ad.kuaishou.config.KsConfig;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class AdSplash {
    public KsSplashScreenAd mSplashScreenAd;

    /**
     * The holder class gives lazy creation: the instance is built when getInstance first loads
     * this class, and the JVM's class initialization makes that thread-safe.
     */
    private static class AdSplashHolder {
        private static final AdSplash sInstance = new AdSplash();
    }

    public static AdSplash getInstance() {
        return AdSplashHolder.sInstance;
    }

    /**
     * 显示开屏广告
     */
    public void showSplashAd(final Activity activity, ViewGroup adContainer, final OnAdListener onAdListener) {
        LogUtils.v("AdSplash", "showSplashAd");
        KsScene scene = new KsScene.Builder(Long.valueOf(AppDataManager.getInstance().getAppData().getKsSplashId()))
                .needShowMiniWindow(false)
                .build();
        // When the SDK has no load manager, nothing is loaded and the listener is never called, so
        // the caller gets no callback at all.
        if(null != KsAdSDK.getLoadManager()) KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.v("AdSplash", "onError code=" + code + " msg=" + msg);
                if(null != onAdListener) onAdListener.onError();
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.v("AdSplash", "onRequestResult adNumber=" + adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                LogUtils.v("AdSplash", "onSplashScreenAdLoad");
                // The view is attached before onShow fires; if the activity is finishing, addView
                // attaches nothing but onShow is still reported.
                addView(activity, adContainer, splashScreenAd, onAdListener);
                if(null != onAdListener) onAdListener.onShow(KsConfig.AD_TYPE_KUAISHOU);
            }
        });
    }

    private void addView(Activity activity, ViewGroup adContainer, KsSplashScreenAd splashScreenAd, final OnAdListener onAdListener) {
        View splashView = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.v("AdSplash", "onAdClicked");
                if(null != onAdListener) onAdListener.onClick();
                // Click and show-error both clear the held ad through destroy after notifying the
                // listener.
                destroy();
            }

            @Override
            public void onAdShowError(int code, String extra) {
                LogUtils.v("AdSplash", "onAdShowError code=" + code + " extra=" + extra);
                if(null != onAdListener) onAdListener.onError();
                destroy();
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.v("AdSplash", "onAdShowEnd");
                // End of display goes to the listener's onError and, unlike the click and error
                // paths, does not call destroy.
                if(null != onAdListener) onAdListener.onError();
            }

            @Override
            public void onAdShowStart() {
                LogUtils.v("AdSplash", "onAdShowStart");
            }

            @Override
            public void onSkippedAd() {
                LogUtils.v("AdSplash", "onSkippedAd");
                if(null != onAdListener) onAdListener.onClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogUtils.v("AdSplash", "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogUtils.v("AdSplash", "onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                LogUtils.v("AdSplash", "onDownloadTipsDialogCancel");
            }
        });

        // Skips attaching to a finishing activity; otherwise clears the container first so the
        // splash view is its only child, filling it in both directions.
        if (!activity.isFinishing()) {
            adContainer.removeAllViews();
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.addView(splashView);
        }
    }

    public void destroy() {
        if (mSplashScreenAd != null) {
            mSplashScreenAd = null;
        }
    }
}
