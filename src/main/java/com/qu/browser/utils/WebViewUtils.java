/*
 * Hides parts of a page shown in an Android WebView by injecting JavaScript through loadUrl. Each
 * hide method loads two javascript: URLs in order: the first defines a named page function that
 * sets display to 'none' on the first element with a given CSS class, and the second calls that
 * function. hideStatic runs five of these one after another and leaves out hideLogin, which
 * callers run on their own. The class also holds a list of class-name keys and a local-resource
 * lookup.
 */
package com.qu.browser.utils;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewUtils {

    /**
     * Public, mutable array of class-name fragments; no method in this class reads it.
     */
    public static String[] HIDE_KEYS = new String[]{
            "H5DocReader-module_topOnboardingBanner",
            "H5DocReader-module_headMeta",
            "H5DocReader-module_reward",
            "H5DocReader-module_meta",
            "H5DocReader-module_actions",
            "ReaderWatchlist-module_watch",
            "H5DocReader-module_toolbar",
            "m-doc-comments",
            "BookFacade-module_facade"
    };

    /**
     * 不提供本地资源，始终返回 null
     */
    public static WebResourceResponse getLocalWebViewFile(Context context, String url) {
        return null;
    }

    /**
     * The calls do not depend on each other. If a class is absent, that script's [0] lookup is
     * undefined and the style access throws inside the page, but the Java side still sends the
     * remaining scripts.
     */
    public static void hideStatic(WebView view){
        hideStudyHeader(view);
        hideStudyUser(view);
        hideStudyFooter(view);
        hideOpenInApp(view);
        hideAppDownloadTip(view);
    }

    public static void hideStudyHeader(WebView view) {
        // The second loadUrl relies on the first having already put hideStudyHeader into the
        // page's global scope, so the two must stay in this order. Only the first matching element
        // is hidden.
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
}
