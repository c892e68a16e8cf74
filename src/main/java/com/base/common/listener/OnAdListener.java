/*
 * Callback interface for an ad's lifecycle, from load and render of its view through show, click,
 * close and reward.
 */
package com.base.common.listener;

import android.view.View;

public interface OnAdListener {
    void onLoad();

    void onRender(View expressView);

    void onShow(int interaction_type);

    void onClick();

    void onError();

    void onClose();

    void onReward();
}
