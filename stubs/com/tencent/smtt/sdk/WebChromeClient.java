// Stand-in for Tencent X5's WebChromeClient: the platform client, handing its callbacks on to the X5-typed ones.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Unlike X5's, this client extends the platform one and casts its views.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    @Override
    public void onProgressChanged(android.webkit.WebView view, int progress) {
        onProgressChanged((WebView) view, progress);
    }

    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        onReceivedTitle((WebView) view, title);
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        onReceivedIcon((WebView) view, icon);
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }
}
