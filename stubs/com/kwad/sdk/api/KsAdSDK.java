// Stand-in for the Kuaishou ad SDK KsAdSDK: no network, ads "load" at once.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    private static final KsLoadManager sLoadManager = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        boolean ok = !TextUtils.isEmpty(config.appId);
        if (config.initCallback != null) {
            if (ok) config.initCallback.onSuccess();
            else config.initCallback.onFail(1, "no app id");
        }
        return ok;
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
