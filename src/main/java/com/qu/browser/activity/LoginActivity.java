/*
 * Logs a user in by phone number with either a password or an SMS code, switched by
 * swithLoginMathed. On success it stores the user in BrowserSPUtil, posts the user on the event
 * bus and returns RESULT_OK. The view fields are filled by ButterKnife.bind in onCreate, so they
 * are null until then. Getting a code starts a 60-second countdown on the button and sends a
 * request with no callback. Registration runs as a child activity, and its RESULT_OK also closes
 * this screen with RESULT_OK.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.base.common.manager.AppDataManager;
import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.eventbus.EventBusShooter;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.widget.toast.ToastPlus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Phone login, by password or by SMS code (bound by LoginActivity_ViewBinding). Returns RESULT_OK after a
 * login, or after a registration made from here.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code for RegisterActivity, matched in onActivityResult.
     */
    private static final int REGISTER = 3;

    ImageView mIvBack;
    TextView mTvLoginTitle;
    EditText mEtPhone;
    EditText mEtPassword;
    EditText mEtVerifyCode;
    TextView mTvGetVerifyCode;
    TextView mTvLogin;
    TextView mTvRegister;
    TextView mTvLoginSwitch;
    LinearLayout mPasswordLayout;
    LinearLayout mVarifyCodeLayout;
    CheckBox mCheckBox;
    TextView mAgreementTextView;

    /**
     * False means password login. swithLoginMathed flips it, and login reads it to choose which
     * credential to send.
     */
    private boolean mWithCode;
    /**
     * Ticks already shown in the current countdown, from 0 to 60. It goes back to 0 when the
     * countdown ends, so the next one starts at 60 again.
     */
    private int mGetTimes;

    /** One countdown tick a second on the get-code button, 60 s in all. */
    private final Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            // The first run shows 60s, then 59s and so on down to 1s, posting one tick a second.
            // The run after 1s, 60 seconds after the start, takes the else branch and enables the
            // button again.
            if (mGetTimes < 60) {
                mTvGetVerifyCode.setText((60 - mGetTimes) + "s");
                mGetTimes++;
                mTvGetVerifyCode.postDelayed(this, 1000);
            } else {
                mGetTimes = 0;
                mTvGetVerifyCode.setEnabled(true);
                mTvGetVerifyCode.setText(R.string.register_get_code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    void goBack() {
        finish();
    }

    void startCode() {
        String phone = mEtPhone.getText().toString();
        // An invalid number stops before the button is disabled, so no countdown starts and no SMS
        // is requested.
        if (!CommonUtils.isMobile(phone)) {
            ToastPlus.show(this, R.string.login_phone_error);
            return;
        }
        mTvGetVerifyCode.setEnabled(false);
        // Run directly so the first tick (60s) shows at once, not after a second.
        mCountdown.run();
        // The request has no callback, so the success toast below shows whatever the server
        // answers.
        OkHttpUtils.getInstance().getAsyn("https://www.register-api.example/sendLoginSms?phoneNumber=" + phone, null);
        ToastPlus.show(this, R.string.register_get_code_success);
    }

    void login() {
        // The agreement checkbox must be ticked before any request is sent.
        if (!mCheckBox.isChecked()) {
            ToastPlus.show(this, R.string.use_confirm_select_agreement);
            return;
        }
        // Only one credential is sent: the code when mWithCode is set, otherwise the password. The
        // phone number is sent as typed, without the isMobile check that startCode uses.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", mEtPhone.getText().toString());
        if (mWithCode) {
            params.put("verificationCode", mEtVerifyCode.getText().toString());
        } else {
            params.put("password", mEtPassword.getText().toString());
        }
        OkHttpUtils.getInstance().postAsyn("https://www.register-api.example/login", params, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                UserResponse userResponse = null;
                try {
                    userResponse = new Gson().fromJson(result, UserResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // JSON that cannot be parsed, a nonzero code and a missing user are all handled
                // through failed, which shows the same toast as a network error.
                if (userResponse == null || userResponse.getCode() != 0 || userResponse.getUser() == null) {
                    failed(call, null);
                    return;
                }
                // The user JSON and phone number are saved before the event goes out, so listeners
                // that read BrowserSPUtil see the new login.
                BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                EventBusShooter.onUpdateUser(userResponse.getUser());
                // UI work in both callbacks is posted through runOnUiThread.
                runOnUiThread(() -> {
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> ToastPlus.show(LoginActivity.this, R.string.login_fail_msg));
            }
        });
    }

    void register() {
        startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER);
    }

    void swithLoginMathed() {
        // Flipping the flag swaps which input row is visible and changes the title and switch link
        // to offer the other method.
        mWithCode = !mWithCode;
        mPasswordLayout.setVisibility(mWithCode ? View.GONE : View.VISIBLE);
        mVarifyCodeLayout.setVisibility(mWithCode ? View.VISIBLE : View.GONE);
        mTvLoginTitle.setText(mWithCode ? R.string.login_title_code : R.string.login_title_password);
        mTvLoginSwitch.setText(mWithCode ? R.string.login_with_password : R.string.login_with_code);
    }

    void showAgreement() {
        Intent intent = new Intent(this, AgreementActivity.class);
        // The title is passed as a string resource id, not as text.
        intent.putExtra("title", R.string.about_agreement);
        intent.putExtra("url", AppDataManager.getInstance().getAppData().getAgreementPath());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration completed from here counts as a login for whoever started this screen.
        if (requestCode == REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
