/*
 * Shows the page named by the launching intent's data URI in an X5WebView inside a scroll view,
 * with a banner ad added to the parent layout. The client scrolls back to the top on each
 * navigation and lets AppManager hide parts of each finished page; onDestroy tears the WebView
 * down.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ad.manager.AdManager;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.manager.AppManager;
import com.qu.browser.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NewsDetailActivity extends BaseActivity {

    private LinearLayout mParetLayout;

    private X5WebView mWebView;

    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is swallowed, so later steps such as loading or the ad banner
        // are skipped while the activity stays open.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_news_detail);

            initWindow();

            mParetLayout = findViewById(R.id.ll_new_detail);
            mScrollView = findViewById(R.id.sl_scroll_view);

            mWebView = findViewById(R.id.news_detail_webview);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view,
                        WebResourceRequest request) {
                    // Resets the outer scroll view before the default handling, so each new page
                    // starts at its top.
                    mScrollView.scrollTo(0, 0);
                    return super.shouldOverrideUrlLoading(view, request);
                }

                public void onPageFinished(WebView webView, String url) {
                    // AppManager.hideInNews runs on the page before the default onPageFinished
                    // handling.
                    AppManager.getInstance().hideInNews(webView);
                    super.onPageFinished(webView, url);
                }
            });

            loadData();
            initAd();
        } catch (Exception e) {}
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initAd() {
        AdManager.getInstance().showAdBanner(this, mParetLayout);
    }

    private void loadData() {
        try {
            Intent intent = getIntent();
            // A missing data URI throws here and is caught, which leaves the WebView empty.
            mWebView.loadUrl(intent.getData().toString());
        } catch (Exception e) {}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops and detaches the WebView, stops cookie sync, then destroys it and drops the
        // reference.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();
            mWebView.setWebViewClient(null);
            CookieSyncManager.getInstance().stopSync();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
