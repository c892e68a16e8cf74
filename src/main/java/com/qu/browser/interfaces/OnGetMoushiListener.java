/*
 * Single-method callback that hands back a result as a raw JSON string.
 */
package com.qu.browser.interfaces;

public interface OnGetMoushiListener {
    void onResult(String json);
}
