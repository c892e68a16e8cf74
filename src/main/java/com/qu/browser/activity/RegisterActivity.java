/*
 * Runs the phone-number sign-up screen. Text watchers enable the get-code button once the phone
 * field holds an 11-character number that CommonUtils.isMobile accepts, and enable the register
 * button once both the password and the code pass their CommonUtils checks. Tapping get-code
 * starts a 60-second countdown on the button and sends the SMS request without waiting for its
 * reply. Tapping register posts phone, password and code, saves any returned user, and closes the
 * screen on certain result codes. Network callbacks never touch views directly: they post messages
 * to a RegisterHandler, which calls back into the activity for countdown ticks, toasts, hiding the
 * progress dialog and finishing.
 */
package com.qu.browser.activity;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.common.utils.FileUtils;
import com.base.common.utils.OkHttpUtils;
import com.base.config.Config;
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

public class RegisterActivity extends BaseActivity {

    /**
     * Message codes for RegisterHandler, where each what value selects one activity method in
     * handleMessage; SHOW_REGISTER_MSG and SHOW_LOGIN_MSG both end in setShowMsg and differ only
     * in which helper posts them.
     */
    private static final int GET_CODE = 1;
    private static final int DELAY_FINISH = 2;
    private static final int SHOW_REGISTER_MSG = 3;
    private static final int SHOW_LOGIN_MSG = 4;
    private static final int DISSMISS_PROGRESS = 5;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.register_phone)
    EditText mEtPhone;
    @BindView(R.id.register_password)
    EditText mEtPassword;
    @BindView(R.id.register_code)
    EditText mEtCode;
    @BindView(R.id.register_get_code)
    TextView mTvGetCode;
    @BindView(R.id.register_login)
    TextView mTvLogin;

    /**
     * Counts the countdown ticks already shown by regetCode, from 0 up to 60, and is reset to 0
     * when the countdown ends so the next tap starts again from 60s.
     */
    private int mGetTimes = 0;
    /**
     * The one progress dialog the screen currently holds; showProgress replaces it and
     * dismissProgress hides it.
     */
    private CommonProgressDialog mCustomProgressDialog;

    /**
     * Holds the activity only through a weak reference, so queued delayed messages do not keep a
     * finished activity in memory; once the activity has been collected, handleMessage drops the
     * message.
     */
    static class RegisterHandler extends Handler {
        WeakReference<RegisterActivity> mActivityReference;

        RegisterHandler(RegisterActivity activity) {
            mActivityReference = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Resolved again for each message, because the referent can be cleared between two
            // messages.
            final RegisterActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case GET_CODE: {
                        activity.regetCode();
                        break;
                    }
                    case DELAY_FINISH: {
                        activity.delayFinish();
                        break;
                    }
                    case SHOW_REGISTER_MSG: {
                        // msg.obj carries the toast text set by handleShowRegisterMsg or
                        // handleShowLoginMsg.
                        activity.setShowMsg((String) msg.obj);
                        break;
                    }
                    case SHOW_LOGIN_MSG: {
                        activity.setShowMsg((String) msg.obj);
                        break;
                    }
                    case DISSMISS_PROGRESS: {
                        activity.dismissProgress();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created while the activity is constructed, so the no-argument Handler constructor binds it
     * to the main thread's looper; posting here is how background callbacks reach the views.
     */
    private RegisterHandler mHandler = new RegisterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initWindow();
        initView();
    }

    /**
     * Creates Config.REGISTER_FILE through FileUtils; it is called only from the register success
     * path, for result codes 0 and -5.
     */
    private void createFile() {
        FileUtils.createSDFile(Config.REGISTER_FILE);
    }

    /**设置状态栏颜色 **/
    private void initWindow() {
        // The status bar colour and the light status bar flag, which gives dark icons on a light
        // bar, are applied only from API 23; below that the default status bar stays.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /** 初始化view组件 **/
    private void initView() {
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A string of 11 characters that isMobile accepts enables the button; 10 or 12
                // characters, or an empty field, disable it without calling isMobile at all.
                if (!TextUtils.isEmpty(s) && s.length() == 11 && CommonUtils.isMobile(s.toString())) {
                    mTvGetCode.setEnabled(true);
                } else {
                    mTvGetCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password and code watchers each re-check the other field, because whichever
                // field is edited last decides; the register button is enabled only while both
                // pass.
                boolean matchPassword = CommonUtils.matchPassword(s.toString());
                String code = mEtCode.getText().toString();
                boolean matchCode = CommonUtils.matchSmsCode(code);
                if (matchPassword && matchCode) {
                    mTvLogin.setEnabled(true);
                } else {
                    mTvLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the password watcher, with the two roles swapped.
                boolean matchCode = CommonUtils.matchSmsCode(s.toString());
                String password = mEtPassword.getText().toString();
                boolean matchPassword = CommonUtils.matchPassword(password);
                if (matchCode && matchPassword) {
                    mTvLogin.setEnabled(true);
                } else {
                    mTvLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.register_phone)
    void inputPhone() {

    }

    @OnClick(R.id.register_code)
    void inputCode() {

    }

    @OnClick(R.id.register_get_code)
    void startCode() {
        // regetCode shows 60s and schedules the next tick before the button is disabled; the
        // countdown's final tick enables it again.
        regetCode();
        mTvGetCode.setEnabled(false);
        String phone=mEtPhone.getText().toString();
        String url = "https://www.register-api.example/sendRegisterSms?phoneNumber=" + phone;
        // No callback is passed, so the screen does not wait for the reply and shows the toast
        // right after queuing the request.
        OkHttpUtils.getInstance().getAsyn(url, null);
        ToastPlus.show(this, R.string.register_get_code_success);
    }

    @OnClick(R.id.register_login)
    void register() {
        // The dialog is shown here and hidden later from the callbacks through DISSMISS_PROGRESS.
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", mEtPhone.getText().toString());
        params.put("password", mEtPassword.getText().toString());
        params.put("verificationCode", mEtCode.getText().toString());
        String url = "https://www.register-api.example/register";
        // Both callbacks only post messages to mHandler; the toasts, hiding the dialog and
        // finishing run when the handler processes those messages.
        OkHttpUtils.getInstance().postAsyn(url, params, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                handleDissmissProgress();
                String result = response.body().string();
                try {
                    Log.v("RegisterActivity", "register success result:" + result);
                    // Exceptions in this block are caught and only printed, and in that case no
                    // result toast is shown.
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    // Saves the user as JSON, and its phone number, through BrowserSPUtil whenever
                    // the reply carries a user, independent of the code check below.
                    if (userResponse.getUser() != null) {
                        String json = userResponse.getUser().toJson();
                        BrowserSPUtil.setUser(getApplicationContext(), json);
                        BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                    }
                    // For codes 0 and -5 the timeline from this callback is: progress hidden at 0
                    // ms, server message toast at 500 ms, success toast at 2000 ms, then RESULT_OK
                    // and finish at 3000 ms; createFile runs at once, not through the handler.
                    if ( userResponse.getCode() == 0 || userResponse.getCode() == -5) {
                        handleShowLoginMsg(getString(R.string.register_login_success_msg), 2000);
                        handleDelayFinish(3000);
                        createFile();
                    }
                    handleDissmissProgress();
                    // Shown for every parsed reply, success or not, 500 ms after the callback.
                    handleShowRegisterMsg(userResponse.getMsg(), 500);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                handleDissmissProgress();
                // A transport failure shows the fixed failure string instead of a server message.
                handleShowRegisterMsg(getString(R.string.register_fail_msg), 500);
            }
        });
    }

    /**
     * Each call is one countdown tick: while mGetTimes is below 60 it shows 60 - mGetTimes and
     * reschedules itself through GET_CODE one second later, so the label runs 60s, 59s and so on
     * down to 1s; on the 61st call mGetTimes is 60, so it resets the counter, enables the button
     * and restores its text.
     */
    public void regetCode() {
        if (mGetTimes < 60) {
            mTvGetCode.setText((60 - mGetTimes) + "s");
            mGetTimes++;
            mHandler.sendEmptyMessageDelayed(GET_CODE, 1000);
        } else {
            mGetTimes = 0;
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText(R.string.register_get_code);
        }
    }

    public void delayFinish() {
        // Reports RESULT_OK with an empty intent, so a caller that started this screen for a
        // result can tell that registration finished.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void setShowMsg(String msg) {
        Toast.makeText(this, msg , Toast.LENGTH_SHORT).show();
    }

    private void handleDissmissProgress() {
        // Even with a zero delay the message goes through the queue, so the dialog is handled on
        // the handler's thread when this is called from a network callback.
        mHandler.sendEmptyMessageDelayed(DISSMISS_PROGRESS, 0);
    }

    private void handleDelayFinish(long millis) {
        mHandler.sendEmptyMessageDelayed(DELAY_FINISH, millis);
    }

    private void handleShowRegisterMsg(String msg, long delayTime) {
        Message message = new Message();
        message.what = SHOW_REGISTER_MSG;
        message.obj = msg;
        mHandler.sendMessageDelayed(message, delayTime);
    }

    private void handleShowLoginMsg(String msg, long delayTime) {
        Message message = new Message();
        message.what = SHOW_LOGIN_MSG;
        message.obj = msg;
        mHandler.sendMessageDelayed(message, delayTime);
    }

    public void showProgress() {
        // Cancelling the previous dialog first keeps at most one progress dialog on screen across
        // repeated register taps.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.cancel();
        }
        mCustomProgressDialog = new CommonProgressDialog(this);
        mCustomProgressDialog.show();
    }

    public void dismissProgress() {
        if (mCustomProgressDialog != null) {
            // hide keeps the dialog object, so the next showProgress still finds it non-null and
            // cancels it before creating a new one.
            mCustomProgressDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
