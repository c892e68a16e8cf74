/*
 * Callback giving float progress updates and a final path string.
 */
package com.qu.browser.interfaces;

public interface OnDownloadListener {

    public void onProgress(float progress);

    public void onDownloadFinish(String path);

}
