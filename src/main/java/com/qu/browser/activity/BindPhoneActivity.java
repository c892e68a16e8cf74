/*
 * Binds a phone number to the account named by the unionid extra. A valid phone field enables the
 * get-code button, which requests an SMS code and runs a 60-second countdown on itself. A valid
 * code enables the bind button, which posts the number, the code and the unionid. Network
 * callbacks never touch views directly. They post messages to MainHandler, which calls back into
 * the activity to hide the progress dialog, toast the server message and, on success, finish with
 * RESULT_OK after a delay. onDestroy drops every pending message.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.widget.dialog.CommonProgressDialog;
import com.qu.browser.widget.toast.ToastPlus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Message codes for MainHandler; each one maps to one activity method in handleMessage.
     */
    private static final int DELAY_FINISH = 1;
    private static final int SHOW_LOGIN_MSG = 2;
    private static final int DISSMISS_PROGRESS = 3;
    private static final int GET_CODE = 4;

    /**
     * Intent extra key for the unionid; BindWeiXinActivity fills it before opening this screen.
     */
    public static final String UNIONID = "unionid";

    // 验证码倒计时已过秒数
    private int mGetTimes = 0;

    @BindView(R.id.et_bind_phone)
    EditText mEtPhone;

    @BindView(R.id.bind_code)
    EditText mEtVerifyCode;

    @BindView(R.id.bind_get_code)
    TextView mTvGetVerifyCode;

    @BindView(R.id.bind_phone)
    TextView mTvBind;

    /**
     * Built as a field while the activity is constructed on the main thread, so its messages are
     * handled there.
     */
    private MainHandler mHandler = new MainHandler(this);

    /**
     * Read once in initData and sent unchanged in the bind request.
     */
    private String mUnionid;

    private CommonProgressDialog mCustomProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        initWindow();
        initData();
        initView();
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    private void initData() {
        Intent intent = getIntent();
        mUnionid = intent.getStringExtra(UNIONID);
    }

    private void initView() {

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A number passes only when it has exactly 11 characters and CommonUtils.isMobile
                // accepts it; any other edit disables the button again.
                if (!TextUtils.isEmpty(s) && s.length() == 11 && CommonUtils.isMobile(s.toString()) ) {
                    mTvGetVerifyCode.setEnabled(true);
                } else {
                    mTvGetVerifyCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mEtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bind button follows every edit of the code field and stays enabled only
                // while CommonUtils.matchSmsCode accepts the text.
                if (CommonUtils.matchSmsCode(s.toString())) {
                    mTvBind.setEnabled(true);
                } else {
                    mTvBind.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.bind_phone)
    void bindPhone() {
        // The dialog is shown before the request starts; either callback hides it by queuing a
        // DISSMISS_PROGRESS message.
        showProgress();
        bindPhoneWithVerifyCode();
    }

    @OnClick(R.id.bind_get_code)
    void startCode() {
        // Starts the countdown first, which writes 60s on the button, then disables the button
        // until the countdown resets.
        regetCode();
        mTvGetVerifyCode.setEnabled(false);

        String urlStr = "https://api.browser-service.example/sendRegisterSms?phoneNumber=" + mEtPhone.getText().toString();
        // No callback is passed, so the toast below appears as soon as the request is queued,
        // whatever the server answers.
        OkHttpUtils.getInstance().getAsyn(urlStr, null);

        ToastPlus.show(BindPhoneActivity.this, R.string.register_get_code_success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 3 is passed on to this activity's caller as RESULT_OK, and
        // the screen closes.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Ticks once a second through GET_CODE messages. mGetTimes counts the ticks, so the first call
     * shows 60s and the sixtieth shows 1s. The next call, with mGetTimes at 60, resets the count,
     * re-enables the button and restores its label.
     */
    public void regetCode() {
        if (mGetTimes < 60) {
            mTvGetVerifyCode.setText((60 - mGetTimes) + "s");
            mGetTimes++;
            mHandler.sendEmptyMessageDelayed(GET_CODE, 1000);
        } else {
            mGetTimes = 0;
            mTvGetVerifyCode.setEnabled(true);
            mTvGetVerifyCode.setText(R.string.register_get_code);
        }
    }

    private void bindPhoneWithVerifyCode() {
        Log.e("xxxx", "BindPhoneActivity bindPhoneWithVerifyCode");
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("phoneNumber",mEtPhone.getText().toString());
        params.put("verificationCode",mEtVerifyCode.getText().toString());
        params.put("unionid",mUnionid);
        OkHttpUtils.getInstance().postAsyn("https://api.browser-service.example/bindPhone", params, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                // The dismiss is queued before parsing, so the dialog goes away even if parsing
                // throws.
                handleDissmissProgress();
                String result = response.body().string();
                try {
                    Log.e("xxxx", "BindPhoneActivity result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    // A returned user is saved together with its phone number, whether or not the
                    // code below reports success.
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                        BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                    }
                    // Only code 0 schedules the finish. Its 1000 ms delay is later than the
                    // toast's 500 ms, so the message appears before the screen closes.
                    if (userResponse.getCode() == 0) {
                        handleDelayFinish(1000);
                    }
                    // The server's msg is shown for any code, success or failure.
                    handleShowLoginMsg(userResponse.getMsg(), 500);
                } catch (Exception e) {
                    // Any parse failure lands here, including a null result from Gson on an empty
                    // body; in that case no toast and no finish are scheduled.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                handleDissmissProgress();
                handleShowLoginMsg(getString(R.string.login_fail_msg), 500);
            }
        });
    }

    /**
     * Runs from a DELAY_FINISH message; the empty intent only carries RESULT_OK back to the
     * caller.
     */
    public void delayFinish() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setShowMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void handleDissmissProgress() {
        mHandler.sendEmptyMessageDelayed(DISSMISS_PROGRESS, 200);
    }

    private void handleDelayFinish(long delayMillisecond) {
        mHandler.sendEmptyMessageDelayed(DELAY_FINISH, delayMillisecond);
    }

    private void handleShowLoginMsg(String msg, long delayMillisecond) {
        Message message = new Message();
        message.what = SHOW_LOGIN_MSG;
        message.obj = msg;
        mHandler.sendMessageDelayed(message, delayMillisecond);
    }

    public void showProgress() {
        // Cancels any earlier dialog, so repeated bind taps never leave two dialogs on screen.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.cancel();
        }
        mCustomProgressDialog = new CommonProgressDialog(this);
        mCustomProgressDialog.show();
    }

    public void dismissProgress() {
        if (mCustomProgressDialog != null) {
            // Hides rather than dismisses, so the same dialog object stays in
            // mCustomProgressDialog until showProgress replaces it.
            mCustomProgressDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every message type, so a queued finish, toast, dismiss or countdown tick cannot
        // reach the activity after it is destroyed.
        mHandler.removeMessages(SHOW_LOGIN_MSG);
        mHandler.removeMessages(DELAY_FINISH);
        mHandler.removeMessages(DISSMISS_PROGRESS);
        mHandler.removeMessages(GET_CODE);
    }

    static class MainHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages do not keep a destroyed activity in
         * memory.
         */
        WeakReference<BindPhoneActivity> mActivityReference;
        MainHandler(BindPhoneActivity activity) {
            this.mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BindPhoneActivity bindPhoneActivity = mActivityReference.get();
            if (bindPhoneActivity == null) {
                // 如果WeakReference取不到，则不必执行下面代码，直接返回
                return;
            }
            switch (msg.what) {
                case DELAY_FINISH: {
                    bindPhoneActivity.delayFinish();
                    break;
                }
                case SHOW_LOGIN_MSG: {
                    // obj carries the text set in handleShowLoginMsg.
                    bindPhoneActivity.setShowMsg((String) msg.obj);
                    break;
                }
                case DISSMISS_PROGRESS: {
                    bindPhoneActivity.dismissProgress();
                    break;
                }
                case GET_CODE: {
                    bindPhoneActivity.regetCode();
                    break;
                }
            }
        }
    }
}
