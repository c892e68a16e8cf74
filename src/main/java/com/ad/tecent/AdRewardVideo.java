/*
 * Loads and shows rewarded video ads through the ad SDK's RewardVideoAD, held in one shared
 * instance of this class. loadAdRewardVideo only preloads. showAdRewardVideo builds a fresh ad,
 * reports its bidding result, and shows it as soon as it loads. Both paths wrap the caller's
 * OnAdListener in an SDK listener that logs each event and forwards error, click and close, and
 * the show path also forwards the reward. Both paths share the single mRewardVideoAD field, and
 * destroy clears it on error or close.
 */
package com.ad.tecent;

import android.app.Activity;
import android.content.Context;

import com.ad.tecent.utils.BiddingC2SUtils;
import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.google.gson.Gson;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class AdRewardVideo {
    /**
     * The one ad object both paths use. It is null until a load or show builds it, and null again
     * after destroy.
     */
    private RewardVideoAD mRewardVideoAD;

    /**
     * Holder idiom: the JVM creates sInstance lazily and only once, on the first getInstance call.
     */
    private static class AdRewardVideoHolder {
        private static final AdRewardVideo sInstance = new AdRewardVideo();
    }

    public static AdRewardVideo getInstance() {
        return AdRewardVideoHolder.sInstance;
    }

    /*
     * 创建激励视频广告
     * */
    public void loadAdRewardVideo(Context context, final OnAdListener onAdListener) {

        // A new listener is made on each call, but it is attached only when no ad is held yet. If
        // one exists, loadAD runs again on it and events still go to the listener it was built
        // with.
        RewardVideoADListener videoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.v("AdRewardVideo", "onADLoad");
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.v("AdRewardVideo", "onError");
                // Clearing the field on error or close means the next load builds a new ad instead
                // of reusing this one.
                AdRewardVideo.this.destroy();
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.v("AdRewardVideo", "onVideoCached");
            }

            @Override
            public void onADShow() {
                LogUtils.v("AdRewardVideo", "onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtils.v("AdRewardVideo", "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.v("AdRewardVideo", "onReward");
            }

            @Override
            public void onADClick() {
                LogUtils.v("AdRewardVideo", "onADClick");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.v("AdRewardVideo", "onVideoComplete");
            }

            @Override
            public void onADClose() {
                LogUtils.v("AdRewardVideo", "onADClose");
                AdRewardVideo.this.destroy();
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

        };

        if (mRewardVideoAD == null) {
            mRewardVideoAD = new RewardVideoAD(context, AppDataManager.getInstance().getAppData().getGdtRewardId(), videoADListener);
        }
        mRewardVideoAD.loadAD();
    }

    /*
     * 展示广告
     * */

    public void showAdRewardVideo(Activity activity, final OnAdListener onAdListener, final OnAdErrorListener onAdErrorListener)  {

        RewardVideoADListener videoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.v("AdRewardVideo", "onADLoad");
                // These getters read the shared field, so this relies on the field still holding
                // the ad this call built when the SDK reports the load.
                LogUtils.v("AdRewardVideo", "onADLoad eCPMLevel=" + mRewardVideoAD.getECPMLevel() + ", ECPM="
                        + mRewardVideoAD.getECPM() + " ,video duration=" + mRewardVideoAD.getVideoDuration()
                        + ", testExtraInfo=" + mRewardVideoAD.getExtraInfo().get("mp")
                        + ", request_id=" + mRewardVideoAD.getExtraInfo().get("request_id"));
                // Bidding is reported before the validity check, so it runs for every loaded ad,
                // even one that is then not shown.
                reportBiddingResult(mRewardVideoAD);
                // An ad that is no longer valid is dropped: nothing is shown and no listener is
                // called.
                if (mRewardVideoAD.isValid()) {
                    mRewardVideoAD.showAD(activity);
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.v("AdRewardVideo", "AdError adError=" + new Gson().toJson(adError));
                AdRewardVideo.this.destroy();
                if (onAdListener != null) {
                    onAdListener.onError();
                }
                // Both listeners hear of the failure, and the error listener gets the fixed code
                // 2.
                if (onAdErrorListener != null) {
                    onAdErrorListener.onError(2);
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.v("AdRewardVideo", "onVideoCached");
            }

            @Override
            public void onADShow() {
                LogUtils.v("AdRewardVideo", "onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtils.v("AdRewardVideo", "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.v("AdRewardVideo", "onReward");
                // Only this show path forwards the reward; the preload listener just logs it.
                if (onAdListener != null) {
                    onAdListener.onReward();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.v("AdRewardVideo", "onADClick");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.v("AdRewardVideo", "onVideoComplete");
            }

            @Override
            public void onADClose() {
                LogUtils.v("AdRewardVideo", "onADClose");
                AdRewardVideo.this.destroy();
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

        };

        // Unlike the preload path, a new ad is always built here, replacing any ad already held.
        // The application context goes to the SDK object, and the activity itself is used only for
        // showAD.
        mRewardVideoAD = new RewardVideoAD(activity.getApplicationContext(), AppDataManager.getInstance().getAppData().getGdtRewardId(), videoADListener, true);
        mRewardVideoAD.loadAD();
    }

    /**
     * Hands the loaded ad to BiddingC2SUtils, which does the win/loss reporting.
     */
    private void reportBiddingResult(RewardVideoAD mRewardVideoAD) {
        BiddingC2SUtils.reportBiddingWinLoss(mRewardVideoAD);
    }

    /**
     * Only drops the reference, so the next load builds a new RewardVideoAD.
     */
    public void destroy() {
        if (mRewardVideoAD != null) {
            mRewardVideoAD = null;
        }
    }
}
