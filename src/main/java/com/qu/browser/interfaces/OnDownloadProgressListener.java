/*
 * Single-method callback that receives progress as a float value.
 */
package com.qu.browser.interfaces;

public interface OnDownloadProgressListener {
    void onProgress(float progress);
}
