/*
 * Shows a title bar with a back button over a WebView that loads the url passed in the intent.
 */
package com.qu.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;

/**
 * A web page under a title bar: extras "title" (a string resource id) and "url".
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        int title = getIntent().getIntExtra("title", 0);
        // 0 means no extra was passed, so the layout's default title stays.
        if (title != 0) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
