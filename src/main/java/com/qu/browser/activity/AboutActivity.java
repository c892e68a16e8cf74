/*
 * Shows the about screen. onCreate removes the title bar, styles the status bar, binds the views
 * and fills in the version label, and the activity itself handles clicks. The back icon closes the
 * screen and the version row shows a fixed toast. The agreement row opens AgreementActivity with a
 * title and an address read from AppDataManager.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.manager.AppDataManager;
import com.base.common.utils.AppUtil;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewBack;
    private RelativeLayout mRelativeLayoutVersion;
    private RelativeLayout mRelativeLayoutAgreement;
    private TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initWindow();
        initView();
        initData();
    }

    private void initWindow() {
        // Both the two-argument getColor and the light status bar flag need API 23, so older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {

        mImageViewBack = findViewById(R.id.iv_back);
        mRelativeLayoutVersion = findViewById(R.id.rl_about_version);
        mRelativeLayoutAgreement = findViewById(R.id.rl_about_agreement);
        mTvVersion = findViewById(R.id.about_version_value);

        mImageViewBack.setOnClickListener(this);
        mRelativeLayoutVersion.setOnClickListener(this);
        mRelativeLayoutAgreement.setOnClickListener(this);
        // The version text gets this listener too, but onClick has no case for its id, so tapping
        // it does nothing.
        mTvVersion.setOnClickListener(this);
    }

    private void initData() {
        String versionName = AppUtil.getVersionName(this);
        // For example, a version name of 1.2.0 is shown as V1.2.0.
        mTvVersion.setText("V" + versionName);
    }

    private void back() {
        finish();
    }

    private void checkVersion() {
        Toast.makeText(getApplicationContext(), R.string.settings_version_update_msg, Toast.LENGTH_SHORT).show();
    }

    private void showAgreement() {
        Intent intent = new Intent();
        // The title goes in as an int resource id, not as text.
        intent.putExtra("title", R.string.about_agreement);
        intent.putExtra("url", AppDataManager.getInstance().getAppData().getAgreementPath());
        intent.setClass(this, AgreementActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.rl_about_version:
                checkVersion();
                break;
            case R.id.rl_about_agreement:
                showAgreement();
                break;
        }
    }
}
