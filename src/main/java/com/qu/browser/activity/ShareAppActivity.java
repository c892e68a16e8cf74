/*
 * Has no screen of its own: onCreate builds the share dialog from the dialog_share_video layout,
 * gives it Constants.APK_URL and shows it, so the activity lives only as long as the dialog does.
 */
package com.qu.browser.activity;

import android.os.Bundle;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.config.Constants;
import com.qu.browser.widget.dialog.ShareAppDialog;

/**
 * Shares the app's download page through ShareAppDialog; closes with the dialog.
 */
public class ShareAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareAppDialog dialog = new ShareAppDialog(this, 0, 0, getLayoutInflater().inflate(R.layout.dialog_share_video, null), R.style.MenuDialogStyle);
        dialog.setUrl(Constants.APK_URL);
        // Any dismissal, whatever caused it, finishes the activity, so no empty window is left
        // behind.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
