// Stand-in for the Baidu Mobads SDK RewardVideoAd: loads at once (onAdFailed for an empty ad place
// id); once shown the video ends, rewards and closes on the next main-loop turn.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {
    private final String mAdPlaceId;
    private final RewardVideoAdListener mListener;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdLoaded();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        mAdPlaceId = adPlaceId;
        mListener = listener;
    }

    public void setUseRewardCountdown(boolean use) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setBidFloor(int floor) {
    }

    public void load() {
        if (TextUtils.isEmpty(mAdPlaceId)) mListener.onAdFailed("no ad place id");
        else mListener.onAdLoaded();
    }

    public void show() {
        mListener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.playCompletion();
            mListener.onRewardVerify(true);
            mListener.onAdClose(1f);
        });
    }
}
