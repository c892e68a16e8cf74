/*
 * Loads Constants.MOVIE_URL into a full-screen web view with JavaScript and DOM storage on.
 * Requests whose URL ADFilterTool lists as ads are answered with an empty script. When the page
 * shows a video full screen, the web view is detached from its parent, the video goes into a
 * separate frame and the screen turns to landscape; hiding the video reverses these steps and
 * returns to portrait. The back key walks the web history before closing, and the toolbar offers
 * back, forward, reload and close.
 */
package com.qu.browser.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.qu.browser.R;
import com.qu.browser.config.Constants;
import com.qu.browser.utils.ADFilterTool;

/**
 * The movie site, the twin of MusicActivity: a full-screen web view with back, forward, reload and
 * close, ads filtered, and videos played full screen in landscape.
 */
public class MovieActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout mParentFrameLayout;
    private FrameLayout mVideoFrameLayout;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_fullscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mParentFrameLayout = findViewById(R.id.fl_parent);
        mVideoFrameLayout = findViewById(R.id.fl_video_view);
        findViewById(R.id.ll_ic_back).setOnClickListener(this);
        findViewById(R.id.ll_ic_forward).setOnClickListener(this);
        findViewById(R.id.ll_ic_home).setOnClickListener(this);
        findViewById(R.id.ll_web_close).setOnClickListener(this);

        mWebView = findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays the page out at its own width and zooms
        // it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (ADFilterTool.isInAdUrls(getApplicationContext(), request.getUrl().toString())) {
                    // A response with a null stream serves the ad URL as empty content instead of
                    // loading it.
                    return new WebResourceResponse("text/javascript", "utf-8", null);
                }
                // Every other URL loads normally.
                return super.shouldInterceptRequest(view, request);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The video view now shown full screen, or null. It tells onHideCustomView whether
            // there is anything to undo.
            private View mCustomView;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The web view leaves its parent while the video plays and is added back when it
                // hides.
                mParentFrameLayout.removeView(mWebView);
                mVideoFrameLayout.addView(view);
                mVideoFrameLayout.setVisibility(View.VISIBLE);
                mCustomView = view;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // Without a prior show, mCustomView is null and nothing happens, so the web view
                // is not added to its parent a second time.
                if (mCustomView != null) {
                    mVideoFrameLayout.removeAllViews();
                    mVideoFrameLayout.setVisibility(View.GONE);
                    mParentFrameLayout.addView(mWebView);
                    mCustomView = null;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        mWebView.loadUrl(Constants.MOVIE_URL);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detached from the layout before destroy, so no view still holds a destroyed WebView.
        mParentFrameLayout.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ic_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.ll_ic_forward:
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                break;
            case R.id.ll_ic_home:
                // The home button reloads the current page; it does not return to MOVIE_URL.
                mWebView.reload();
                break;
            case R.id.ll_web_close:
                finish();
                break;
        }
    }
}
