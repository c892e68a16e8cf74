/*
 * Pager callbacks; note that onPageRelease takes isNext before position, unlike onPageSelected.
 */
package com.qu.browser.interfaces;

public interface OnViewPagerListener {
    public void onInitComplete();

    public void onPageSelected(int position, boolean isNext);

    public void onPageRelease(boolean isNext, int position);
}
