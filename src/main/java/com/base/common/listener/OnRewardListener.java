/*
 * Callback for a reward ad: reward result, close, completion, click and fetch error code.
 */
package com.base.common.listener;

public interface OnRewardListener {

    void onReward(boolean given);

    void onAdClose();

    void onVideoComplete();

    void onAdClick();

    void onAdFetch(int errorCode);

}
