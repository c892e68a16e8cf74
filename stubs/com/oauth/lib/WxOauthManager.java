// Stand-in for the WeChat sign-in library com.oauth.lib: there is no WeChat app here, so sendOauth reaches nothing.
// It holds the user info the WeChat callback (wxapi.WXEntryActivity) hands it; none until such a callback arrives.
package com.oauth.lib;

import com.oauth.lib.data.WxUserInfo;

public class WxOauthManager {

    private static final WxOauthManager INSTANCE = new WxOauthManager();
    private WxUserInfo mWxUserInfo;

    public static WxOauthManager getInstance() {
        return INSTANCE;
    }

    public void sendOauth() {
    }

    public WxUserInfo getWxUserInfo() {
        return mWxUserInfo;
    }

    public void setWxUserInfo(WxUserInfo wxUserInfo) {
        mWxUserInfo = wxUserInfo;
    }
}
