/*
 * Handles WeChat login callbacks. For a successful auth response, onResp trades the returned code
 * for an access token and openid on a background thread. It then fetches the user profile and
 * stores it in WxOauthManager for other code to read. The activity always finishes itself, either
 * straight from onResp or, on the login path, from that thread once the calls end or fail.
 */
package com.elviria.beauty.video.wxapi;

import android.os.Bundle;

import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.oauth.lib.WxOauthManager;
import com.oauth.lib.data.WxUserInfo;
import com.pay.lib.config.PayConfig;
import com.pay.lib.wx.WxPayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IWXAPI comes from WxPayManager and is shared with payment; handleIntent parses the
        // intent and calls onReq or onResp on this object.
        WxPayManager.getInstance().getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        switch (resp.errCode) {//根据需要的情况进行处理
            case BaseResp.ErrCode.ERR_OK:
                Log.i("WXTest", "onResp OK");
                // Only an auth response starts the token exchange. It returns early, so the
                // activity stays open until the background thread finishes it; any other success
                // type falls through to finish below.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) resp;
                    //获取微信传回的code
                    String code = newResp.code;
                    getAccessToken(code);
                    Log.i("WXTest", "onResp code = " + code);
                    return;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("WXTest", "onResp ERR_AUTH_DENIED");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                break;
            default:
                Log.i("WXTest", "onResp default errCode " + resp.errCode);
                break;
        }
        finish();
    }

    private void getAccessToken(final String code) {
        // Network I/O runs on a new thread because Android forbids it on the main thread; finish
        // is posted back with runOnUiThread in both outcomes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + PayConfig.APPID + "&secret=" + PayConfig.APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
                try {
                    // GET请求拿到accesstoken
                    String result = OkHttpUtils.getInstance().get(path).body().string();
                    JSONObject object = new JSONObject(result);
                    // getString throws if the reply lacks openid or access_token, as an error body
                    // would; that lands in the catch, which still closes the activity.
                    String openId = object.getString("openid").toString().trim();
                    String token = object.getString("access_token").toString().trim();
                    getUserInfo(token, openId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WXEntryActivity.this.finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WXEntryActivity.this.finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on the token thread and blocks until the reply is parsed. A failure is swallowed, so no
     * user info is stored and the caller still finishes.
     */
    private void getUserInfo(String token, String openId) {
        String path = "https://api.weixin.qq.com/sns/userinfo" + "?access_token=" + token + "&openid=" + openId;
        try {
            // GET请求获取个人信息
            String userMessage = OkHttpUtils.getInstance().get(path).body().string();
            Log.e("WXTest", "getUserInfo result:" + userMessage);
            WxUserInfo wxUserInfo = new Gson().fromJson(userMessage, WxUserInfo.class);
            WxOauthManager.getInstance().setWxUserInfo(wxUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

}
