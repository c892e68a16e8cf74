/*
 * Opens a fixed study page in a JavaScript-enabled WebView and hides chosen page elements before
 * the user sees them. After each page finishes, injected JavaScript sends the page HTML to
 * InJavaScriptLocalObj.showSource on a WebView background thread. That method extracts class names
 * that start with WebViewUtils.HIDE_KEYS entries and posts HIDE_DYNAMIC messages. StudyHandler
 * runs these on the main thread, where hideDynamic injects script that hides each element. A
 * SHOW_WEBVIEW message, posted 1500 ms after each finish, replaces the loading text with the
 * WebView.
 */
package com.qu.browser.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.StudyData;
import com.qu.browser.utils.WebViewUtils;

import java.lang.ref.WeakReference;

/**
 * 学习资料
 */
public class StudyActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private ImageView mImageViewBack;
    /**
     * The WebView last reported by onPageFinished; hideDynamic does nothing until the first page
     * has finished and set it.
     */
    private WebView mDynamicWebView;
    /**
     * The layout the WebView is removed from in onDestroy before it is destroyed.
     */
    private LinearLayout mLlParent;
    // 加载中显示的文字
    private TextView mTvLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        initWindow();
        initView();
        initData();
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Moves calls from the JavaScript bridge thread onto the main thread; it holds the activity
     * weakly and is cleared in onDestroy.
     */
    private StudyHandler mHandler = new StudyHandler(this);
    private final static int HIDE_DYNAMIC = 1;
    private final static int SHOW_WEBVIEW = 2;

    private void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mImageViewBack.setOnClickListener(this);
        mWebView = findViewById(R.id.webview);
        mTvLoading = findViewById(R.id.tv_loading);
        mLlParent = findViewById(R.id.ll_parent);
    }

    private void initData() {
        // Turns on JavaScript, zoom, wide viewport, multiple windows, DOM storage, databases and
        // geolocation; LOAD_DEFAULT uses the cache only under normal HTTP cache rules.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        //support localStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //support geolocation
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //用于设置webview访问网络的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Makes InJavaScriptLocalObj reachable from pages as window.local_obj before the first
        // load, so the script injected in onPageFinished can call showSource.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");      //开启js调用本地方法
        // 支持https中数据可以请求http数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.0 and later, http resources are allowed inside https pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("StudyActivity", "shouldOverrideUrlLoading url=" + url);
                // Leaving the start page address hides the WebView until that page's delayed
                // SHOW_WEBVIEW; the super result still lets the WebView perform the navigation.
                if (!url.contains("https://www.yuque.com/sample-user/cognition")) {
                    hideWebView();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // WebViewUtils.hideStatic runs at page start and again after the page finishes.
                WebViewUtils.hideStatic(view);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mDynamicWebView = webView;
                // Sends the html element's full innerHTML to showSource, which finds the class
                // names to hide.
                webView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                WebViewUtils.hideStatic(webView);
                // 处理webview显示
                handleShowWebview();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On Android 5.0 and later, a non-null response from
                // WebViewUtils.getLocalWebViewFile for the request path is served in place of the
                // network; null falls back to the default handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String pathString = request.getUrl().getPath();
                    request.getUrl().toString();
                    WebResourceResponse response = WebViewUtils.getLocalWebViewFile(getApplicationContext(), pathString);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        // The start address is fixed here; shouldOverrideUrlLoading compares other navigations
        // against it.
        mWebView.loadUrl("https://www.yuque.com/sample-user/cognition");
    }

    /**
     * Several finished pages queue several messages, and each one simply shows the WebView again.
     */
    private void handleShowWebview() {
        Message message = new Message();
        message.what = SHOW_WEBVIEW;
        // 延迟一段时间显示
        mHandler.sendMessageDelayed(message, 1500);
    }

    /**
     * Runs on the JavaScript bridge thread; the Message carries the StudyData to the main thread,
     * where the WebView may be touched.
     */
    private void handleHideDynamic(StudyData studyData) {
        Message message = new Message();
        message.what = HIDE_DYNAMIC;
        message.obj = studyData;
        mHandler.sendMessage(message);
    }

    private void hideWebView() {
        mWebView.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.VISIBLE);
    }

    private void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
        mTvLoading.setVisibility(View.GONE);
    }

    /**
     * Injects a function named from the index, then calls it. For index 2 and key "tip-x", the
     * function hideDynamic2 sets display none on the first element with class "tip-x". Distinct
     * names keep the calls apart.
     */
    private void hideDynamic(StudyData studyData) {
        Log.e("StudyActivity", "hideDynamic");
        if (mDynamicWebView == null)
            return;
        int index = studyData.getIndex();
        String key = studyData.getId();
        mDynamicWebView.loadUrl(String.format("javascript:"
          + "function "+ "hideDynamic" + "%d" + "() { document.getElementsByClassName('%s')[0].style.display='none';}", index, key));
        Log.e("StudyActivity", "hideDynamic javascript=" + String.format("javascript:"
          + "function "+ "hideDynamic" + "%d" + "() { document.getElementsByClassName('%s')[0].style.display='none';}", index, key));
        mDynamicWebView.loadUrl(String.format("javascript:hideDynamic%d();", index));
    }

    /**
     * Going back re-shows the WebView at once, because the earlier navigation may have left it
     * hidden; with no history, the activity closes.
     */
    private void back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            showWebView();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same rule as the back icon, so Back and the icon behave alike.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            showWebView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and stopped before destroy; the handler's queue is then cleared
        // so no delayed message reaches the destroyed views.
        mLlParent.removeView(mWebView);
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();
            mWebView.setWebViewClient(null);
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
        }
    }

    /**
     * js通信接口
     */
    private final class InJavaScriptLocalObj {

        /**
         * Checks each HIDE_KEYS entry against its first occurrence only, and skips a match at
         * position 0 or no match. The extracted name runs from the key up to the next double
         * quote. The index counts only extracted names, so the hideDynamic function names are
         * numbered 0, 1, 2 without gaps.
         */
        @JavascriptInterface
        public void showSource(String html) {
            // 获取类名
            int index = 0;
            for (String item : WebViewUtils.HIDE_KEYS) {
                int startIndex = html.indexOf(item);
                if (startIndex > 0) {
                    int endIndex = html.indexOf("\"", startIndex);
                    String className = html.substring(startIndex, endIndex);
                    if (!TextUtils.isEmpty(className)) {
                        StudyData studyData = new StudyData(index, item, className);
                        handleHideDynamic(studyData);
                        index++;
                    }
                }
            }
        }
    }

    /**
     * 防止内存泄漏
     */
    static class StudyHandler extends Handler {

        /**
         * A weak reference, so pending messages do not hold a closed activity.
         */
        WeakReference<StudyActivity> mActivityReference;

        StudyHandler(StudyActivity studyActivity) {
            mActivityReference = new WeakReference<>(studyActivity);
        }

        /**
         * Returns if the activity has been collected; HIDE_DYNAMIC hides one element and
         * SHOW_WEBVIEW reveals the page.
         */
        @Override
        public void handleMessage(Message msg) {
            StudyActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case HIDE_DYNAMIC:
                    StudyData studyData = (StudyData) msg.obj;
                    activity.hideDynamic(studyData);
                    break;
                case SHOW_WEBVIEW:
                    activity.showWebView();
                    break;
            }
        }
    }
}
