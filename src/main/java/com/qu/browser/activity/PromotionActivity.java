/*
 * Shows a full-screen promotion image. Tapping the image opens a fixed web address through
 * AppManager.gotoBrowser and then closes the screen; the close icon just finishes it.
 */
package com.qu.browser.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.base.common.utils.CommonUtils;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.manager.AppManager;

public class PromotionActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mImageViewClose;
    private ImageView mImageViewPromotion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_promotion);
        initWindow();

        initView();
    }

    /**
     * On Android M and later, sets a white status bar with dark icons. It then sets
     * FLAG_FULLSCREEN, hides any action bar, and on Android P and later lets content extend into
     * the display cutout along the short edges.
     */
    private void initWindow() {
        // 状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // 隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Returns null when the theme supplies no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // 全屏显示
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //android 9 full screen
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // setSystemUiVisibility replaces the whole flag set, so LIGHT_STATUS_BAR from the M branch
        // above no longer applies after this call.
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initView(){
        mImageViewClose = findViewById(R.id.iv_promotion_close);
        mImageViewPromotion = findViewById(R.id.iv_promotion);

        mImageViewClose.setOnClickListener(this);
        mImageViewPromotion.setOnClickListener(this);
    }

    private void close(){
        finish();
    }

    private void showPromotion(){
        String url = "https://p.pinduoduo.com/s3kFcxyj";
        boolean ret = CommonUtils.isPackageInstalled(PromotionActivity.this, "com.xunmeng.pinduoduo");
        if(ret) {
            AppManager.getInstance().gotoBrowser(PromotionActivity.this, url);
        }else {
            AppManager.getInstance().gotoBrowser(PromotionActivity.this, url);
        }
        // Closes after launching so that returning from the browser does not show the promotion
        // again.
        close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_promotion_close:
                close();
                break;

            case R.id.iv_promotion:
                showPromotion();
                break;

            default:
                break;
        }
    }
}
