/*
 * Hosts a WebView set up for scripts, pop-up windows, DOM storage and no caching, then passes it
 * to DouyinManager.openDouyin; a tap on a text view sends a code typed by the user to a server
 * endpoint. onCreate fixes the order: the no-title feature before content is set, then window
 * styling, then initView, which must assign mWebView before openDouyin receives it. Server replies
 * and failures are only written to the log, and nothing on screen changes.
 */
package com.qu.browser.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.base.common.utils.OkHttpUtils;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.manager.DouyinManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class TestDouyinActivity extends BaseActivity{
    private EditText mEditText;
    private TextView mTextView;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView; requesting one afterwards throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 无标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_douyin_test);
        initWindow();
        //初始化view
        initView();
        DouyinManager.getInstance().openDouyin(this, mWebView);

    }

    private void initWindow() {
        // Both getColor(int, Theme) and the light status bar flag exist only from API 23, so older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 23) { // 6.0
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null)); // 改变状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 黑色字体
        }
    }

    private void initView() {
        mWebView = findViewById(R.id.douyin_auth_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists from API 21; older releases keep the WebView's own default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 页面加载事件处理
        mWebView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("TestDouyinActivity","shouldOverrideUrlLoading url:"+url);
                // The default return value is false, so the WebView loads the URL itself; the
                // override only logs each navigation.
                return super.shouldOverrideUrlLoading(view, url);
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Gives the WebView focus after every finished page load, so inputs on the page
                // can take keys.
                view.requestFocus();
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
// 拦截回调
            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }
        });

        //抖音视频解析
        mEditText = findViewById(R.id.user_code);

        mTextView = findViewById(R.id.user_get_access_token);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's text is appended as it is as the code value; an empty field sends
                // code= with nothing after it.
                String url = "http://www.app-server.example/video/updateVideos?code="+mEditText.getText().toString();
                Log.e("xxxx","TestDouyinActivity onClick url:"+url);
                OkHttpUtils.getInstance().getAsyn(url, new OkHttpUtils.NetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // string() reads the whole body into memory and can be called only once
                        // per response; the text is only logged.
                        Log.e("xxxx","TestDouyinActivity success result:"+response.body().string());
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        Log.e("xxxx","TestDouyinActivity failed");
                    }
                });
            }
        });
    }
}
