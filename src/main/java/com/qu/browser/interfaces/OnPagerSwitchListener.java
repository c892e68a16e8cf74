/*
 * Single-method callback that receives one int position in onSwitch.
 */
package com.qu.browser.interfaces;

public interface OnPagerSwitchListener {
    public void onSwitch(int position);
}
