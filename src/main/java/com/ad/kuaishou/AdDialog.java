/*
 * Loads one interstitial ad for the half-screen dialog slot through KsAdSDK, shows it in the given
 * activity and passes SDK events on to an OnAdListener. showDialogAd builds a scene from the slot
 * ID that AppDataManager holds and requests the ad. On load it keeps the first result in the
 * singleton field, and showInterstitialAd then attaches the interaction listener and displays it.
 * Load errors and empty results report onError. A click reports onClick and then clears the held
 * ad, which is the same thing destroy does.
 */
package com.ad.kuaishou;

import android.app.Activity;
import android.util.Log;

import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class AdDialog {
    private static final String TAG = "AdDialog";
    /**
     * Shared by showDialogAd, showInterstitialAd and destroy on the one singleton instance, so a
     * second request that loads replaces the ad held from the first.
     */
    private KsInterstitialAd mKsInterstitialAd;//插页广告

    /**
     * The holder class is loaded on the first getInstance call, and class initialization creates
     * exactly one instance across threads.
     */
    private static class AdDialogHolder {
        private final static AdDialog sInstance = new AdDialog();
    }

    public static AdDialog getInstance() {
        return AdDialogHolder.sInstance;
    }

    /**
     * 展示半屏广告
     */
    public void showDialogAd(Activity activity, OnAdListener onAdListener) {
        // The slot ID is read from AppDataManager's app data on every call, so a changed ID takes
        // effect on the next request.
        KsScene scene = new KsScene.Builder(Long.valueOf(AppDataManager.getInstance().getAppData().getKsDialogHalfId()))
                .needShowMiniWindow(false)
                .build();
        // When the SDK returns no load manager, no request is made and no callback fires, so the
        // caller receives neither onShow nor onError.
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtils.v(TAG, "onError code=" + code + " msg=" + msg);
                    if (onAdListener != null) {
                        onAdListener.onError();
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {
                    LogUtils.v(TAG, "onRequestResult adNumber=" + adNumber);
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    LogUtils.v(TAG, "onInterstitialAdLoad");
                    // Only the first ad in the list is used; a null or empty list is reported as
                    // an error.
                    if (list != null && list.size() > 0) {
                        mKsInterstitialAd = list.get(0);
                        KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder()
                                .videoSoundEnable(true)
                                .build();
                        // A null first entry also counts as a failure and goes to onError, not to
                        // showInterstitialAd.
                        if (mKsInterstitialAd != null) {
                            showInterstitialAd(activity, ksVideoPlayConfig, onAdListener);
                        } else {
                            if (onAdListener != null) {
                                onAdListener.onError();
                            }
                        }
                    } else {
                        if (onAdListener != null) {
                            onAdListener.onError();
                        }
                    }
                }
            });
        }
    }

    private void showInterstitialAd(Activity activity, KsVideoPlayConfig videoPlayConfig, OnAdListener onAdListener) {
        // When no ad is held, for example after destroy has cleared the field, nothing is shown
        // and no callback fires.
        if (mKsInterstitialAd != null) {
            // Set before the show call below, so the listener is already in place when the ad is
            // displayed.
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.v(TAG, "onAdClicked");
                    if (onAdListener != null) {
                        onAdListener.onClick();
                    }
                    // A click clears the held ad at once. Later close or skip events still reach
                    // onAdListener, because the anonymous listener captured the listener itself
                    // and does not read the field.
                    destroy();
                }

                @Override
                public void onAdShow() {
                    LogUtils.v(TAG, "onAdShow");
                    if (onAdListener != null) {
                        // The argument 4 is the same value that AdNative and AdRewardVideo in this
                        // package pass to onShow.
                        onAdListener.onShow(4);
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtils.v(TAG, "onAdClosed");
                    if (onAdListener != null) {
                        onAdListener.onClose();
                    }
                }

                // Page dismissal is only logged; it does not notify onAdListener.
                @Override
                public void onPageDismiss() {//广告页面消失
                    LogUtils.v(TAG, "onPageDismiss");
                    Log.i(TAG, "插屏广告关闭");
                }

                // Video play errors are only logged; once display has started the caller gets no
                // onError.
                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtils.v(TAG, "onError code=" + code + " extra=" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.v(TAG, "onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.v(TAG, "onVideoPlayStart");
                }

                // A skip is reported as onClose, the same as onAdClosed, so callers cannot tell
                // the two apart.
                @Override
                public void onSkippedAd() {
                    LogUtils.v(TAG, "onSkippedAd");
                    if (onAdListener != null) {
                        onAdListener.onClose();
                    }
                }
            });
            mKsInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
        }
    }

    /**
     * Only drops the held reference and makes no SDK release call; when nothing is held it does
     * nothing.
     */
    public void destroy() {
        if (mKsInterstitialAd != null) {
            mKsInterstitialAd = null;
        }
    }
}
