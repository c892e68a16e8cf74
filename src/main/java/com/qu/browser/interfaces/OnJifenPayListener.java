/*
 * Callback that reports through one boolean whether an operation succeeded.
 */
package com.qu.browser.interfaces;

public interface OnJifenPayListener {

    public void onResult(boolean isSuccess);

}
