/*
 * Offers a choice between WeChat and phone login. loginWx sends the OAuth request. When the user
 * returns, onResume picks up WxOauthManager's WxUserInfo, saves it as JSON and posts it to the
 * server. A successful response stores the user, then hands control through MainHandler to
 * checkUserAfterWxLogin. If no phone number is stored yet, Umeng verification starts. Its token
 * success calls umVerify to bind a phone. Its switch-login path opens BindPhoneActivity or
 * LoginActivity. The WxUserInfo saved in preferences is the state that links these steps.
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
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.oauth.lib.WxOauthManager;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.eventbus.EventBusShooter;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.umeng.UmengManager;
import com.umeng.interfaces.OnUMVerifyTokenGetListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CommonLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The message code MainHandler uses to run checkUserAfterWxLogin.
     */
    private static final int CHECK_USER_AFTER_WX_LOGIN = 1;

    ImageView mIvBack;
    TextView mTvLoginWx;
    TextView mTvLoginPhone;

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, which is
     * the main thread. This lets a network callback hand work back to it.
     */
    private MainHandler mHandler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login);
        initWindow();
        initView();
    }

    private void initWindow() {
        // From Android M on, gives a white status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //白色底+黑字
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvLoginWx = findViewById(R.id.login_wx);
        mTvLoginPhone = findViewById(R.id.login_phone);
        mIvBack.setOnClickListener(this);
        mTvLoginWx.setOnClickListener(this);
        mTvLoginPhone.setOnClickListener(this);
    }

    private void loginWx() {
        // The OAuth result arrives outside this activity. It is collected later, in onResume,
        // through WxOauthManager.
        WxOauthManager.getInstance().sendOauth();
        UmengManager.getInstance().onEvent("me.login.wx", null);
    }

    private void loginPhone() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // Phone login replaces this screen instead of stacking on it.
        finish();
        UmengManager.getInstance().onEvent("me.login.phone", null);
    }

    private void checkUserAfterWxLogin() {
        // A phone number is only stored here when the server's user record had one, or when
        // umVerify succeeded.
        String phoneNumber = BrowserSPUtil.getPhoneNumber(getApplicationContext());
        Log.e("xxxx", "CommonLoginActivity checkUserAfterWxLogin phoneNumber=" + phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            // Without a phone number, Umeng verification starts. Its outcome arrives in
            // onUMVerifyTokenGetListener.
            UmengManager.getInstance().startVerify(this, onUMVerifyTokenGetListener);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("xxxx", "CommonLoginActivity onResume");
        // Runs on every resume, including the return from the WeChat client after sendOauth.
        if (!BrowserManager.getInstance().isLogin(getApplicationContext())) {
            WxUserInfo wxUserInfo = WxOauthManager.getInstance().getWxUserInfo();
            if (wxUserInfo != null) {
                // The JSON copy is what the verification callbacks read back later. The in-memory
                // copy is cleared just below.
                BrowserSPUtil.setWxUserInfo(getApplicationContext(), new Gson().toJson(wxUserInfo));
                registerAndLoginWithWx(wxUserInfo);
                // Clearing the shared info stops later resumes from sending the registration
                // again.
                WxOauthManager.getInstance().setWxUserInfo(null);
                Log.e("xxxx", "CommonLoginActivity onResume wxUserInfo != null");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.login_wx:
                loginWx();
                break;
            case R.id.login_phone:
                loginPhone();
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
     */
    private static class MainHandler extends Handler {

        private WeakReference<CommonLoginActivity> mFragmentWeakReference;

        private MainHandler(CommonLoginActivity fragment) {
            mFragmentWeakReference = new WeakReference<CommonLoginActivity>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final CommonLoginActivity activity = mFragmentWeakReference.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_USER_AFTER_WX_LOGIN:
                    activity.checkUserAfterWxLogin();
                    break;
            }
        }
    }

    private void handleCheckUserAfterWxLogin() {
        Log.e("xxxx", "CommonLoginActivity handleCheckUserAfterWxLogin");
        // Routes the phone check through MainHandler, so it runs on the main looper whatever
        // thread the HTTP callback uses.
        mHandler.sendEmptyMessage(CHECK_USER_AFTER_WX_LOGIN);
    }

    private void registerAndLoginWithWx(final WxUserInfo wxUserInfo) {
        Log.e("xxxx", "CommonLoginActivity registerAndLoginWithWx wxUserInfo:" + new Gson().toJson(wxUserInfo));
        // The request carries the WeChat profile fields plus the stored invite code.
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", wxUserInfo.getNickname());
        params.put("openid", wxUserInfo.getOpenid());
        params.put("unionid", wxUserInfo.getUnionid());
        params.put("headimgurl", wxUserInfo.getHeadimgurl());
        params.put("inviteCode", BrowserSPHelper.getInviteCode(getApplicationContext().getApplicationContext()));
        OkHttpUtils.getInstance().postAsyn("http://www.app-server.example/registerAndLoginWithWx", params, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read outside the try, but parsing errors are caught and only
                // printed. On a failed or user-less response, nothing moves on and the screen
                // stays open.
                String result = response.body().string();
                try {
                    Log.e("xxxx", "CommonLoginActivity registerAndLoginWithWx result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null) {
                        // The user is saved before the phone check, so checkUserAfterWxLogin sees
                        // any phone number the server returned.
                        BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                        if (!TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                            BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                        }
                        EventBusShooter.onUpdateUser(userResponse.getUser());
                        handleCheckUserAfterWxLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "CommonLoginActivity registerAndLoginWithWx failed");
            }
        });
    }

    /**
     * Both callbacks rebuild WxUserInfo from the JSON saved in onResume, because WxOauthManager's
     * copy was cleared by then.
     */
    private OnUMVerifyTokenGetListener onUMVerifyTokenGetListener = new OnUMVerifyTokenGetListener() {
        @Override
        public void onResultSuccess(String verifyId, String token) {
            Log.e("xxxx", "CommonLoginActivity onResultSuccess verifyId=" + verifyId);
            String wxUserInfoValue = BrowserSPUtil.getWxUserInfo(getApplicationContext());
            Log.e("xxxx", "CommonLoginActivity onResultSuccess WxUserInfo=" + wxUserInfoValue);
            if (!TextUtils.isEmpty(wxUserInfoValue)) {
                WxUserInfo wxUserInfo = new Gson().fromJson(wxUserInfoValue, WxUserInfo.class);
                // Without a stored unionid, a successful token does nothing and the screen stays
                // open.
                if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    umVerify(verifyId, token, wxUserInfo.getUnionid());
                }
            }
        }

        @Override
        public void onSwitchLogin() {
            String wxUserInfoValue = BrowserSPUtil.getWxUserInfo(getApplicationContext());
            Log.e("xxxx", "CommonLoginActivity onSwitchLogin value=" + wxUserInfoValue);
            if (!TextUtils.isEmpty(wxUserInfoValue)) {
                WxUserInfo wxUserInfo = new Gson().fromJson(wxUserInfoValue, WxUserInfo.class);
                if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), BindPhoneActivity.class);
                    intent.putExtra("unionid", wxUserInfo.getUnionid());
                    startActivity(intent);
                    finish();
                    return;
                }
            }

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Sends the Umeng verifyId and token together with the WeChat unionid to bind a phone number.
     * The user is only saved when the response has both a user and a phone number. The screen
     * finishes whatever the outcome, including parse and network failures.
     */
    private void umVerify(String verifyId, String token, String unionid) {
        Log.e("xxxx", "CommonLoginActivity umVerify");
        Map<String, Object> params = new HashMap<>();
        params.put("verifyId", verifyId);
        params.put("token", token);
        params.put("unionid", unionid);
        OkHttpUtils.getInstance().postAsyn("http://www.app-server.example/umengVerify", params, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e("xxxx", "CommonLoginActivity umVerify result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null && !TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                        BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                        BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                        EventBusShooter.onUpdateUser(userResponse.getUser());
                        // The toast is posted to the UI thread because the callback's thread is
                        // not guaranteed to be the main one.
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), R.string.register_bind_success_msg, Toast.LENGTH_SHORT).show();
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "CommonLoginActivity umVerify failed");
                finish();
            }
        });
    };
}
