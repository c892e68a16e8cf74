/*
 * Shows a native express feed ad: showNaviteAD requests ten ads for the configured native
 * placement, and on load renders the first view and makes it the only child of the caller's
 * container. Render, click and close events go to the OnAdListener, and a no-ad result notifies
 * both listeners. The single mNativeExpressADView field is shared across calls, so each new load
 * destroys the view shown before. destroy drops the loader and releases the current view.
 */
package com.ad.tecent;

import android.view.ViewGroup;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.google.gson.Gson;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 信息流广告
 */
public class AdNative {
    private static class AdNativeHolder {
        private static final AdNative sInstance = new AdNative();
    }

    public static AdNative getInstance() {
        return AdNativeHolder.sInstance;
    }

    /**
     * Latest loader; each showNaviteAD call replaces it.
     */
    private NativeExpressAD mNativeExpressAD;
    /**
     * View currently placed in a container; replaced and destroyed on the next load.
     */
    private NativeExpressADView mNativeExpressADView;

    public AdNative() {
    }

    /**
     * 信息流广告
     *
     */
    public void showNaviteAD(final ViewGroup container,
                             final OnAdListener onAdListener,
                             final OnAdErrorListener onAdErrorListener){
        // Full width with height decided by the ad.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        mNativeExpressAD = new NativeExpressAD(container.getContext(), adSize, AppDataManager.getInstance().getAppData().getGdtNativeId(),
                new NativeExpressAD.NativeExpressADListener() {
                    /**
                     * 广告加载成功，取第一个广告渲染并加入容器
                     *
                     * @param ads
                     */
                    @Override
                    public void onADLoaded(List<NativeExpressADView> ads) {
                        LogUtils.v("AdNative", "onADLoaded: " + mNativeExpressADView);
                        // The previous view is destroyed before being replaced, including one from
                        // an earlier container.
                        if (mNativeExpressADView != null) {
                            mNativeExpressADView.destroy();
                        }
                        mNativeExpressADView = ads.get(0);
                        // Rendering is started before the view is attached; the outcome arrives
                        // later in onRenderSuccess or onRenderFail.
                        mNativeExpressADView.render();
                        // Emptying the container first leaves the ad view as its only child.
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }

                        container.addView(mNativeExpressADView);
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        // This and the other log lines print the field, which is the newest kept
                        // view, not necessarily the view passed to the callback.
                        LogUtils.v("AdNative", "onRenderFail: " + mNativeExpressADView);
                        if (onAdListener != null) {
                            onAdListener.onError();
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        LogUtils.v("AdNative", "onRenderSuccess: " + mNativeExpressADView);
                        if(onAdListener != null){
                            onAdListener.onShow(2);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        LogUtils.v("AdNative", "onADExposure: " + mNativeExpressADView);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        LogUtils.v("AdNative", "onADClicked: " + mNativeExpressADView);
                        if(onAdListener != null){
                            onAdListener.onClick();
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        LogUtils.v("AdNative", "onADClosed: " + mNativeExpressADView);
                        if(onAdListener != null){
                            onAdListener.onClose();
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        LogUtils.v("AdNative", "onADLeftApplication: " + mNativeExpressADView);
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        LogUtils.v("AdNative", "onNoAD: " + mNativeExpressADView);
                        LogUtils.v("AdNative", "onNoAD adError=" + new Gson().toJson(adError));
                        if(onAdListener != null){
                            onAdListener.onError();
                        }
                        if(onAdErrorListener != null){
                            onAdErrorListener.onError(2);
                        }
                    }
                }
        );

        // Video ads here autoplay muted, unlike the draw feed, which plays with sound.
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)  // mute voice
                .build());

        // Ten ads are requested but onADLoaded keeps only the first.
        int adCount = 10;
        mNativeExpressAD.loadAD(adCount);
    }


    /**
     * Drops the loader reference and destroys the current view; the view stays in its container
     * and the field keeps pointing at it.
     */
    public void destroy() {
        if (mNativeExpressAD != null) {
            mNativeExpressAD = null;
        }
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
        }
    }
}
