/*
 * Shows a draw-feed ad on a full-screen page with no title bar, sized to the screen in
 * density-independent units, and acts as the ad's own listener. Every way out of the page (the
 * close icon, the back key or the ad's close callback) goes through onClose, which credits the
 * intent's coin extra and returns RESULT_OK. An ad error finishes the page with no result and no
 * credit.
 */
package com.qu.browser.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.manager.AppManager;

/**
 * A full-screen portrait video ad. Closing the page credits the extra "coin" (if any) and returns
 * RESULT_OK; with no ad to show it closes with nothing.
 */
public class DrawFeedActivity extends BaseActivity implements OnAdListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_feed);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The size is passed in dp: pixels divided by density. For example, 1080 px at density 3.0
        // gives 360.
        AdManager.getInstance().showDrawFeedAdDirectly(this, (ViewGroup) findViewById(R.id.fl_draw_feed),
                metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density, this);
    }

    @Override
    public void onBackPressed() {
        onClose();
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().destroyDrawFeed();
        super.onDestroy();
    }

    @Override
    public void onShow(int interaction_type) {
    }

    @Override
    public void onClose() {
        // A missing or zero coin extra credits nothing, and negative values are skipped too; only
        // positive amounts reach addJifen.
        int coin = getIntent().getIntExtra("coin", 0);
        if (coin > 0) {
            AppManager.getInstance().addJifen(this, coin);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError() {
        // No setResult here, so the caller sees the default RESULT_CANCELED and no coin is added.
        finish();
    }

    @Override
    public void onReward() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onRender(View expressView) {
    }

    @Override
    public void onClick() {
    }
}
