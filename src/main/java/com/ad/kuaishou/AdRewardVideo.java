/*
 * Loads one reward video ad for the reward slot through KsAdSDK, plays it in the given activity
 * and passes its events on to OnAdListener. showRewardVideoAD builds a one-ad scene from the slot
 * ID in AppDataManager. On load, the first ad goes to showAd, which installs two listeners and
 * then starts playback with sound on. The reward listener keeps a flag for each ad so that
 * onReward is reported at most once, however many verify callbacks arrive. Load failures report
 * onError, and SDK errors also send the value 4 to OnAdErrorListener.
 */
package com.ad.kuaishou;

import android.app.Activity;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInnerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class AdRewardVideo{
    /**
     * The holder class is loaded on the first getInstance call, and class initialization creates
     * exactly one instance.
     */
    private static class AdRewardVideoHolder{
        private static final AdRewardVideo sInstance=new AdRewardVideo();
    }
    public static AdRewardVideo getInstance(){
        return AdRewardVideoHolder.sInstance;
    }

    /**
     * 激励视频广告
     */
    public void showRewardVideoAD(Activity activity, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener){
        LogUtils.v("AdRewardVideo","showRewardVideoAD 广告id:"+AppDataManager.getInstance().getAppData().getKsRewardVideoId());
        KsScene scene = new KsScene.Builder(Long.valueOf(AppDataManager.getInstance().getAppData().getKsRewardVideoId()))
                .adNum(1)//待请求的广告数量
                .build();
        // When the SDK returns no load manager, no request is made and no listener is told.
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtils.v("AdRewardVideo","onError code=" + code + " msg=" + msg);
                    if (onAdListener != null) {
                        onAdListener.onError();
                    }
                    // Only SDK errors reach onAdErrorListener; an empty or null list below goes to
                    // onAdListener.onError alone.
                    if (onAdErrorListener != null) {
                        onAdErrorListener.onError(4);
                    }
                }

                // This result callback is only logged; display waits for onRewardVideoAdLoad.
                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                    LogUtils.v("AdRewardVideo","onRewardVideoResult");
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    LogUtils.v("AdRewardVideo","onRewardVideoAdLoad adList="+(list == null ? 0 : list.size()));
                    if (list != null && !list.isEmpty()) {
                        showAd(activity, list.get(0), onAdListener);
                        // onShow(4) is sent here on load and again from each onAdShow in showAd's
                        // inner listener, so a listener can receive it more than once per ad.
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

    private void showAd(Activity activity, KsRewardVideoAd ksRewardVideoAd, OnAdListener onAdListener) {
        LogUtils.v("AdRewardVideo","showAd");
        // Clicks and shows from any KsInnerAd reported for this video go to the same onAdListener
        // as the main ad's, so a caller cannot tell which one fired.
        ksRewardVideoAd.setInnerAdInteractionListener(new KsInnerAd.KsInnerAdInteractionListener() {
            @Override
            public void onAdClicked(KsInnerAd ksInnerAd) {
                LogUtils.v("AdRewardVideo","onAdClicked KsInnerAd");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdShow(KsInnerAd ksInnerAd) {
                LogUtils.v("AdRewardVideo","onAdShow");
                if (onAdListener != null) {
                    onAdListener.onShow(4);
                }
            }
        });
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            // Each ad gets its own flag, because showAd creates a new listener every time it is
            // called. Once the flag is set, no later verify callback for that ad calls onReward.
            private boolean mRewarded;

            @Override
            public void onAdClicked() {
                LogUtils.v("AdRewardVideo","onAdClicked");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            // Close is reported on page dismiss whether or not a reward was granted, so callers
            // must track the reward through onReward themselves.
            @Override
            public void onPageDismiss() {
                LogUtils.v("AdRewardVideo","onPageDismiss");
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            // Play errors are only logged; once playback has started the caller gets no onError.
            @Override
            public void onVideoPlayError(int i, int i1) {
                LogUtils.v("AdRewardVideo","onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.v("AdRewardVideo","onVideoPlayEnd");
            }

            // A skip is only logged. It grants a reward only if a verify callback also fires.
            @Override
            public void onVideoSkipToEnd(long l) {
                LogUtils.v("AdRewardVideo","onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.v("AdRewardVideo","onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                LogUtils.v("AdRewardVideo","onRewardVerify");
                // With a null onAdListener the flag stays false, because the check comes before
                // the assignment.
                if (onAdListener != null && !mRewarded) {
                    mRewarded = true;
                    // onReward can be reached from both onRewardVerify and onRewardStepVerify, but
                    // one ad delivers onReward once only.
                    onAdListener.onReward();
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                LogUtils.v("AdRewardVideo","onRewardStepVerify taskType="+taskType+" currentTaskStatus="+currentTaskStatus);
                // Any step verification grants the reward whatever its arguments; for example,
                // taskType=1 with currentTaskStatus=0 still sets mRewarded and calls onReward. If
                // onRewardVerify then arrives, it does nothing.
                if (onAdListener != null && !mRewarded) {
                    mRewarded = true;
                    onAdListener.onReward();
                }
            }

            // The extra reward is only logged and never reaches onAdListener.
            @Override
            public void onExtraRewardVerify(int i) {
                LogUtils.v("AdRewardVideo","onExtraRewardVerify");
            }
        });
        // Called after both listeners are set, so they are in place when playback begins.
        ksRewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build());
    }

    public void destroy() {

    }
}
