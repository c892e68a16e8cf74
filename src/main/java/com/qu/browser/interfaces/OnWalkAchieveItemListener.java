/*
 * Click callback carrying two integers, type and money.
 */
package com.qu.browser.interfaces;

public interface OnWalkAchieveItemListener {
    public void onClicked(int type, int money);

}
