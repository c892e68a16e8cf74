/*
 * Counts coins that build up over time since a stored start time, capped at 360. The time per coin
 * grows with how many collections were counted that day. State is a FreeCoin object loaded once
 * from BrowserSPUtil JSON into mFreeCoin. getProgress and getCurCoin derive their values from its
 * start time and getUnitDuration, while fetchFreeCoin updates the daily count, restarts the clock
 * and saves. getUnitDuration(null) relies on mFreeCoin already being loaded, which the other
 * public methods ensure by reading first.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.utils.CommonUtils;
import com.google.gson.Gson;
import com.qu.browser.data.FreeCoin;
import com.qu.browser.utils.BrowserSPUtil;

import java.lang.ref.WeakReference;
import java.util.TimeZone;

public class FreeCoinManager
{
    public static final int MAX_FREE_COIN = 360;
    
    /** 每一秒 */
    private static final long ONE_SECOND = 1000;
    
    private FreeCoin mFreeCoin;
    
    private static class FreeCoinManagerHolder
    {
        private static FreeCoinManager INSTANCE = new FreeCoinManager();
    }
    
    public static FreeCoinManager getInstance()
    {
        return FreeCoinManagerHolder.INSTANCE;
    }
    
    public long getUnitDuration(Context context)
    {
        if (context != null)
        {
            Context appContext = new WeakReference<>(context).get();
            readFreeCoin(appContext);
        }
        
        // 一天获取的次数越多,计算的单位时间越大
        
        int times = mFreeCoin.getTodayTimes();
        
        // 0–2 collections give 5 s per coin, 3–5 give 10 s, 6–8 give 30 s, and 9 or more give 60
        // s; at 5 s, all 360 coins take 30 minutes.
        if (times <= 2)
        {
            return ONE_SECOND * 5;
        }
        else if (times <= 5)
        {
            return ONE_SECOND * 10;
        }
        else if (times <= 8)
        {
            return ONE_SECOND * 30;
        }
        else
        {
            return ONE_SECOND * 60;
        }
    }
    
    /**
     * 获取当前进度
     */
    public int getProgress(Context context)
    {
        Context appContext = new WeakReference<>(context).get();
        readFreeCoin(appContext);
        
        long curTime = System.currentTimeMillis();
        long startTime = mFreeCoin.getStartTime();
        
        long dur = curTime - startTime;
        // For example, a 5 s unit gives a total of 1,800,000 ms, so 900,000 ms elapsed gives 50;
        // elapsed time exactly equal to the total also gives 100 through the formula.
        long totalDuration = getUnitDuration(null) * MAX_FREE_COIN;
        
        if (dur > totalDuration)
        {
            // 超过总时长返回100
            return 100;
        }
        
        // 转为整形
        return (int)(dur * 100 / totalDuration);
    }
    
    /**
     * 获取当前可获取的金币数量
     */
    public int getCurCoin(Context context)
    {
        Context appContext = new WeakReference<>(context).get();
        readFreeCoin(appContext);
        
        long curTime = System.currentTimeMillis();
        long startTime = mFreeCoin.getStartTime();
        
        long dur = curTime - startTime;
        
        // Integer division drops a partly built coin; for example, 12,000 ms at a 5 s unit gives
        // 2.
        long curCoin = dur / getUnitDuration(null);
        
        if (curCoin > MAX_FREE_COIN)
        {
            return MAX_FREE_COIN;
        }
        
        return (int)curCoin;
    }
    
    public void fetchFreeCoin(Context context, int coin)
    {
        Context appContext = new WeakReference<>(context).get();
        readFreeCoin(appContext);
        long curTime = System.currentTimeMillis();
        // On the same day, a collection counts only when it holds more than 180 coins. On a new
        // day the count drops to 0, and that collection itself is not counted.
        if (CommonUtils.isSameDay(mFreeCoin.getStartTime(), curTime, TimeZone.getDefault()))
        {
            if (coin > MAX_FREE_COIN / 2)
            {
                // 一天内获取过半算一次
                
                mFreeCoin.setTodayTimes(mFreeCoin.getTodayTimes() + 1);
            }
            
        }
        else
        {
            mFreeCoin.setTodayTimes(0);
        }
        
        // The start time is reset in every case, so coins build up from zero again after each
        // collection.
        mFreeCoin.setStartTime(curTime);
        
        writeFreeCoin(context, mFreeCoin);
    }
    
    public FreeCoin getFreeCoin(Context context)
    {
        Context appContext = new WeakReference<>(context).get();
        readFreeCoin(appContext);
        return mFreeCoin;
    }
    
    private void readFreeCoin(Context appContext)
    {
        // Storage is read only on first use; an empty stored string gives a new default FreeCoin.
        if (mFreeCoin == null)
        {
            String json = BrowserSPUtil.getFreeCoin(appContext);
            if (!TextUtils.isEmpty(json))
            {
                mFreeCoin = new Gson().fromJson(json, FreeCoin.class);
            }
            else
            {
                mFreeCoin = new FreeCoin();
            }
        }
    }
    
    private void writeFreeCoin(Context context, FreeCoin freeCoin)
    {
        mFreeCoin = freeCoin;
        if (mFreeCoin != null)
        {
            BrowserSPUtil.setFreeCoin(context, new Gson().toJson(mFreeCoin));
        }
    }
    
}
