/*
 * Loads one draw-style express feed ad at a time through a single shared instance and reports its
 * progress to one OnAdListener. init supplies the Context and, optionally, a prepared TTAdNative.
 * loadAd builds the request with createAdSlot and asks for the ad. When the ad arrives it binds
 * interaction callbacks with bindAdListener and then starts rendering. Every callback reads the
 * listener field at the moment it fires, so the listener given to the latest loadAd receives
 * events from all ads still alive. destroy releases the ads it has loaded and drops the listener.
 */
package com.ad.csj;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class AdDrawFeedForList {

    /**
     * The JVM initialises this holder class on the first getInstance call, so the single instance
     * is created lazily and only once, with no explicit locking.
     */
    private static class AdNativeHolder {
        private static final AdDrawFeedForList sInstance = new AdDrawFeedForList();
    }

    public static AdDrawFeedForList getInstance() {
        return AdNativeHolder.sInstance;
    }

    /**
     * Replaced on each loadAd and cleared by destroy. Callbacks check it for null because they can
     * fire after destroy.
     */
    private OnAdListener mOnAdListener;
    private Context mContext;
    private TTAdNative mTTAdNative;
    /**
     * Most recently loaded ad. It is also appended to mAdList, which keeps every ad loaded so far
     * so that destroy can reach them.
     */
    private TTNativeExpressAd mTTAd;
    private List<TTNativeExpressAd> mAdList = new ArrayList<>();

    public void init(Context context, TTAdNative ttAdNative) {
        this.mContext = context;
        this.mTTAdNative = ttAdNative;
    }

    /**
     * 加载ad
     */
    public void loadAd(float expressViewWidth, float expressViewHeight, OnAdListener onAdListener) {
        Log.e("xxxx", "AdDrawFeedForList loadAd expressViewWidth=" + expressViewWidth + " expressViewHeight=" + expressViewHeight);
        // Falls back to creating a TTAdNative from mContext, so init must have been called with a
        // usable context when no native loader was supplied.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        }
        mOnAdListener = onAdListener;
        AdSlot adSlot = createAdSlot(expressViewWidth, expressViewHeight);

        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("AdDrawFeedForList", "loadAd onError code=" + code + " message=" + message);
                if (mOnAdListener != null) {
                    mOnAdListener.onError();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e("AdDrawFeedForList", "loadAd onNativeExpressAdLoad");
                // A null or empty result returns without touching the listener, so neither onLoad
                // nor onError fires in that case.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // onLoad fires before rendering starts; the ad view reaches the caller only later,
                // through onRender.
                if (mOnAdListener != null) {
                    mOnAdListener.onLoad();
                }
                mTTAd = ads.get(0);
                //App是否可以中断视频的播放
                mTTAd.setCanInterruptVideoPlay(true);

                // Binding before render means the interaction listener is already in place
                // whenever the render result is reported.
                bindAdListener(mTTAd);
                //主动调用render开始渲染广告
                mTTAd.render();
                mAdList.add(mTTAd);
            }
        });
    }

    public void destroy() {
        Log.e("AdDrawFeedForList", "release");
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        for (TTNativeExpressAd ad : mAdList) {
            if (ad != null) {
                ad.destroy();
            }
        }
        mOnAdListener = null;
    }

    /**
     * Requests exactly one ad at the caller's width and height, using the draw feed slot id held
     * in app data.
     */
    private AdSlot createAdSlot(float expressViewWidth, float expressViewHeight) {
        return new AdSlot.Builder()
                .setCodeId(AppDataManager.getInstance().getAppData().getCsjDrawFeedId())
                .setSupportDeepLink(true)
                .setAdCount(1) // 广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("AdDrawFeedForList", "bindAdListener onAdClicked");
                if (mOnAdListener != null) {
                    mOnAdListener.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("AdDrawFeedForList", "bindAdListener onAdShow");
                if (mOnAdListener != null) {
                    mOnAdListener.onShow(1);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged: the caller receives neither onRender nor
                // onError for this ad.
                Log.e("AdDrawFeedForList", "bindAdListener onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("AdDrawFeedForList", "bindAdListener onRenderSuccess width=" + width + " height=" + height);
                if (mOnAdListener != null) {
                    // Hands the caller the ad's own express view, not the view argument of this
                    // callback.
                    mOnAdListener.onRender(ad.getExpressAdView());
                }
            }
        });
    }

}
