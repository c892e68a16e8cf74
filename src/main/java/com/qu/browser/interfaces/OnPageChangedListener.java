/*
 * Page selection and release callbacks with position and isBottom, plus an init-complete call.
 */
package com.qu.browser.interfaces;

public interface OnPageChangedListener {
    public void onPageSelected(int position, boolean isBottom);


    public void onPageRelease(int position, boolean isBottom);

    public void onPageInitComplete();
}
