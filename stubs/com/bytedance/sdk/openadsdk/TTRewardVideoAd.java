// Stand-in for the ByteDance CSJ ad SDK TTRewardVideoAd: shows at once; the video ends, rewards and
// closes on the next main-loop turn.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays no video and ignores the activity and scene; with a listener set, every show reports a
 * valid reward of amount 1, and getInteractionType is fixed at 0.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public int getInteractionType() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        final RewardAdInteractionListener l = mListener;
        if (l == null) return;
        l.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onVideoComplete();
            l.onRewardVerify(true, 1, "", 0, "");
            l.onRewardArrived(true, 0, new Bundle());
            l.onAdClose();
        });
    }
}
