/*
 * Two-outcome callback: onSuccess delivers a BrowserConfig, and onFailed carries no data.
 */
package com.qu.browser.interfaces;

import com.qu.browser.data.BrowserConfig;

public interface OnBrowserConfigListener {
    public void onSuccess(BrowserConfig config);

    public void onFailed();
}
