package com.qu.browser;

import android.app.Application;
import android.content.Context;

import com.base.common.Common;
import com.base.common.manager.AppDataManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.qu.browser.network.RetrofitHelper;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;

public class APPAplication extends Application {

    private static APPAplication sInstance;
    private static HttpProxyCacheServer sProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppDataManager.getInstance().init(this, "http://www.browser-api.example/");
        Common.getInstance().init(this);
        RetrofitHelper.getInstance().init(this);
        BrowserSPHelper.saveFirstTime(this);
        if (BrowserSPUtil.getUserAgreed(this)) {
            handlerInitAfterUserAgree();
        }
    }

    /** The init that waits for the user's consent. */
    public static void handlerInitAfterUserAgree() {
    }

    public static Context getContext() {
        return sInstance;
    }

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (sProxy == null) {
            sProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return sProxy;
    }
}
