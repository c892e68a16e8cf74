/*
 * Runs a Wx sign-in and then makes sure the account has a phone number. Tapping the button calls
 * WxOauthManager.sendOauth. On resume, the user info it left is saved, posted for
 * register-and-login, and then cleared. A returned user is stored and announced through
 * EventBusShooter, and a handler message then checks for a stored phone number: if one exists the
 * screen closes, and if not, UmengManager's verification starts. A verify token is sent with the
 * saved unionid. Choosing to switch login instead opens BindPhoneActivity with that unionid, or
 * LoginActivity when none is saved.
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

public class BindWeiXinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The only message code MainHandler handles.
     */
    private static final int CHECK_USER_AFTER_WX_LOGIN = 1;

    /**
     * Package-private fields, looked up in initView rather than bound by annotation.
     */
    ImageView mIvBack;
    TextView mTvLoginWx;

    private MainHandler mHandler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_weixin);
        initWindow();
        initView();
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvLoginWx = findViewById(R.id.bind_wx);
        mIvBack.setOnClickListener(this);
        mTvLoginWx.setOnClickListener(this);
    }

    private void loginWx(){
        WxOauthManager.getInstance().sendOauth();
        // The event is recorded when the request is sent, not when it succeeds.
        UmengManager.getInstance().onEvent("me.login.wx", null);
    }

    private void checkUserAfterWxLogin() {
        // The number comes from preferences, which registerAndLoginWithWx writes only when the
        // server returns a non-empty one.
        String phoneNumber = BrowserSPUtil.getPhoneNumber(getApplicationContext());
        Log.e("xxxx", "BindWeiXinActivity checkUserAfterWxLogin phoneNumber=" + phoneNumber);
        if (TextUtils.isEmpty(phoneNumber)) {
            // Starts verification with this activity as host; the outcome arrives in
            // onUMVerifyTokenGetListener.
            UmengManager.getInstance().startVerify(BindWeiXinActivity.this, onUMVerifyTokenGetListener);
        } else {
            finish();
        }
    }

    /**
     * Both callbacks read the Wx user info that onResume saved as JSON, since onResume has already
     * cleared WxOauthManager's copy.
     */
    private OnUMVerifyTokenGetListener onUMVerifyTokenGetListener = new OnUMVerifyTokenGetListener() {
        @Override
        public void onResultSuccess(String verifyId, String token) {

            Log.e("xxxx", "BindWeiXinActivity onResultSuccess verifyId=" + verifyId);
            String value = BrowserSPUtil.getWxUserInfo(getApplicationContext());
            Log.e("xxxx", "BindWeiXinActivity onResultSuccess WxUserInfo=" + value);
            // If no info is saved, or it has no unionid, the verify token is dropped and the
            // screen stays open.
            if (!TextUtils.isEmpty(value)) {
                Gson gson = new Gson();
                WxUserInfo wxUserInfo = gson.fromJson(value, WxUserInfo.class);
                if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    umVerify(verifyId, token, wxUserInfo.getUnionid());
                }
            }
        }

        @Override
        public void onSwitchLogin() {
            String value = BrowserSPUtil.getWxUserInfo(getApplicationContext());
            Log.e("xxxx", "BindWeiXinActivity onSwitchLogin value=" + value);
            if (!TextUtils.isEmpty(value)) {
                Gson gson = new Gson();
                WxUserInfo wxUserInfo = gson.fromJson(value, WxUserInfo.class);
                if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), BindPhoneActivity.class);
                    // The unionid is handed over under BindPhoneActivity.UNIONID, so that screen
                    // binds the number to this account.
                    intent.putExtra(BindPhoneActivity.UNIONID, wxUserInfo.getUnionid());
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            // Reached when no saved info or no unionid exists; falls back to the plain login
            // screen.
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        Log.e("xxxx", "BindWeiXinActivity onResume");
        // WxOauthManager holds the result left after sendOauth, so onResume is where it is picked
        // up once the user returns.
        WxUserInfo wxUserInfo = WxOauthManager.getInstance().getWxUserInfo();
        if (wxUserInfo != null) {
            Gson gson = new Gson();
            String value = gson.toJson(wxUserInfo);
            BrowserSPUtil.setWxUserInfo(getApplicationContext(), value);
            registerAndLoginWithWx(wxUserInfo);
            // Cleared after the request is sent, so later resumes do not register again with the
            // same info.
            WxOauthManager.getInstance().setWxUserInfo(null);
            Log.e("xxxx", "BindWeiXinActivity onResume wxUserInfo != null");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bind_wx:
                loginWx();
                break;
        }
    }

    private void handleCheckUserAfterWxLogin() {
        Log.e("xxxx", "BindWeiXinActivity handleCheckUserAfterWxLogin");
        mHandler.sendEmptyMessage(CHECK_USER_AFTER_WX_LOGIN);
    }

    private void registerAndLoginWithWx(WxUserInfo wxUserInfo) {
        Log.e("xxxx", "BindWeiXinActivity registerAndLoginWithWx wxUserInfo:" + new Gson().toJson(wxUserInfo));
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("nickName",wxUserInfo.getNickname());
        params.put("openid",wxUserInfo.getOpenid());
        params.put("unionid",wxUserInfo.getUnionid());
        params.put("headimgurl",wxUserInfo.getHeadimgurl());
        // The invite code from BrowserSPHelper is sent along with the Wx profile fields.
        params.put("inviteCode", BrowserSPHelper.getInviteCode(getApplicationContext().getApplicationContext()));
        OkHttpUtils.getInstance().postAsyn("https://api.browser-service.example/registerAndLoginWithWx", params, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e("xxxx", "BindWeiXinActivity registerAndLoginWithWx result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    // Without a user in the response nothing is saved and the phone check never
                    // runs, so the screen stays open.
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                        // An empty phone number is not written, so a value stored earlier is kept.
                        if (!TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                            BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                        }
                        EventBusShooter.onUpdateUser(userResponse.getUser());
                        // Goes through mHandler, so checkUserAfterWxLogin runs on the main thread,
                        // where the handler was created.
                        handleCheckUserAfterWxLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "BindWeiXinActivity registerAndLoginWithWx failed");
            }
        });
    }

    private void umVerify(String verifyId, String token, String unionid) {
        Log.e("xxxx", "BindWeiXinActivity umVerify");
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("verifyId",verifyId);
        params.put("token",token);
        params.put("unionid",unionid);
        OkHttpUtils.getInstance().postAsyn("https://api.browser-service.example/umengVerify", params, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e("xxxx", "BindWeiXinActivity umVerify result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    // Only a user with a phone number counts as bound; otherwise nothing is stored
                    // and no toast appears.
                    if (userResponse.getUser() != null && !TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                        BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                        BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                        EventBusShooter.onUpdateUser(userResponse.getUser());
                        // Posted with runOnUiThread, so the toast is shown on the main thread.
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.register_bind_success_msg, Toast.LENGTH_SHORT).show());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the screen closes after any answer: bound, not bound, or
                // unreadable.
                finish();
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "BindWeiXinActivity umVerify failed");
                // A network failure also closes the screen, with no message.
                finish();
            }
        });
    }

    private static class MainHandler extends Handler{
        /**
         * Weak reference to the activity, so a queued message does not keep it alive.
         */
        private WeakReference<BindWeiXinActivity> mFragmentWeakReference;

        private MainHandler(BindWeiXinActivity fragment) {
            this.mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BindWeiXinActivity fragment = mFragmentWeakReference.get();
            super.handleMessage(msg);
            // The activity may be collected before the message is handled; if so, the message is
            // ignored.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case CHECK_USER_AFTER_WX_LOGIN:
                    fragment.checkUserAfterWxLogin();
                    break;
            }
        }
    }

}
