/*
 * Single-method callback that reports completion with one boolean success flag.
 */
package com.qu.browser.interfaces;

public interface OnFeedBackListener {

    public void onBack(boolean isSuccess);

}
