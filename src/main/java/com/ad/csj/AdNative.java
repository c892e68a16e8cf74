/*
 * Loads one native express ad and, once it renders, shows it inside a container supplied by the
 * caller. loadAd remembers the container, requests the ad with createAdSlot, and on load binds
 * callbacks with bindAdListener before starting the render. onRenderSuccess then replaces the
 * container's children with the rendered view. Only a load error reaches the caller, through
 * OnAdErrorListener; clicks, shows and render failures are only logged. destroy releases the
 * latest ad and forgets the container.
 */
package com.ad.csj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class AdNative {

    /**
     * Lazily created single instance, built when getInstance first loads the holder class.
     */
    private static class AdNativeHolder {
        private static final AdNative sInstance = new AdNative();
    }

    public static AdNative getInstance() {
        return AdNativeHolder.sInstance;
    }

    private Context mContext;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    /**
     * Target for the rendered view. It is read at render time, so a later loadAd or a destroy
     * changes where the view goes, or whether it is placed at all.
     */
    private ViewGroup mViewGroup;

    public void init(Context context, TTAdNative ttAdNative) {
        this.mContext = context;
        this.mTTAdNative = ttAdNative;
    }

    /**
     * 加载ad
     */
    public void loadAd(ViewGroup viewGroup, float expressViewWidth, float expressViewHeight, OnAdErrorListener onAdErrorListener) {
        // Needs init to have set mContext when no TTAdNative was supplied, since the loader is
        // built from it here.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        }
        mViewGroup = viewGroup;
        AdSlot adSlot = createAdSlot(expressViewWidth, expressViewHeight);

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.v("AdNative", "loadAd onError code=" + code + " message=" + message);
                if (onAdErrorListener != null) {
                    onAdErrorListener.onError(1);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogUtils.v("AdNative", "onNativeExpressAdLoad");
                // If nothing loaded, the method returns silently and the error listener is not
                // called.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Only the first ad is used, in line with the single-ad request. It replaces the
                // reference to any earlier ad.
                mTTAd = ads.get(0);

                bindAdListener(mTTAd);
                //主动调用render开始渲染广告
                mTTAd.render();
            }
        });
    }

    public void destroy() {
        LogUtils.v("AdNative", "release");
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        mViewGroup = null;
    }

    private AdSlot createAdSlot(float expressViewWidth, float expressViewHeight) {
        // Builds a single-ad request for the native slot id read from app data, with deep links
        // allowed.
        return new AdSlot.Builder()
                .setCodeId(AppDataManager.getInstance().getAppData().getCsjNativeId())
                .setSupportDeepLink(true)
                .setAdCount(1) // 广告数量
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.v("AdNative", "bindAdListener onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.v("AdNative", "bindAdListener onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.v("AdNative", "bindAdListener onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.v("AdNative", "bindAdListener onRenderSuccess width=" + width + " height=" + height);
                // Skipped when destroy has already cleared the container. Clearing the children
                // first means repeated loads leave only the newest ad view in the container.
                if (mViewGroup != null) {
                    mViewGroup.removeAllViews();
                    mViewGroup.addView(view);
                }
            }
        });
    }

}
