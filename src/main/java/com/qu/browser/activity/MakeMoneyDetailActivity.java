/*
 * Shows one money-making entry in a WebView, with a title and, for non-VIP users, a native ad. It
 * reads the entry as JSON and the title from the intent extras that MakeMoneyActivity sets. It
 * then loads a page whose address is a fixed base plus the entry's file path. initView must run
 * before initData, because initData writes into the title view that initView finds.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ad.manager.AdManager;
import com.google.gson.Gson;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.MakeMoney;
import com.qu.browser.manager.SPManager;

public class MakeMoneyDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewBack;
    private CardView mAdLayout;
    private TextView mTextViewTitle;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money_detail);

        initWindow();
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
        mTextViewTitle = findViewById(R.id.tv_title);
        mAdLayout = findViewById(R.id.rl_ad_layout);

        // VIP users never request the ad. Other users get it as soon as the screen opens, unlike
        // the list screen, which waits for a scroll to the bottom.
        if (SPManager.getInstance().isVip(getApplicationContext())) {
            mAdLayout.setVisibility(View.GONE);
        } else {
            AdManager.getInstance().showNativeAd(mAdLayout, 312, 150, null);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        String makeMoneyJson = intent.getStringExtra("MakeMoney");
        String detailTitle = intent.getStringExtra("DetailTitle");
        Gson gson = new Gson();
        // Parses the JSON string produced by MakeMoneyActivity back into a MakeMoney object with
        // Gson.
        MakeMoney makeMoney = gson.fromJson(makeMoneyJson, MakeMoney.class);
        mTextViewTitle.setText(detailTitle);
        mWebView = findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 缩放操作
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes every visit fetch the page from the network rather than reuse a
        // cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadUrl("http://cdn.example/" + makeMoney.getFilePath());
    }

    private void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Asks the ad manager to release its native ad before the activity is torn down; this runs
        // whether or not the user is VIP.
        AdManager.getInstance().destroyNative();
        super.onDestroy();
    }
}
