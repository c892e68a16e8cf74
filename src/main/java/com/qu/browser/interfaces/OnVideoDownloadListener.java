/*
 * Click callback that receives a single chapterInfo string argument.
 */
package com.qu.browser.interfaces;

public interface OnVideoDownloadListener {

    public void onClick(String chapterInfo);

}
