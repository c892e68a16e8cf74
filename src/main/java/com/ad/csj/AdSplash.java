/*
 * Loads a splash ad, places its view in a container supplied by the caller, and reports clicks,
 * shows and every ending of the splash to one OnAdListener. loadAd stores the container and builds
 * the request with createAdSlot, which converts the requested size from dp to pixels through
 * dp2px. On load it inserts the splash view and then binds callbacks with bindAdListener. Load
 * errors, load timeouts, skips and the end of the countdown all reach the caller as onError.
 * destroy clears the loader and the container; the next loadAd rebuilds the loader from the stored
 * Context.
 */
package com.ad.csj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class AdSplash {

    /**
     * Lazily created single instance, built when getInstance first loads the holder class.
     */
    private static class AdSplashHolder {
        private static final AdSplash sInstance = new AdSplash();
    }

    public static AdSplash getInstance() {
        return AdSplashHolder.sInstance;
    }

    private Context mContext;
    private TTAdNative mTTAdNative;
    /**
     * Container for the splash view. Once destroy clears it, a load that finishes later places
     * nothing.
     */
    private ViewGroup mViewGroup;

    public void init(Context context, TTAdNative ttAdNative) {
        this.mContext = context;
        this.mTTAdNative = ttAdNative;
    }

    /**
     * 加载ad
     */
    public void loadAd(ViewGroup viewGroup, float expressViewWidth, float expressViewHeight, OnAdListener onAdListener) {
        // mContext must already be set by init. It is needed here when no loader exists, and
        // always by dp2px in createAdSlot.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        }
        mViewGroup = viewGroup;
        AdSlot adSlot = createAdSlot(expressViewWidth, expressViewHeight);

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.v("AdSplash", "loadAd onError code=" + code + " message=" + message);
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void onTimeout() {
                // Unlike onError, a timeout has no code or message to pass on or log.
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.v("AdSplash", "onNativeExpressAdLoad");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // A missing view or container skips placement, but the interaction listener is
                // still bound below.
                if (view != null && mViewGroup != null) {
                    mViewGroup.removeAllViews();
                    mViewGroup.addView(view);
                }
                bindAdListener(ad, onAdListener);
            }
        });
    }

    public void destroy() {
        LogUtils.v("AdSplash", "release");
        mTTAdNative = null;
        mViewGroup = null;
    }

    private AdSlot createAdSlot(float expressViewWidth, float expressViewHeight) {
        // The image size is given in pixels, while the express size below stays in dp, so the same
        // caller values feed both.
        int widthPx = dp2px(mContext, expressViewWidth);
        int heightPx = dp2px(mContext, expressViewHeight);

        return new AdSlot.Builder()
                .setCodeId(AppDataManager.getInstance().getAppData().getCsjSplashId())
                .setSupportDeepLink(true)
                .setAdCount(1) // 广告数量
                .setImageAcceptedSize(widthPx, heightPx)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
    }

    private void bindAdListener(TTSplashAd ad, OnAdListener onAdListener) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.v("AdSplash", "bindAdListener onAdClicked");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.v("AdSplash", "bindAdListener onAdShow");
                if (onAdListener != null) {
                    onAdListener.onShow(1);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.v("AdSplash", "bindAdListener onAdSkip");
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.v("AdSplash", "bindAdListener onAdTimeOver");
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }
        });
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. For
        // example, 360 dp at density 3.0 gives 1080.5 and becomes 1080, and 101 dp at density 2.75
        // gives 278.25 and becomes 278.
        return (int) (dpValue * scale + 0.5f);
    }

}
