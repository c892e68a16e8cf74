/*
 * The application entry point: onCreate runs app-wide setup, and the instance and a shared video
 * cache proxy are exposed statically. The setup that needs no consent always runs.
 * UmengManager.initSDK and AdManager.init run at startup only when consent was already stored;
 * otherwise they run later through handlerInitAfterUserAgree.
 */
package com.qu.browser;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ad.manager.AdManager;
import com.base.common.Common;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.AppUtil;
import com.base.common.utils.CommonUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.qu.browser.network.RetrofitHelper;
import com.qu.browser.manager.DynamicConfigManager;
import com.qu.browser.service.BrowserService;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.umeng.UmengManager;

public class APPAplication extends Application {

    private static APPAplication sInstance;
    private static HttpProxyCacheServer sProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getContext and handlerInitAfterUserAgree read it.
        sInstance = this;
        // Initialized before preInit below, which reads its getAppData.
        AppDataManager.getInstance().init(this, "http://www.browser-api.example/");
        Common.getInstance().init(this);
        RetrofitHelper.getInstance().init(this);
        BrowserSPHelper.saveFirstTime(this);
        DynamicConfigManager.getInstance().initDynamicConfig(this);
        startService(new Intent(this, BrowserService.class));
        UmengManager.getInstance().preInit(this, getChannel(), AppDataManager.getInstance().getAppData());
        if (BrowserSPUtil.getUserAgreed(this)) {
            handlerInitAfterUserAgree();
        }
    }

    /** The init that waits for the user's consent. */
    public static void handlerInitAfterUserAgree() {
        // Reads sInstance, so this may only be called after onCreate has run.
        UmengManager.getInstance().initSDK(sInstance, sInstance.getChannel(), AppDataManager.getInstance().getAppData());
        AdManager.getInstance().init(sInstance, CommonUtils.getProcessName(sInstance));
    }

    private String getChannel() {
        // Returns null when the manifest has no CHANNEL meta-data.
        return AppUtil.getMetaData(this, "CHANNEL");
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * Synchronized lazy creation gives one proxy per process; it is built on the application
     * context so that no Activity is held.
     */
    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (sProxy == null) {
            sProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return sProxy;
    }
}
