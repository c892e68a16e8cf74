/*
 * Loads a single express banner ad through the bytedance open ad SDK and shows it in a container
 * the caller supplies. A process-wide singleton holds the loader, the target ViewGroup and the
 * last loaded ad. init should run first so that a loader or context exists. loadAd then requests
 * one ad, binds the interaction callbacks and calls render. The rendered view reaches the
 * container only in onRenderSuccess, and destroy releases the ad and drops the container.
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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class AdBanner {
    private Context mContext;
    private TTAdNative mTTAdNative;
    private ViewGroup mViewGroup;
    private TTNativeExpressAd mTTAd;

    /**
     * The holder-class idiom lets the JVM create the single instance lazily, on first access.
     */
    public static AdBanner getInstance(){
        return AdBanner.AdNativeHolder.sInstance;
    }
    private static class AdNativeHolder {
        private static final AdBanner sInstance = new AdBanner();
    }

    /**
     * This is the only place mContext is set, and loadAd falls back to building a loader from it
     * when none was passed.
     */
    public void init(Context context,TTAdNative ttAdNative){
        mContext = context;
        mTTAdNative = ttAdNative;
    }

    /**
     * Each call overwrites mViewGroup, so only the container from the latest call receives a
     * rendered view.
     */
    public void loadAd(ViewGroup viewGroup, OnAdListener onAdListener){
        if(mTTAdNative == null)
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        mViewGroup = viewGroup;
        AdSlot adSlot = createAdSlot();
        mTTAdNative.loadBannerExpressAd(adSlot,new TTAdNative.NativeExpressAdListener(){

            @Override
            public void onError(int code, String message) {
                LogUtils.v("AdBanner","loadAd onError code="+code+" message="+message);
                if(onAdListener != null){
                    onAdListener.onError();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                LogUtils.v("AdBanner","onNativeExpressAdLoad");
                // An empty or null result ends here without telling onAdListener.
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                    return;
                }
                // The slot asks for one ad, so only the first element is used. It is kept in mTTAd
                // so that destroy can release it.
                mTTAd = ttNativeExpressAds.get(0);
                bindAdListener(mTTAd, onAdListener);
                //render, render must be called
                mTTAd.render();
            }
        });
    }

    public void destroy(){
        LogUtils.v("AdBanner","release");
        if (mTTAd != null){
            mTTAd.destroy();
        }
        // Once the container is nulled, a render that finishes later adds nothing to the screen.
        mViewGroup = null;
    }

    /**
     * The code ID is read from AppDataManager on every load, and the slot requests a 300x45
     * express view.
     */
    private AdSlot createAdSlot() {
        return new AdSlot.Builder()
                .setCodeId(AppDataManager.getInstance().getAppData().getCsjBannerId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 45)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
    }

    private void bindAdListener(TTNativeExpressAd ad, OnAdListener onAdListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.v("AdBanner","bindAdListener onAdClicked");
                if(onAdListener != null){
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.v("AdBanner","bindAdListener onAdShow");
                if(onAdListener != null){
                    onAdListener.onShow(1);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.v("AdBanner","bindAdListener onRenderFail");
                if (onAdListener != null){
                    onAdListener.onError();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.v("AdBanner","bindAdListener onRenderSuccess width="+width+" height="+height);
                // removeAllViews runs first, so repeated loads replace the banner instead of
                // stacking several.
                if(mViewGroup != null){
                    mViewGroup.removeAllViews();
                    mViewGroup.addView(view);
                }
            }
        });
    }
}
