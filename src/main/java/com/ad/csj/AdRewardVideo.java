/*
 * Loads a reward video ad, plays it as soon as its video is cached, and relays playback events and
 * rewards to the caller. loadAd sends the request. onRewardVideoAdLoad stores the ad and binds
 * interaction callbacks through bindAdListener, and a cache callback then shows the ad on the
 * given Activity. Load errors go to OnAdErrorListener, while show, bar click, close and valid
 * reward events go to OnAdListener. The Activity and both listeners are captured per request
 * rather than kept in fields, so each load reports to the callers that started it. destroy only
 * drops the stored ad reference.
 */
package com.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class AdRewardVideo {

    /**
     * Lazily created single instance, built when getInstance first loads the holder class.
     */
    private static class AdRewardVideoHolder {
        private static final AdRewardVideo sInstance = new AdRewardVideo();
    }

    public static AdRewardVideo getInstance() {
        return AdRewardVideoHolder.sInstance;
    }

    private Context mContext;
    private TTAdNative mTTAdNative;
    /**
     * Set when an ad loads, read by the no-argument cache callback to decide what to show, and
     * cleared by destroy.
     */
    private TTRewardVideoAd mTTRewardVideoAd;

    public void init(Context context, TTAdNative ttAdNative) {
        this.mContext = context;
        this.mTTAdNative = ttAdNative;
    }

    /**
     * 加载ad
     */
    public void loadAd(Activity activity, float expressViewWidth, float expressViewHeight, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        // Needs init to have set mContext when no TTAdNative was supplied, since the loader is
        // built from it here.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        }
        AdSlot adSlot = createAdSlot(expressViewWidth, expressViewHeight);

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.v("AdRewardVideo", "loadAd onError code=" + code + " message=" + message);
                if (onAdErrorListener != null) {
                    onAdErrorListener.onError(1);
                }
            }

            //视频资源缓存完成后的回调
            @Override
            public void onRewardVideoCached() {
                // Shows the stored ad on the Activity captured from this request. If no ad has
                // been stored yet, nothing is shown.
                LogUtils.v("AdRewardVideo", "loadAd onRewardVideoCached");
                //缓存完成后展示广告
                if (mTTRewardVideoAd != null) {
                    mTTRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.v("AdRewardVideo", "loadAd onRewardVideoCached ttRewardVideoAd");
                // Shows the ad passed in here only when none is stored. If both cache callbacks
                // fire after onRewardVideoAdLoad, the ad is therefore shown once, by the
                // no-argument callback.
                if (mTTRewardVideoAd == null) {
                    ttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.v("AdRewardVideo", "loadAd onRewardVideoAdLoad type=" + ttRewardVideoAd.getInteractionType());
                // Stored before binding so that the cache callbacks can find it. The null check
                // guards only the listener binding.
                mTTRewardVideoAd = ttRewardVideoAd;
                if (mTTRewardVideoAd != null) {
                    bindAdListener(activity, mTTRewardVideoAd, onAdListener);
                }
            }
        });
    }

    public void destroy() {
        LogUtils.v("AdRewardVideo", "release");
        mTTRewardVideoAd = null;
    }

    private AdSlot createAdSlot(float expressViewWidth, float expressViewHeight) {
        // The request carries the reward video slot id from app data, allows deep links, and sets
        // the playback orientation.
        return new AdSlot.Builder()
                .setCodeId(AppDataManager.getInstance().getAppData().getCsjRewardVideoId())
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setOrientation(1)//视频播放方向
                .build();
    }

    private void bindAdListener(Activity activity, TTRewardVideoAd ad, OnAdListener onAdListener) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.v("AdRewardVideo", "bindAdListener onAdShow");
                if (onAdListener != null) {
                    // onShow always receives the constant 1, as in the other ad wrappers in this
                    // package.
                    onAdListener.onShow(1);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.v("AdRewardVideo", "bindAdListener onAdVideoBarClick");
                if (onAdListener != null) {
                    // Only a tap on the video bar is reported to the caller as a click.
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.v("AdRewardVideo", "bindAdListener onAdClose");
                if (onAdListener != null) {
                    // onClose is reported on every close, whether or not onReward has fired.
                    onAdListener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                // Completion, video errors and skips are only logged; the caller is not told about
                // them.
                LogUtils.v("AdRewardVideo", "bindAdListener onVideoComplete");
            }

            @Override
            public void onVideoError() {
                LogUtils.v("AdRewardVideo", "bindAdListener onVideoError");
            }

            //奖励验证回调，奖励由onRewardArrived处理
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                LogUtils.v("AdRewardVideo", "bindAdListener onRewardVerify");
                // Calls onReward on each valid arrival. rewardType and extraInfo are not passed on.
                if (isRewardValid && onAdListener != null) {
                    onAdListener.onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.v("AdRewardVideo", "bindAdListener onSkippedVideo");
            }
        });
    }

}
