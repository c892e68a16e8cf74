/*
 * Single-method callback that receives one Website object.
 */
package com.qu.browser.interfaces;

import com.qu.browser.feature.home.data.Website;

public interface OnWebsiteClickListener {
    void onWebsiteIconClicked(Website website);
}
