/*
 * Callback with one onTouch method that takes no arguments.
 */
package com.qu.browser.interfaces;

public interface OnFundBannerTouchListener {
    public void onTouch();
}
