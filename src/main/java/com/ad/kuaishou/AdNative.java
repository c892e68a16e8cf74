/*
 * Requests one feed ad for the native slot through KsAdSDK and places its view into a ViewGroup
 * the caller supplies. showNaviteAD builds a scene from the native slot ID in AppDataManager and,
 * on a successful load, hands the first ad to showAd. showAd sets the video playback options,
 * replaces the ViewGroup's children with the ad view and attaches a listener that passes clicks
 * and shows on to OnAdListener. Failures go to OnAdListener.onError; an SDK error is also sent to
 * OnAdErrorListener with the value 4.
 */
package com.ad.kuaishou;

import android.view.View;
import android.view.ViewGroup;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class AdNative {
    /**
     * The holder class is loaded on the first getInstance call, and class initialization creates
     * exactly one instance.
     */
    private static class AdNativeHolder{
        private static final AdNative sInstance=new AdNative();
    }
    public static AdNative getInstance(){
        return AdNativeHolder.sInstance;
    }
    /**
     * 信息流
     */
    public void showNaviteAD(ViewGroup viewGroup,
                             OnAdListener onAdListener, OnAdErrorListener onAdErrorListener){
        // The slot ID is read from AppDataManager's app data on each call, both for this log line
        // and for the scene below.
        LogUtils.v("AdNative","showNaviteAD 广告id:"+ AppDataManager.getInstance().getAppData().getKsNativeId());
        KsScene scene = new KsScene.Builder(Long.valueOf(AppDataManager.getInstance().getAppData().getKsNativeId()))
                .needShowMiniWindow(false)//不展示小窗
                .adNum(1)//待请求的广告数量
                .build();
        // When the SDK returns no load manager, nothing is requested and neither listener hears
        // back.
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                // 请求广告失败
                @Override
                public void onError(int code, String msg) {
                    LogUtils.v("AdNative","onError code=" + code + " msg=" + msg);
                    if (onAdListener != null) {
                        onAdListener.onError();
                    }
                    // Only SDK errors reach onAdErrorListener; an empty or null result below
                    // reports to onAdListener alone.
                    if (onAdErrorListener != null) {
                        onAdErrorListener.onError(4);
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> adList) {//广告数据请求成功
                    LogUtils.v("AdNative","onFeedAdLoad adList="+(adList == null ? 0 : adList.size()));
                    if (adList != null && !adList.isEmpty()) {
                        // Only the first ad is placed, which matches the adNum(1) request above.
                        showAd(viewGroup, adList.get(0), onAdListener);
                        // onShow(4) is sent here as soon as the ad loads and again from the SDK's
                        // onAdShow in showAd, so a listener can receive it twice for one ad.
                        if (onAdListener != null) {
                            onAdListener.onShow(4);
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

    private void showAd(ViewGroup viewGroup, KsFeedAd ksFeedAd, OnAdListener onAdListener) {
        LogUtils.v("AdNative","showAd");
        ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(true)//是否有声播放
                .dataFlowAutoStart(true)//无WIFI环境下视频广告是否自动播放
                .videoAutoPlayType(2)//自动播放类型
                .build());
        // Clears the old content first, so a previous ad is removed even when getFeedView returns
        // null.
        viewGroup.removeAllViews();
        View view = ksFeedAd.getFeedView(viewGroup.getContext());
        // The parent check avoids the IllegalStateException that addView throws for a view that
        // already has a parent; such a view, or a null one, leaves the ViewGroup empty.
        if (view != null && view.getParent() == null) {
            //仅在广告视图尚未挂载到父布局时添加
            viewGroup.removeAllViews();
            viewGroup.addView(view);
        }
        //广告展示监听器
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {//广告点击回调
                LogUtils.v("AdNative","onAdClicked");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdShow() {//广告展示回调
                LogUtils.v("AdNative","onAdShow");
                if (onAdListener != null) {
                    onAdListener.onShow(4);
                }
            }

            @Override
            public void onDislikeClicked() {//点击关闭回调
                LogUtils.v("AdNative","onDislikeClicked");
            }

            @Override
            public void onDownloadTipsDialogShow() {//下载提示弹窗显示回调
                LogUtils.v("AdNative","onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {//下载提示弹窗关闭回调
                LogUtils.v("AdNative","onDownloadTipsDialogDismiss");
            }

        });
    }

    public void destroy() {
    }
}
