/*
 * Loads a Baidu reward video and plays it as soon as loading finishes. showRewardVideoAD
 * constructs the ad with its listener, sets the user, extra info and bid floor, then calls load().
 * onAdLoaded turns on the reward countdown and shows the ad, and onRewardVerify(true) is the only
 * path to onReward. Failures go to onAdListener.onError, and onAdFailed also notifies
 * onAdErrorListener.
 */
package com.ad.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;

public class AdRewardVideo {

    /**
     * Holds the latest ad; destroy() clears it, which also stops an ad that is still loading from
     * being shown.
     */
    private RewardVideoAd mRewardVideoAd;

    public static AdRewardVideo getInstance() {
        return AdRewardVideoHolder.sInstance;
    }

    public void showRewardVideoAD(Activity activity, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        // The listener keeps the ad it was created with, so onAdLoaded shows that ad even if a
        // later request has replaced mRewardVideoAd.
        final RewardVideoAd[] loadingAd = new RewardVideoAd[1];
        // The one-slot array lets the anonymous listener reach the ad built in this same
        // expression, which a final local could not do because it is not yet assigned when the
        // listener is created.
        mRewardVideoAd = loadingAd[0] = new RewardVideoAd(activity, AppDataManager.getInstance().getAppData().getBaiduRewardVideoId(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.v("AdRewardVideo", "onAdShow");
                if (onAdListener != null) {
                    onAdListener.onShow(3);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.v("AdRewardVideo", "onAdClick");
                if (onAdListener != null) {
                    onAdListener.onClick();
                }
            }

            // The float from the SDK is only logged; close always maps to onClose whether or not a
            // reward was granted.
            @Override
            public void onAdClose(float v) {
                LogUtils.v("AdRewardVideo", "onAdClose v=" + v);
                if (onAdListener != null) {
                    onAdListener.onClose();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.v("AdRewardVideo", "onAdFailed s=" + s);
                if (onAdListener != null) {
                    onAdListener.onError();
                }
                if (onAdErrorListener != null) {
                    onAdErrorListener.onError(3);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.v("AdRewardVideo", "onVideoDownloadSuccess");
            }

            // A video download failure reports onError only to onAdListener, not to
            // onAdErrorListener.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.v("AdRewardVideo", "onVideoDownloadFailed");
                if (onAdListener != null) {
                    onAdListener.onError();
                }
            }

            @Override
            public void playCompletion() {
                //播放完成
                LogUtils.v("AdRewardVideo", "playCompletion");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.v("AdRewardVideo", "onAdLoaded");
                // The check reads the field, not loadingAd[0], so once destroy() has nulled it a
                // load that finishes later is not shown.
                if (mRewardVideoAd != null) {
                    loadingAd[0].setUseRewardCountdown(true);
                    loadingAd[0].show();
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogUtils.v("AdRewardVideo", "onAdSkip v=" + v);
            }

            @Override
            public void onRewardVerify(boolean b) {
                LogUtils.v("AdRewardVideo", "onRewardVerify b=" + b);
                // onRewardVerify(false) is only logged, so onReward fires just for a verified
                // reward.
                if (b) {
                    if (onAdListener != null) {
                        onAdListener.onReward();
                    }
                }
            }
        });
        mRewardVideoAd.setUserId("user123456");
        mRewardVideoAd.setExtraInfo("aa?=bb&cc?=dd");
        mRewardVideoAd.setBidFloor(100);
        mRewardVideoAd.load();
    }


    public void destroy() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
    }

    private static class AdRewardVideoHolder {
        private static final AdRewardVideo sInstance = new AdRewardVideo();
    }
}
