/*
 * Callback interface for ad outcomes: error, close, click and reward, none taking arguments.
 */
package com.base.common.listener;

public interface AdBackListener {
    void onError();

    void onClose();

    void onClick();

    void onReward();
}
