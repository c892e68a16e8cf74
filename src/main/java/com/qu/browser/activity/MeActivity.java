/*
 * Activity for a settings screen whose rows and switches all report clicks to one onClick, which
 * dispatches on view id to small handlers. The handlers flip stored preferences through
 * BrowserSPUtil, open dialogs, show a toast or launch the system app chooser. initView and
 * initData depend on the layout inflated by setContentView, because findViewById resolves against
 * it. Without that layout, the lookups return null.
 */
package com.qu.browser.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.widget.dialog.CommonDialog;
import com.qu.browser.widget.dialog.WebTextSizeDialog;
import com.qu.browser.widget.switchbutton.SwitchButton;

public class MeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewBack;
    private RelativeLayout mRelativeLayoutWebTextSize;
    private RelativeLayout mRelativeLayoutOpenCopiedUrl;
    private RelativeLayout mRelativeLayoutEverydaySelect;
    private RelativeLayout mRelativeLayoutCleanAll;
    private RelativeLayout mRelativeLayoutUpdate;
    private RelativeLayout mRelativeLayoutAbout;
    private RelativeLayout mRelativeLayoutSetDefault;

    /**
     * Switch state mirrors a stored preference; the toggle handlers write the preference first and
     * then flip this view so the two stay equal.
     */
    private SwitchButton mSwitchButonOpenCopiedUrl;
    private SwitchButton mSwitchButonEverydaySelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or the platform throws; calling
        // it first in onCreate keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_me);
        initWindow();
    }

    private void initWindow() {
        // Both Resources.getColor(int, Theme) and the light status bar flag need API 23, hence the
        // guard. The flag draws dark status icons so they stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mRelativeLayoutWebTextSize = findViewById(R.id.rl_web_text_size);
        mRelativeLayoutOpenCopiedUrl = findViewById(R.id.rl_open_copied_url);
        mRelativeLayoutEverydaySelect = findViewById(R.id.rl_everyday_select);
        mRelativeLayoutCleanAll = findViewById(R.id.rl_clean_all);
        mRelativeLayoutUpdate = findViewById(R.id.rl_version_update);
        mRelativeLayoutAbout = findViewById(R.id.rl_about);
        mRelativeLayoutSetDefault = findViewById(R.id.rl_set_default_browser);
        mSwitchButonOpenCopiedUrl = findViewById(R.id.sb_open_copied_url);
        mSwitchButonEverydaySelect = findViewById(R.id.sb_everyday_select);

        // Every view gets this activity as its listener, so onClick is the single place that
        // decides what each click does.
        mImageViewBack.setOnClickListener(this);
        mRelativeLayoutWebTextSize.setOnClickListener(this);
        mRelativeLayoutOpenCopiedUrl.setOnClickListener(this);
        mRelativeLayoutEverydaySelect.setOnClickListener(this);
        mRelativeLayoutCleanAll.setOnClickListener(this);
        mRelativeLayoutUpdate.setOnClickListener(this);
        mRelativeLayoutAbout.setOnClickListener(this);
        mRelativeLayoutSetDefault.setOnClickListener(this);
        mSwitchButonOpenCopiedUrl.setOnClickListener(this);
        mSwitchButonEverydaySelect.setOnClickListener(this);
    }

    private void initData() {
        boolean isOpenCopiedUrl = BrowserSPUtil.getOpenCopiedUrl(getApplicationContext());
        // Switches start from the persisted values, so the screen shows the current settings
        // before any toggle.
        mSwitchButonOpenCopiedUrl.setRightOn(isOpenCopiedUrl);
        mSwitchButonEverydaySelect.setRightOn(BrowserSPUtil.getEverydaySelect(getApplicationContext()));
    }

    private void back() {
        finish();
    }

    private void setWebTextSize() {
        WebTextSizeDialog webTextSizeDialog = new WebTextSizeDialog(this);
        webTextSizeDialog.show();
    }



    private void switchOpenCopiedUrl() {
        // Reads the switch, stores the negation, then flips the view. Example: the switch is on
        // (true), so false is saved and doSwitch turns it off.
        boolean isOpenCopiedUrl = mSwitchButonOpenCopiedUrl.isRightOn();
        BrowserSPUtil.setOpenCopiedUrl(getApplicationContext(), !isOpenCopiedUrl);
        mSwitchButonOpenCopiedUrl.doSwitch();
    }

    private void switchEverydaySelect() {
        boolean isEverydaySelect = mSwitchButonEverydaySelect.isRightOn();
        BrowserSPUtil.setEverydaySelect(getApplicationContext(), !isEverydaySelect);
        mSwitchButonEverydaySelect.doSwitch();
    }

    private void cleanAll() {
        // Declared final because the anonymous listener below captures it to dismiss the dialog.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.settings_clean_all_msg))
                .setTitle(getString(R.string.settings_clean_all))
                .setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                         dialog.dismiss();
                        // Clears the history by overwriting the stored value with an empty string.
                        // Only the confirm button reaches this; cancel just closes the dialog.
                        BrowserSPUtil.setHistories(getApplicationContext(), "");
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void versionUpdate() {

        // Only shows a short message from resources; no update check happens here.
        Toast.makeText(getApplicationContext(), R.string.settings_version_update_msg, Toast.LENGTH_SHORT)
                .show();
    }

    private void about() {

    }

    private void setDefaultBrowser() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        // The URL only gives the VIEW intent a web scheme, so that browser apps match it.
        Uri uri = Uri.parse("http://www.baidu.com/");
        intent.setData(uri);
        // Targets the platform's internal resolver activity, so the user picks from the matching
        // apps instead of the intent going straight to the current default.
        intent.setComponent(new ComponentName("android","com.android.internal.app.ResolverActivity"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.iv_back:
                back();
                break;
            case R.id.rl_about:
                about();
                break;
            case R.id.rl_clean_all:
                cleanAll();
                break;
            // The row and its switch share a case, so tapping either one toggles the same setting
            // once.
            case R.id.rl_everyday_select:
            case R.id.sb_everyday_select:
                switchEverydaySelect();
                break;
            case R.id.rl_open_copied_url:
            case R.id.sb_open_copied_url:
                switchOpenCopiedUrl();
                break;
            case R.id.rl_set_default_browser:
                setDefaultBrowser();
                break;
            case R.id.rl_version_update:
                versionUpdate();
                break;
            case R.id.rl_web_text_size:
                setWebTextSize();
                break;
        }
    }
}
