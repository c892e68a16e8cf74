/*
 * Shows a paid fund article in an X5 WebView and decides after each page load whether to show a
 * pay bar. The caller supplies the article URL, price and fund code as intent extras. The bar
 * stays hidden for users whose stock VIP is valid, for a zero price and for funds already paid.
 * Tapping the bar launches the WeChat pay activity returned by PayManager. A RESULT_OK return
 * hides the bar, shows a success dialog and refreshes the user. onDestroy detaches and destroys
 * the WebView before calling super.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.utils.CommonUtils;
import com.pay.lib.PayManager;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.User;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.FundManager;
import com.qu.browser.manager.StockManager;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.view.X5WebView;
import com.qu.browser.widget.dialog.PayMoneyDialog;
import com.qu.browser.widget.dialog.PaySuccessDialog;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.UmengManager;

/**
 * 基金页面
 */
public class FundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the extra names callers must use when starting this activity.
     */
    public static final String FUND_CODE = "code";
    public static final String FUND_ARTICLE_URL = "articleUrl";
    public static final String FUND_PRICE = "price";
    /**
     * Matched in onActivityResult to recognise the payment return.
     */
    public static final int REQUEST_CODE_FUND_PAY = 1;

    private X5WebView mWebView;
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;
    private TextView mTvLoading;
    private TextView mTvPay;
    private ImageView mImageViewBack;
    private LinearLayout mLayoutPay;

    private PayMoneyDialog mPayMoneyDialog;

    private RelativeLayout mRlPayLayout;

    private RelativeLayout mLlParent;
    /**
     * Read from FUND_PRICE with a default of 0, so a caller that omits the price never sees the
     * pay bar.
     */
    private float mPrice;

    private String mFundCode;

    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund);
        initWindow();
        // initView runs before initData because initData uses mWebView.
        initView();
        initData();
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mImageViewBack.setOnClickListener(this);
        mWebView = findViewById(R.id.webview);
        mTvLoading = findViewById(R.id.tv_loading);
        mTvPay = findViewById(R.id.tv_fund_pay);
        mLayoutPay = findViewById(R.id.ll_pay_layout);
        mRlPayLayout = findViewById(R.id.rl_pay_layout);
        mLlParent = findViewById(R.id.ll_parent);
        mLayoutPay.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String fundArticleUrl = intent.getStringExtra(FUND_ARTICLE_URL);
        mPrice = intent.getFloatExtra(FUND_PRICE, 0);
        mFundCode = intent.getStringExtra(FUND_CODE);
        mWebViewClient = new MyWebViewClient();
        mWebChromeClient = new MyWebChromeClient();
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.loadUrl(fundArticleUrl);

        // Creates the cookie sync singleton after loadUrl has started and asks it to flush
        // cookies.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();// 开启同步刷新

    }

    private void back() {
        finish();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // 页面每次请求时触发
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            User user = BrowserManager.getInstance().getUser(getApplicationContext());
            if (StockManager.getInstance().isStockVipValid(getApplicationContext(), user)) {
                mRlPayLayout.setVisibility(View.GONE);
            } else if (mPrice > 0.0f && !FundManager.getInstance().isFundPayed(getApplicationContext(), getFundCode())) {
                mRlPayLayout.setVisibility(View.VISIBLE);
                mTvPay.setText(CommonUtils.float2String(mPrice));
            } else {
                mRlPayLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        public MyWebChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            Log.e("xxxx", "FundActivity MyWebChromeClient progress=" + progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap icon) {
            super.onReceivedIcon(webView, icon);
        }

    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before stopping and destroying it; the reference is
        // then cleared so nothing touches it afterwards.
        mLlParent.removeView(mWebView);
        if (null != mWebView)

        {
            mWebView.stopLoading();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();
            mWebView.setWebViewClient(null);
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            back();
        } else if (i == R.id.ll_pay_layout) {
            showPayMoneyDialog();
        }
    }

    private void updatePayed() {
        mRlPayLayout.setVisibility(View.GONE);
    }

    /**
     * Takes the text from the full-width colon up to, but not including, the full-width closing
     * parenthesis; "代码：12）" yields "：12". A missing or misordered marker returns "".
     */
    private String getFundCode() {
        if (TextUtils.isEmpty(mFundCode)) {
            return "";
        }

        int index1 = mFundCode.indexOf("：");
        int index2 = mFundCode.indexOf("）");

        if (index1 < 0 || index2 < 0 || index1 >= index2) {
            return "";
        }

        return mFundCode.substring(index1, index2);
    }

    private void showPayMoneyDialog() {
        String description = getResources().getString(R.string.fund_pay);
        // The stored phone number is sent as customData, and "fund:" plus the code is sent as
        // customExtra; the same getFundCode value is what isFundPayed checks.
        pay(description, mPrice, BrowserSPUtil.getPhoneNumber(getApplicationContext()), "fund:" + getFundCode());
    }

    private void pay(String descBody, float amount, String customData, String customExtra) {
        Intent intent = new Intent();
        // The amount, description, phone number and fund tag travel under "amout", "description",
        // "phoneNumber" and "videoId"; renaming any key must match whatever the pay activity
        // reads.
        intent.putExtra("amout", amount);
        intent.putExtra("description", descBody);
        intent.putExtra("phoneNumber", customData);
        intent.putExtra("videoId", customExtra);
        // PayManager picks the activity class, and the result returns under REQUEST_CODE_FUND_PAY.
        Class<?> clazz = PayManager.getInstance().getWxPayEntryActivityClass(getApplicationContext());
        intent.setClass(getApplicationContext(), clazz);
        startActivityForResult(intent, REQUEST_CODE_FUND_PAY);
        UmengManager.getInstance().onEvent("home.moushi.pay.wx", null);
    }

    private void showPaySuccessDialog() {
        PaySuccessDialog dialog = new PaySuccessDialog(FundActivity.this);
        dialog.setOnClickBottomListener(new PaySuccessDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("xxxx", "FundActivity onActivityResult resultCode=" + resultCode + " requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The bar is hidden at once on success, without waiting for requestUser, which refreshes
        // the user with no callback.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FUND_PAY) {
            updatePayed();
            showPaySuccessDialog();
            BrowserManager.getInstance().requestUser(getApplicationContext(), null);
        }
    }
}
