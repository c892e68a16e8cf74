/*
 * Loads this app's AppData configuration and keeps it in one shared instance. init first reads the
 * JSON cached through SPUtil, or else seeds that cache from the entry in the bundled appData.json
 * whose package name matches this app. It then asks the server for a fresh copy, but only when the
 * last successful fetch is at least 24 hours old. The reply replaces mAppData on the OkHttp
 * callback and is written back to the cache. Call init before relying on getAppData, because
 * readAppData may replace the object that getAppData hands out.
 */
package com.base.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.data.AppData;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.base.common.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AppDataManager {
    private AppData mAppData;

    /**
     * Holder idiom: the single instance is built when getInstance is first called, and class
     * loading guarantees it is built once.
     */
    private static class AppDataManagerHolder {
        private static AppDataManager INSTANCE = new AppDataManager();
    }

    public static AppDataManager getInstance() {
        return AppDataManagerHolder.INSTANCE;
    }

    /**
     * Never returns null: if nothing is loaded yet, an empty AppData is created and kept as
     * mAppData until init or a server reply replaces it.
     */
    public AppData getAppData() {
        if (mAppData == null) {
            mAppData = new AppData();
        }
        return mAppData;
    }

    public void init(final Context context, final String url_s) {
        LogUtils.v("AppDataManager","init");
        // Order matters: requestConfig reads the fetch time from mAppData and returns early when
        // mAppData is still null.
        readAppData(context);
        requestConfig(context, url_s);
    }

    private void readAppData(Context context) {
        String appData = SPUtil.getAppData(context);
        // A cached copy always wins, so the asset is read only while the cache is empty, for
        // example on first launch.
        if (TextUtils.isEmpty(appData)) {
            String json = CommonUtils.getJsonFromAsset("appData.json", context);
            List<AppData> mDataList = new Gson().fromJson(json, new TypeToken<List<AppData>>() {
            }.getType());
            if (mDataList != null) {
                String packageName = context.getPackageName() ;
                for (AppData data : mDataList) {
                    if (data != null) {
                        // The first entry with this app's package name is used and cached. With no
                        // match, mAppData keeps its previous value and nothing is cached.
                        if (packageName.equals(data.getPackageName())) {
                            mAppData = data;
                            SPUtil.setAppData(context,new Gson().toJson(data));
                            break;
                        }
                    }
                }
            }
        } else {
            mAppData = new Gson().fromJson(appData, AppData.class);
        }
    }

    private void requestConfig(final Context context,String url_s){
        if (mAppData == null) {
            return;
        }

        long localLastTime = mAppData.getLocalLastTime();
        LogUtils.v("AppDataManager","requestConfig seperate hour is " + (System.currentTimeMillis() - localLastTime) / (60 * 60 * 1000));
        // Throttle: a fetch 23 hours ago gives 82,800,000 ms, below 86,400,000, so no request is
        // made. The log line above divides by 3,600,000 to report whole hours.
        if (System.currentTimeMillis() - localLastTime < 24 * 60 * 60 * 1000) {
            return;
        }

        try {
            // url_s is joined directly to the path, so it must end with its own separator.
            String nowUrlString = url_s + "browser/getAppDataConfig?packageName=" + context.getPackageName();
            OkHttpUtils.getInstance().getAsyn(nowUrlString, new OkHttpUtils.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {
                            // The whole object is replaced, then stamped with the current time so
                            // the next 24 hours skip the request. A parse exception is logged and
                            // leaves the previous data in place.
                            mAppData = new Gson().fromJson(result, AppData.class);
                            mAppData.setLocalLastTime(System.currentTimeMillis());
                            SPUtil.setAppData(context,new Gson().toJson(mAppData));
                        }
                        LogUtils.v("AppDataManager","requestConfig success result:" + result);
                    } catch (Exception ex) {
                        LogUtils.v("AppDataManager","requestConfig Exception=" + ex.toString());
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    LogUtils.v("AppDataManager","requestConfig failed");
                }
            });
        }
        catch (Exception e){}
    }
}
