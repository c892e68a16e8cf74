/*
 * Builds an OAuth connect URL from fixed constants and either opens it in BrowserActivity or
 * fetches it with OkHttp and renders the returned HTML in a caller's WebView. mContext and
 * mWebView are shared state, and the most recent openDouyin or startQrcodeAuth call sets which
 * WebView gets the page. mHandler moves the fetched HTML from the network callback onto the
 * handler's thread before touching the WebView.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.qu.browser.activity.BrowserActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class DouyinManager {

    /**
     * The what-code tying the network callback's Message to the page-loading branch in mHandler.
     */
    private static final int LOAD_ANTH_HTML = 1;
    // 客户端标识
    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
    public static final String RESPONSE_TYPE = "code";
    public static final String SCOPE = "user_info,video.search";
    public static final String REDIRECT_URI = "http://www.redirect.example/";
    public static final String STATE = "123";

    private Context mContext;
    private WebView mWebView;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * the first getInstance must run on a thread with a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_ANTH_HTML) {
                openDouyinAuthPage((String) msg.obj);
            }
        }
    };

    public DouyinManager() {
    }

    public static DouyinManager getInstance() {
        return DouyinManagerHolder.INSTANCE;
    }

    /**
     * Values are appended as they are, without URL encoding, including the comma in SCOPE and the
     * slashes in REDIRECT_URI.
     */
    public String getQrcodeAuthUrl() {
        //根据CLIENT_KEY、RESPONSE_TYPE、SCOPE、REDIRECT_URI、STATE拼出请求url
        String url = "https://open.douyin.com/platform/oauth/connect/"
                + "?client_key=" + CLIENT_KEY
                + "&response_type=" + RESPONSE_TYPE
                + "&scope=" + SCOPE
                + "&redirect_uri=" + REDIRECT_URI
                + "&state=" + STATE;
        LogUtils.v("DouyinManager", "getQrcodeAuthUrl url:" + url);
        return url;
    }

    public void openDouyin(Context context, WebView webView) {
        LogUtils.v("DouyinManager", "startQrcodeAuth");
        Context applicationContext = context.getApplicationContext();
        // Only the application context is stored.
        mContext = applicationContext.getApplicationContext();
        mWebView = webView;

        Intent intent = new Intent();
        intent.setClass(applicationContext, BrowserActivity.class);
        intent.setData(Uri.parse(getQrcodeAuthUrl()));
        // Required because the start uses the application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    public void startQrcodeAuth(Context context, WebView webView) {
        LogUtils.v("DouyinManager", "startQrcodeAuth");
        mContext = context.getApplicationContext().getApplicationContext();
        mWebView = webView;

        //发起网络请求 以下为okhttp的网络请求
        OkHttpUtils.getInstance().getAsyn(getQrcodeAuthUrl(), new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {

                LogUtils.v("DouyinManager", "qrcodeAuth success response:" + response.toString());

                //接收到服务端返回的响应
                if (response.code() != 200) {
                    //返回失败
                    System.out.print("auth失败");
                } else {
                    //返回成功
                    //读取返回的页面内容
                    final String result = response.body().string();
                    Message msg = new Message();
                    msg.what = LOAD_ANTH_HTML;
                    msg.obj = result;
                    // Hands the HTML to mHandler, which calls openDouyinAuthPage on its own
                    // thread.
                    mHandler.sendMessage(msg);

                    LogUtils.v("DouyinManager", "qrcodeAuth success result:" + result);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                LogUtils.v("DouyinManager", "qrcodeAuth failed");
            }
        });
    }

    private void openDouyinAuthPage(String data) {
        // A null base URL makes relative links in the HTML resolve against about:blank.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    public String updateVideos() {
        // Prints to standard output and returns a fixed string; no videos are fetched.
        System.out.print("DouyinService updateVideos");
        return "updateVideos";
    }

    /**
     * Lazy-holder singleton; constructing INSTANCE also creates mHandler on the first caller's
     * thread.
     */
    private static class DouyinManagerHolder {
        private static DouyinManager INSTANCE = new DouyinManager();
    }
}
