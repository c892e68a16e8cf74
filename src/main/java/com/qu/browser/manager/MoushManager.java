/*
 * Fetches a remote configuration for the video section into preferences, and decides from a User
 * record whether video VIP covers all content. requestMoushiJson only stores the raw body and the
 * fetch time; reading them back is left to BrowserSPUtil callers.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.qu.browser.data.User;
import com.qu.browser.utils.BrowserSPUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * mou视界  video mou
 */
public class MoushManager {

    private static final String GET_MOUSHI_URL = "http://browser.example:8080/browser/getMoushiConfig";

    private static class MoushiManagerHolder {
        private static MoushManager instance = new MoushManager();
    }

    public static MoushManager getInstance() {
        return MoushiManagerHolder.instance;
    }

    public String requestMoushiJson(Context context) {
        OkHttpUtils.getInstance().getAsyn(GET_MOUSHI_URL, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("xxxx", "MoushManager requestMoushiJson success result:" + result);
                // Config and timestamp are written together and only for a non-empty body, so the
                // stored time matches the last stored config.
                if (!TextUtils.isEmpty(result)) {
                    //更新sp数据
                    BrowserSPUtil.setMoushiConfig(context.getApplicationContext(), result);
                    BrowserSPUtil.setMoushiConfigLastRequestTime(context.getApplicationContext(), System.currentTimeMillis());
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "MoushManager requestMoushiJson failed");
            }
        });
        // Returns at once; the fetched data reaches preferences only through the callback above.
        return "";
    }

    /**
     * video vip是否有效
     *
     * @return
     */
    public boolean isVideoVipValid(Context context, User user) {
        //本地读用户
        if (user == null) {
            // A null user argument falls back to the user stored in preferences, so callers may
            // pass null.
            String sp_user = BrowserSPUtil.getUser(context);
            if (!TextUtils.isEmpty(sp_user)) {
                Gson gson = new Gson();
                user = gson.fromJson(sp_user, User.class);
            }
        }
        if (user == null) {
            return false;
        }

        String vipString = user.getVideoVip();//["all"]  or  ["1","2"]
        // An empty value means no VIP. Otherwise only a value containing "all" counts: ["all"]
        // gives true, while a list of IDs such as ["1","2"] gives false even though it is
        // non-empty.
        if (TextUtils.isEmpty(vipString)) {
            return false;
        }
        // 判断是否是全部极品视频
        return vipString.contains("all") ? true : false;
    }
}
