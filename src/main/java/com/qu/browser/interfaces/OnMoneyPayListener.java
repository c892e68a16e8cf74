/*
 * Callback that reports success or failure as a single boolean.
 */
package com.qu.browser.interfaces;

public interface OnMoneyPayListener {

    public void onResult(boolean isSuccess);

}
