/*
 * Callback reporting a scroll event with a single boolean isShown flag.
 */
package com.qu.browser.interfaces;

public interface OnBannerViewPagerListener {
    public void onScroll(boolean isShown);
}
