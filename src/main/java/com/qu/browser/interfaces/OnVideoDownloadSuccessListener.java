/*
 * Two callbacks: onAlbum takes a chapterInfo string, and onWxShare takes no arguments.
 */
package com.qu.browser.interfaces;

public interface OnVideoDownloadSuccessListener {

    public void onAlbum(String chapterInfo);
    public void onWxShare();

}
