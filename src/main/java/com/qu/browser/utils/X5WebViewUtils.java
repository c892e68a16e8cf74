/*
 * Applies the same two-step JavaScript injection as WebViewUtils to the Tencent X5 WebView
 * (com.tencent.smtt.sdk.WebView). That is a separate type from android.webkit.WebView, so the
 * Android helpers cannot take it. It has the same hide methods and hideStatic set, plus
 * hideTecent, which finds its element by id instead of by class.
 */
package com.qu.browser.utils;

import com.tencent.smtt.sdk.WebView;

public class X5WebViewUtils {
    /**
     * Runs five hide scripts in sequence; hideLogin and hideTecent are not included and must be
     * called separately.
     */
    public static void hideStatic(WebView view){
        hideStudyHeader(view);
        hideStudyUser(view);
        hideStudyFooter(view);
        hideOpenInApp(view);
        hideAppDownloadTip(view);
    }

    public static void hideStudyHeader(WebView view) {
        // Defines the function first and then calls it; reversing these two loads would call a
        // name the page does not have yet.
        view.loadUrl("javascript:function hideStudyHeader() { document.getElementsByClassName('m-book-header')[0].style.display='none';}");
        view.loadUrl("javascript:hideStudyHeader();");
    }

    public static void hideStudyUser(WebView view){
        view.loadUrl("javascript:function hideStudyUser() { document.getElementsByClassName('layout-container')[0].style.display='none';}");
        view.loadUrl("javascript:hideStudyUser();");
    }

    public static void hideStudyFooter(WebView view){
        view.loadUrl("javascript:function hideStudyFooter() { document.getElementsByClassName('footer-container')[0].style.display='none';}");
        view.loadUrl("javascript:hideStudyFooter();");
    }
    //open in app
    public static void hideOpenInApp(WebView view){
        view.loadUrl("javascript:function hideOpenInApp() { document.getElementsByClassName('index-module_openInAppBtn_P94L1')[0].style.display='none';}");
        view.loadUrl("javascript:hideOpenInApp();");
    }

    //hidelogin
    public static void hideLogin(WebView view){
        view.loadUrl("javascript:function hideLogin() { document.getElementsByClassName('ant-modal-root')[0].style.display='none';}");
        view.loadUrl("javascript:hideLogin();");
    }

    //hideAppDownloadTip
    public static void hideAppDownloadTip(WebView view){
        view.loadUrl("javascript:function hideAppDownloadTip() { document.getElementsByClassName('m-app-download-tip')[0].style.display='none';}");
        view.loadUrl("javascript:hideAppDownloadTip();");
    }

    //hideTecent
    public static void hideTecent(WebView view){
        // getElementById returns a single element or null. If the id is missing, the style access
        // throws inside the page and nothing is hidden.
        view.loadUrl("javascript:function hideTecent() { document.getElementById('workbench-float-widgets').style.display='none';}");
        view.loadUrl("javascript:hideTecent();");
    }
}
