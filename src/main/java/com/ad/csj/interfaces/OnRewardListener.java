/*
 * Callbacks that a reward-video flow reports to, from fetch through close.
 */
package com.ad.csj.interfaces;

public interface OnRewardListener {
    void onResult(boolean isReward);
    void onAdFetch(int ecpm);
    void onAdClick();
    void onVideoComplete();
    void onAdClose();
}
