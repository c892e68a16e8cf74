/*
 * Sends feedback text and an optional contact through BrowserManager.requestSubmitAdvice when
 * submit is tapped. Blank text is ignored without a message. A user with no stored phone number
 * gets a toast instead of a request. The reply callback is wrapped in runOnUiThread, so the result
 * toast and the finish on success run on the UI thread.
 */
package com.qu.browser.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.utils.BrowserSPUtil;

/**
 * Sends the user's advice and contact to the server; it needs a logged-in phone number.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText mEtContent;
    private EditText mEtContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.feedback_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mEtContent = findViewById(R.id.et_feedback_content);
        mEtContact = findViewById(R.id.et_feedback_contact);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(v -> submit());
    }

    /**
     * Both fields are trimmed, so text made only of spaces counts as empty and sends nothing.
     */
    private void submit() {
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // requestSubmitAdvice sends nothing without the stored phone number.
        if (TextUtils.isEmpty(BrowserSPUtil.getPhoneNumber(getApplicationContext()))) {
            Toast.makeText(getApplicationContext(), R.string.register_login_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // The contact may be empty; only the content is required. After a failure the page stays
        // open with the text kept, so the user can try again.
        BrowserManager.getInstance().requestSubmitAdvice(getApplicationContext(), content, mEtContact.getText().toString().trim(), isSuccess -> runOnUiThread(() -> {
            Toast.makeText(getApplicationContext(), isSuccess ? R.string.feedback_success : R.string.feedback_failed, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
                finish();
            }
        }));
    }
}
