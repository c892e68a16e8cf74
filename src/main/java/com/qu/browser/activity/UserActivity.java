/*
 * Shows the signed-in account's nickname, phone number and invite code, read from a user record
 * stored as JSON through BrowserSPUtil, and routes taps through onClick to back, logout, phone
 * binding, password reset and invite-code copy. Password reset runs in a reusable dialog: asking
 * for a code starts a one-second countdown driven by GET_CODE messages to UserHandler, and
 * submitting posts the code and new password, with the network callbacks hiding the progress
 * dialog through a HIDE_PROGRESS_DIALOG message. Phone binding opens BindPhoneActivity for a
 * result and refreshes the screen when it returns RESULT_OK. onDestroy clears every pending
 * handler message.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.User;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.widget.dialog.CommonProgressDialog;
import com.qu.browser.widget.dialog.ResetPasswordDialog;
import com.qu.browser.widget.toast.ToastPlus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * GET_CODE and HIDE_PROGRESS_DIALOG are UserHandler message codes; BIND_PHONE is the request
     * code passed to startActivityForResult and checked in onActivityResult.
     */
    private static final int GET_CODE = 1;
    private static final int HIDE_PROGRESS_DIALOG = 2;
    private static final int BIND_PHONE = 3;
    /**
     * Countdown ticks since the last code request; regetCode shows 60 minus this value and ends
     * the countdown once it reaches 60.
     */
    private int mGetTimes = 0;
    private ImageView mImageViewBack;
    private RelativeLayout mRelativeLayoutBindPhone;
    private RelativeLayout mRelativeLayoutChangePassword;
    private RelativeLayout mRelativeLayoutInviteCode;
    private TextView mTextViewLogout;
    private TextView mTextViewUserNickname;
    private TextView mTextViewRegisterPhone;
    private TextView mTextViewBindPhone;
    private TextView mTextViewInviteCode;
    /**
     * Built during field initialisation, so the no-argument Handler constructor binds it to the
     * Looper of the thread creating the activity.
     */
    private UserHandler mHandler = new UserHandler(this);
    private CommonProgressDialog mCustomProgressDialog;
    /**
     * Created lazily by showResetPasswordDialog and reused afterwards; startCode and regetCode
     * dereference it, so they must only run after that dialog exists.
     */
    private ResetPasswordDialog mResetPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initWindow();
        initView();
        updateData();
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mTextViewUserNickname = findViewById(R.id.tv_user_nickname);
        mTextViewRegisterPhone = findViewById(R.id.tv_register_phone);
        mTextViewBindPhone = findViewById(R.id.tv_bind_phone);
        mTextViewInviteCode = findViewById(R.id.tv_invite_code);
        mRelativeLayoutBindPhone = findViewById(R.id.rl_register_phone);
        mRelativeLayoutChangePassword = findViewById(R.id.rl_user_change_password);
        mRelativeLayoutInviteCode = findViewById(R.id.rl_user_invite_code);
        mTextViewLogout = findViewById(R.id.logout);
        mImageViewBack.setOnClickListener(this);
        mRelativeLayoutBindPhone.setOnClickListener(this);
        mRelativeLayoutChangePassword.setOnClickListener(this);
        mRelativeLayoutInviteCode.setOnClickListener(this);
        mTextViewLogout.setOnClickListener(this);
    }

    /**
     * When no user is stored the views keep their layout values; the bind-phone hint is visible
     * only while the stored phone number is empty.
     */
    private void updateData() {
        String userStr = BrowserSPUtil.getUser(UserActivity.this);
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            User user = gson.fromJson(userStr, User.class);
            mTextViewUserNickname.setText(user.getNickName());
            mTextViewRegisterPhone.setText(user.getPhoneNumber());
            mTextViewInviteCode.setText(user.getInviteCode());
            if (TextUtils.isEmpty(user.getPhoneNumber())) {
                mTextViewBindPhone.setVisibility(View.VISIBLE);
            } else {
                mTextViewBindPhone.setVisibility(View.GONE);
            }
        }
    }

    private void back() {
        finish();
    }

    private void startCode() {
        // Restart the countdown for each new request
        mGetTimes = 0;
        regetCode();
        // The get-code button stays disabled until regetCode reaches its final tick and enables it
        // again.
        mResetPasswordDialog.getGetCodeTextView().setEnabled(false);
        String userStr = BrowserSPUtil.getUser(UserActivity.this);
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            User user = gson.fromJson(userStr, User.class);
            String requestUrl = "https://www.browser-api.example/sendResetPasswordSms?phoneNumber=" + user.getPhoneNumber();
            // The request gets a null callback, so the success toast below appears as soon as it
            // is queued, without any server response being read; with no stored user, only the
            // countdown runs.
            OkHttpUtils.getInstance().getAsyn(requestUrl, null);
            ToastPlus.show(this, R.string.register_get_code_success);
        }
    }

    /**
     * Each call shows the remaining seconds, increments the counter and posts GET_CODE after 1000
     * ms, which UserHandler turns into the next call. Trace: mGetTimes 0 shows "60s", mGetTimes 59
     * shows "1s" and becomes 60, and the next call takes the else branch, re-enabling the button
     * and restoring its label.
     */
    public void regetCode() {
        if (mGetTimes < 60) {
            mResetPasswordDialog.getGetCodeTextView().setText((60 - mGetTimes) + "s");
            mGetTimes++;
            mHandler.sendEmptyMessageDelayed(GET_CODE, 1000);
        } else {
            mResetPasswordDialog.getGetCodeTextView().setEnabled(true);
            mResetPasswordDialog.getGetCodeTextView().setText(R.string.register_get_code);
        }
    }

    /**
     * Posting to the handler makes dismissProgress run on the handler's thread; the network
     * callbacks in resetPassword call this instead of touching the dialog directly.
     */
    private void handlerDismissProgress() {
        mHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
    }

    /**
     * Any previous dialog is cancelled first so that only the newly created one is held in the
     * field.
     */
    public void showProgress() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.cancel();
        }
        mCustomProgressDialog = new CommonProgressDialog(UserActivity.this);
        mCustomProgressDialog.show();
    }

    public void dismissProgress() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.hide();
        }
    }

    private void showResetPasswordDialog() {
        // Inflated and built once; later openings reuse it and only call reset.
        if (mResetPasswordDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_reset_password_dialog, null);
            mResetPasswordDialog = new ResetPasswordDialog(this, 0, 0, view, R.style.EditDialog);
            mResetPasswordDialog.setCancelable(true);
        }
        mResetPasswordDialog.reset();
        // The listener is set again on every opening; each branch removes pending GET_CODE
        // messages, which stops the countdown, and the counter itself is reset by the next
        // startCode.
        mResetPasswordDialog.setOnClickBottomListener(new ResetPasswordDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String verifyCode, String newPassword) {
                mResetPasswordDialog.dismiss();
                showProgress();
                mHandler.removeMessages(GET_CODE);
                resetPassword(verifyCode, newPassword);
            }

            @Override
            public void onNegtiveClick() {
                mResetPasswordDialog.dismiss();
                mHandler.removeMessages(GET_CODE);
            }

            @Override
            public void onVerifyCodeClick() {
                startCode();
            }
        }).show();
    }

    /**
     * The phone number comes from the stored user record, not from the dialog; with no stored user
     * the method shows a toast and sends nothing.
     */
    private void resetPassword(String verifyCode, String newPassword) {
        String userStr = BrowserSPUtil.getUser(getApplicationContext());
        if (TextUtils.isEmpty(userStr)) {
            ToastPlus.show(getApplicationContext(), R.string.register_login_none);
            return;
        }
        Gson gson = new Gson();
        User user = gson.fromJson(userStr, User.class);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phoneNumber", user.getPhoneNumber());
        paramsMap.put("verificationCode", verifyCode);
        paramsMap.put("password", newPassword);
        OkHttpUtils.getInstance().postAsyn("https://www.browser-api.example/resetPassword", paramsMap, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.v("LoginActivity", "login result:" + result);
                    Gson gson = new Gson();
                    UserResponse userResponse = gson.fromJson(result, UserResponse.class);
                    // A user object in the response replaces the stored record whatever the code
                    // is, while the success toast appears only for code 0.
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                    }
                    if (userResponse.getCode() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UserActivity.this.getApplicationContext(), R.string.user_reset_password_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached whether parsing succeeded or threw, because the catch above swallows the
                // exception.
                UserActivity.this.handlerDismissProgress();
            }

            @Override
            public void failed(Call call, IOException e) {
                UserActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UserActivity.this.getApplicationContext(), R.string.user_reset_password_failed, Toast.LENGTH_SHORT).show();
                    }
                });
                UserActivity.this.handlerDismissProgress();
            }
        });
    }

    /**
     * Acts only when no user is stored or the stored one has no phone number, and then only if
     * stored Wx user info carries a non-empty unionid; in every other case the tap does nothing.
     */
    private void bindPhone() {
        String userStr = BrowserSPUtil.getUser(UserActivity.this);
        if (TextUtils.isEmpty(userStr) || TextUtils.isEmpty(new Gson().fromJson(userStr, User.class).getPhoneNumber())) {
            String wxUserInfos = BrowserSPUtil.getWxUserInfo(getApplicationContext());
            if (!TextUtils.isEmpty(wxUserInfos)) {
                Gson gson = new Gson();
                WxUserInfo wxUserInfo = gson.fromJson(wxUserInfos, WxUserInfo.class);
                if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    // 绑定手机号
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), BindPhoneActivity.class);
                    intent.putExtra("unionid", wxUserInfo.getUnionid());
                    startActivityForResult(intent, BIND_PHONE);
                }
            }
        }
    }

    /**
     * Does nothing when no user record is stored.
     */
    private void copyInviteCode () {
        String userStr = BrowserSPUtil.getUser(UserActivity.this);
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            User user = gson.fromJson(userStr, User.class);
            CommonUtils.copyToClipboard(getApplicationContext(), user.getInviteCode());
            ToastPlus.show(this, R.string.user_invite_code_copied);
        }
    }

    /**
     * Writing empty strings makes every TextUtils.isEmpty check in this class treat the user as
     * absent; RESULT_OK is returned to the activity that started this one.
     */
    private void logout() {
        BrowserSPUtil.setUser(UserActivity.this, "");
        BrowserSPUtil.setWxUserInfo(this, "");
        BrowserSPUtil.setPhoneNumber(this, "");
        ToastPlus.show(this, R.string.user_logout_msg);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.logout:
                logout();
                break;
            case R.id.rl_register_phone:
                bindPhone();
                break;
            case R.id.rl_user_change_password:
                showResetPasswordDialog();
                break;
            case R.id.rl_user_invite_code:
                copyInviteCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued GET_CODE and HIDE_PROGRESS_DIALOG messages so no countdown tick or
        // dismiss runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding the activity only weakly, so queued delayed messages do not keep it
     * reachable; messages that arrive after it has been collected are dropped.
     */
    static class UserHandler extends Handler {

        WeakReference<UserActivity> mActivityReference;

        UserHandler(UserActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case GET_CODE:
                        activity.regetCode();
                        break;
                    case HIDE_PROGRESS_DIALOG:
                        activity.dismissProgress();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful bind triggers a reload of the displayed user data.
        if (requestCode == BIND_PHONE && resultCode == RESULT_OK) {
            updateData();
        }
    }
}
