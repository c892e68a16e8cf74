// Stand-in for com.oauth.lib's WeChat user info: the keys of WeChat's /sns/userinfo reply that the app reads (Gson).
package com.oauth.lib.data;

public class WxUserInfo {

    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
