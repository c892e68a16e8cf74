/*
 * Fetches a remote configuration at most once every 24 hours and caches it as JSON through
 * BrowserSPUtil. initDynamicConfig reads the cached copy's local timestamp and starts a request
 * only when nothing usable is cached or the copy is at least a day old. The asynchronous response
 * is parsed, stamped with the device time and saved. getDynamicConfig always parses from storage,
 * so callers see fresh data only after that response has been stored.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.util.Log;

import com.base.common.utils.LogUtils;
import com.google.gson.Gson;
import com.qu.browser.data.DynamicConfig;
import com.qu.browser.network.BaseObserver;
import com.qu.browser.network.RetrofitHelper;
import com.qu.browser.utils.BrowserSPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DynamicConfigManager
{
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, which still fits in int arithmetic before widening to
     * long.
     */
    private static final long DYNAMIC_CONFIG_CYCLE = 1000 * 60 * 60 * 24; // 配置请求频率
    
    public DynamicConfigManager()
    {
        LogUtils.v("DynamicConfigManager", "DynamicConfigManager");
    }
    
    private static class DynamicConfigManagerHolder
    {
        private static final DynamicConfigManager sInstance = new DynamicConfigManager();
    }
    
    public static DynamicConfigManager getInstance()
    {
        return DynamicConfigManagerHolder.sInstance;
    }
    
    public void initDynamicConfig(Context context)
    {
        String config = BrowserSPUtil.getDynamicConfig(context);
        DynamicConfig dynamicConfig = new Gson().fromJson(config, DynamicConfig.class);
        long curTime = System.currentTimeMillis();
        // For example, data fetched at time T makes a call at T + 23 h return early, while a call
        // at T + 24 h requests again; an empty or missing cache parses to null and also triggers a
        // request.
        if (dynamicConfig != null && curTime - dynamicConfig.getLocalLastTime() < DYNAMIC_CONFIG_CYCLE)
        {
            return;
        }
        
        requestDynamicConfig(context);
    }
    
    private void requestDynamicConfig(Context context)
    {
        // The request runs on a new thread and the result arrives on the main thread, so this
        // method returns before any data is stored.
        RetrofitHelper.getInstance()
            .getServer()
            .getHongBaoDynamicConfig("beauty")
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<String>(context)
            {
                @Override
                public void onSuccess()
                {
                }
                
                @Override
                public void onResponse(String result)
                {
                    Log.e("DynamicConfigManager", "requestDynamicConfig onResponse result=" + result);
                    
                    if (result != null)
                    {
                        DynamicConfig dynamicConfig = new Gson().fromJson(result, DynamicConfig.class);
                        // The device clock at arrival is the value that initDynamicConfig later
                        // compares against the 24-hour cycle.
                        dynamicConfig.setLocalLastTime(System.currentTimeMillis());
                        BrowserSPUtil.setDynamicConfig(context, new Gson().toJson(dynamicConfig));
                    }
                }
            });
    }
    
    public DynamicConfig getDynamicConfig(Context context)
    {
        String config = BrowserSPUtil.getDynamicConfig(context);
        LogUtils.v("DynamicConfigManager", "getDynamicConfig DynamicConfig=" + config);
        
        // Each call returns a new object, so changes to it are not saved; the result is null when
        // nothing is stored.
        return new Gson().fromJson(config, DynamicConfig.class);
    }
    
}
