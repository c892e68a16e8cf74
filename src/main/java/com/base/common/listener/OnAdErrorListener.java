/*
 * Callback reporting that an ad failed to display, with its position.
 */
package com.base.common.listener;

public interface OnAdErrorListener {
    /**
     * 广告显示失败
     */
    void onError(int adPosition);
}
