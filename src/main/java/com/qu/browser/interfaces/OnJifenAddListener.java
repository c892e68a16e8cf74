/*
 * Callback that returns two integers, jifenNum and jifenTotal, in one result.
 */
package com.qu.browser.interfaces;

public interface OnJifenAddListener {

    public void onResult(int jifenNum, int jifenTotal);

}
