/*
 * The settings are applied in the constructor, so every instance gets them, inflated or built in
 * code. Wide viewport with overview mode loads a page zoomed out to the screen width, and pinch
 * zoom works without on-screen zoom buttons.
 */
package com.qu.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view, with scripts, DOM storage and a page-wide viewport on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }
}
