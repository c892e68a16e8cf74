/*
 * Holds the fund configuration as FundData, seeded from an asset file, cached as JSON through
 * BrowserSPUtil, and refreshed from a remote endpoint at most once every 24 hours. init runs
 * readFundData before requestFundConfig. The read fills empty storage from fundData.json, and the
 * request uses that stored copy's local update time to decide whether to fetch. A fetched response
 * replaces mFundData and storage only when it carries a banner or a recommendation. isFundPayed
 * works separately, from the stored user JSON.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.qu.browser.data.User;
import com.qu.browser.data.fund.FundData;
import com.qu.browser.utils.BrowserSPUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FundManager
{
    /**
     * 3,600,000 ms; requestFundConfig compares against this times 24, which is 86,400,000 ms.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;
    
    private FundData mFundData;
    
    private static class FundManagerHolder
    {
        private static final FundManager sInstance = new FundManager();
    }
    
    public static FundManager getInstance()
    {
        return FundManagerHolder.sInstance;
    }
    
    public void init(Context context)
    {
        LogUtils.v("FundManager", "init");
        readFundData(context);
        requestFundConfig(context);
    }
    
    private void readFundData(Context context)
    {
        String config = BrowserSPUtil.getFundData(context);
        // Empty storage, as on first run, is seeded from the bundled asset and saved, so later
        // reads and requestFundConfig find data.
        if (TextUtils.isEmpty(config))
        {
            config = CommonUtils.getJsonFromAsset("fundData.json", context);
            BrowserSPUtil.setFundData(context, config);
        }
        
        LogUtils.v("FundManager", "readFundData config=" + config);
        
        mFundData = new com.google.gson.Gson().fromJson(config, FundData.class);
        
    }
    
    public FundData getFundData(Context context)
    {
        // Loads on demand when init has not yet filled the field.
        if (mFundData == null)
        {
            readFundData(context);
        }
        
        return mFundData;
    }
    
    private void requestFundConfig(Context context)
    {
        try
        {
            String json = BrowserSPUtil.getFundData(context);
            // Empty here means neither stored nor asset data was available, so no request is made.
            if (TextUtils.isEmpty(json))
            {
                
                LogUtils.v("FundManager", "requestFundConfig FundData is none, return");
                return;
            }
            
            FundData fundData = new Gson().fromJson(json, FundData.class);
            
            long curTime = System.currentTimeMillis();
            // For example, data updated 10 hours ago skips the request, while data updated 25
            // hours ago fetches again.
            if (curTime - fundData.getLocalUpdateTime() < ONE_HOUR * 24)
            {
                LogUtils.v("FundManager", "requestFundConfig adCircle is not reach, return");
                return;
            }
            
            Map<String, String> params = new HashMap<>();
            
            OkHttpUtils.getInstance()
                .getAsyn("https://www.browser-config.example/browser/getFundConfig", new OkHttpUtils.NetCall()
                {
                    @Override
                    public void success(Call call, Response response) throws IOException
                    {
                        try
                        {
                            String data = response.body().string();
                            if (!TextUtils.isEmpty(data))
                            {
                                LogUtils.v("FundManager", "requestFundConfig result=" + data);
                                
                                Gson gson = new Gson();
                                FundData fundData = gson.fromJson(data, FundData.class);
                                
                                // A response without banner and recommendation is ignored and the
                                // previous data stays. The update time is stamped only on
                                // acceptance, so a rejected or failed response lets the next init
                                // try again.
                                if (fundData.getFundBanner() != null || fundData.getFundRecommend() != null)
                                {
                                    mFundData = fundData;
                                    mFundData.setLocalUpdateTime(System.currentTimeMillis());
                                    BrowserSPUtil.setFundData(context, new Gson().toJson(mFundData));
                                    
                                    LogUtils.v("FundManager",
                                        "requestFundConfig success fundData:" + new Gson().toJson(mFundData));
                                }
                                
                            }
                        }
                        catch (Exception e)
                        {
                            LogUtils.v("FundManager", "requestFundConfig Exception=" + e.toString());
                        }
                    }
                    
                    @Override
                    public void failed(Call call, IOException e)
                    {
                        LogUtils.v("FundManager", "requestFundConfig failed");
                    }
                });
        }
        catch (Exception e)
        {
        }
        
    }
    
    public boolean isFundPayed(Context context, String productId)
    {
        
        // Returns true only when a stored user parses and its fundVip string contains productId as
        // a substring; having no user, a null parse or an empty fundVip all give false.
        String user = BrowserSPUtil.getUser(context);
        if (!TextUtils.isEmpty(user))
        {
            User userObject = new Gson().fromJson(user, User.class);
            if (userObject == null)
            {
                return false;
            }
            
            String fundVip = userObject.getFundVip();
            if (!TextUtils.isEmpty(fundVip))
            {
                if (fundVip.contains(productId))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
}
