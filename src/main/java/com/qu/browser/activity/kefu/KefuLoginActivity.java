/*
 * Has no layout and only starts the customer-service session. It reads the phone from the intent,
 * sets KefuManager up with it, and logs ChatClient in with that phone and
 * Constants.DEFAULT_ACCOUNT_PWD. On success it opens KefuChatActivity aimed at the fixed service
 * account, with visitor info built from the same phone. Either outcome finishes this activity.
 */
package com.qu.browser.activity.kefu;

import android.os.Bundle;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.config.Constants;
import com.qu.browser.manager.KefuManager;

/**
 * Logs the visitor (the user's phone) in to the customer-service chat, then opens the chat and closes.
 */
public class KefuLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String phone = getIntent().getStringExtra(Constants.MESSAGE_USER_PHONE);
        KefuManager.getInstance().init(getApplicationContext(), phone);
        ChatClient.getInstance().login(phone, Constants.DEFAULT_ACCOUNT_PWD, new Callback() {
            @Override
            public void onSuccess() {
                // Login callbacks are posted to the main thread before any activity is started or
                // finished.
                runOnUiThread(() -> {
                    startActivity(new IntentBuilder(KefuLoginActivity.this)
                            .setTargetClass(KefuChatActivity.class)
                            .setServiceIMNumber(Constants.DEFAULT_CUSTOMER_ACCOUNT)
                            .setVisitorInfo(KefuManager.createVisitorInfo(phone))
                            .setShowUserNick(true)
                            .build());
                    finish();
                });
            }

            @Override
            public void onError(int code, String error) {
                // On error the screen simply closes; the code and the message are neither shown
                // nor logged.
                runOnUiThread(() -> finish());
            }
        });
    }
}
