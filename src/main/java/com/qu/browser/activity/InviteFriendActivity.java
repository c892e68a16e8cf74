/*
 * Shows the user's invite code and shares the app download link through ShareAppDialog. The link
 * is built once in onCreate: with a code it gets an inviteCode query parameter, without one it is
 * the bare APK_URL. The share button hands that fixed link to a new dialog on each tap.
 */
package com.qu.browser.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.config.Constants;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.widget.dialog.ShareAppDialog;

/**
 * The user's invite code, and the app link carrying it ("inviteCode", the key ULinkManager reads) to share.
 */
public class InviteFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.invite_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        String code = BrowserManager.getInstance().getUserInviteCode(getApplicationContext());
        ((TextView) findViewById(R.id.tv_invite_code)).setText(getString(R.string.invite_code, code == null ? "" : code));
        // Null and empty codes both fall back to the bare link. For example, the code AB12 gives
        // APK_URL followed by ?inviteCode=AB12.
        String url = TextUtils.isEmpty(code) ? Constants.APK_URL : Constants.APK_URL + "?inviteCode=" + code;
        findViewById(R.id.tv_invite_share).setOnClickListener(v -> {
            ShareAppDialog dialog = new ShareAppDialog(this, 0, 0, getLayoutInflater().inflate(R.layout.dialog_share_video, null), R.style.MenuDialogStyle);
            dialog.setUrl(url);
            dialog.show();
        });
    }
}
