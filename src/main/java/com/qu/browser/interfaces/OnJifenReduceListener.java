/*
 * Callback that returns two integers, point and appValue, in one result.
 */
package com.qu.browser.interfaces;

public interface OnJifenReduceListener {

    public void onResult(int point, int appValue);

}
