/*
 * Receives WeChat callbacks. onCreate hands the launching intent to the shared WeChat API, which
 * calls back onResp. A successful login response carries a code. getAccessToken exchanges that
 * code on a worker thread for an access token and open id. getUserInfo then fetches the profile
 * and stores it in WxOauthManager, and the activity finishes on the UI thread. Every other
 * response finishes the activity at once.
 */
package com.norsatra.browser.wxapi;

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
        WxPayManager.getInstance().getWXApi().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.i("WXTest", "onResp OK");
				// Only a login response returns early without finishing, because the worker thread
				// finishes the activity later. An OK response of another kind breaks out and
				// finishes here.
				if(resp instanceof SendAuth.Resp){
					String code = ((SendAuth.Resp) resp).code;
					getAccessToken(code);
					Log.i("WXTest", "onResp code = " + code);

					return;
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			Log.i("WXTest", "onResp ERR_USER_CANCEL ");
			break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Log.i("WXTest", "onResp ERR_AUTH_DENIED");
			break;
			default:
			Log.i("WXTest", "onResp default errCode " + resp.errCode);
			break;
		}
		finish();
	}

	private void getAccessToken(final String code){
		// The network calls run on their own thread because Android does not allow them on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String getAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
						"appid=" + PayConfig.APPID+
						"&secret=" + PayConfig.APP_SECRET +
						"&code=" + code +
						"&grant_type=authorization_code";

				try {
					String result = OkHttpUtils.getInstance().get(getAccessTokenUrl).body().string();

					JSONObject jsonObject = new JSONObject(result);
					String openId = jsonObject.getString("openid").toString().trim();
					String accessToken = jsonObject.getString("access_token").toString().trim();

					// getUserInfo runs on this same worker thread and catches its own errors, so
					// the finish below still happens if the profile fetch fails.
					getUserInfo(accessToken, openId);

					WXEntryActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						finish();
						}
					});
				} catch (Exception e) {
					// Any failure finishes the activity so it does not stay open. This includes a
					// missing openid or access_token key, because getString throws.
					e.printStackTrace();
					Log.e("WXTest", "getAccessToken failed: " + e.getMessage());
					WXEntryActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						finish();
						}
					});
				}

			}
		}).start();

	}


	private void getUserInfo(String accessToken, String openID){
        String url = "https://api.weixin.qq.com/sns/userinfo?";
        url += "access_token=" + accessToken;
        url += "&openid=" + openID;
        try {
            String result = OkHttpUtils.getInstance().get(url).body().string();
            Log.e("WXTest", "getUserInfo result:" + result);
            WxUserInfo userInfo = new Gson().fromJson(result, WxUserInfo.class);
            WxOauthManager.getInstance().setWxUserInfo(userInfo);
        } catch (Exception e) {
            // The error is only printed, and the caller is not told. The stored user info then
            // stays as it was.
            e.printStackTrace();
        }
	}
}
