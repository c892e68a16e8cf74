// Stand-in for the ByteDance CSJ (Pangle) ad SDK entry point: no network, ads "load" at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static final TTAdManager sManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback == null) return;
        if (TextUtils.isEmpty(config.appId)) callback.fail(1, "no app id");
        else callback.success();
    }
}
