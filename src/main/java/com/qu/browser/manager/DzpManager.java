/*
 * Tracks a daily counter and four open flags, stored as JSON through BrowserSPUtil and held in
 * mDzpData. getDzpData loads the stored data only on the first call, or creates a new DzpData when
 * nothing is stored. It then resets the counter and flags when the stored last time falls on a
 * different calendar day in the default time zone. Each setter runs the same day check before
 * changing its value and then writes the whole object back. Because of this, getDzpData must have
 * been called first so that mDzpData is loaded.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.utils.CommonUtils;
import com.google.gson.Gson;
import com.qu.browser.data.DzpData;
import com.qu.browser.utils.BrowserSPUtil;

import java.lang.ref.WeakReference;
import java.util.TimeZone;

public class DzpManager
{
    /**
     * Upper bound for todayTimes; addTodayTimes never stores a larger value.
     */
    public static final int MAX_DAY_TIMES = 5;
    
    /** 每一秒 */
    private static final long ONE_SECOND = 1000;
    
    private DzpData mDzpData;
    
    private static class DzpManagerHolder
    {
        private static DzpManager INSTANCE = new DzpManager();
    }
    
    public static DzpManager getInstance()
    {
        return DzpManagerHolder.INSTANCE;
    }
    
    public DzpData getDzpData(Context context)
    {
        // The weak reference is read back at once while the parameter still holds the context, so
        // the same context is passed on.
        Context appContext = new WeakReference<>(context).get();
        readDzpData(appContext);
        checkResetDzpData();
        return mDzpData;
    }
    
    private void checkResetDzpData()
    {
        long startTime = mDzpData.getLastTime();
        long curTime = System.currentTimeMillis();
        
        // lastTime changes only on a reset, so it marks the first access of the current day; for
        // example, a last time of 23:00 yesterday and a current time of 08:00 trigger a reset and
        // store 08:00.
        if (!CommonUtils.isSameDay(startTime, curTime, TimeZone.getDefault()))
        {
            // 第二天重新开始计算
            mDzpData.setLastTime(curTime);
            mDzpData.setTodayTimes(0);
            
            mDzpData.setOpen1(false);
            mDzpData.setOpen2(false);
            mDzpData.setOpen3(false);
            mDzpData.setOpen4(false);
        }
    }
    
    public void addTodayTimes(Context context)
    {
        checkResetDzpData();
        
        // For example, 3 becomes 4, 4 becomes 5 through the cap branch, and 5 stays 5.
        if (mDzpData.getTodayTimes() + 1 >= MAX_DAY_TIMES)
        {
            mDzpData.setTodayTimes(MAX_DAY_TIMES);
        }
        else
        {
            mDzpData.setTodayTimes(mDzpData.getTodayTimes() + 1);
        }
        
        writeDzpData(context, mDzpData);
    }
    
    public void setOpen1(Context context, boolean isOpen)
    {
        checkResetDzpData();
        
        mDzpData.setOpen1(isOpen);
        
        writeDzpData(context, mDzpData);
    }
    
    public void setOpen2(Context context, boolean isOpen)
    {
        checkResetDzpData();
        mDzpData.setOpen2(isOpen);
        
        writeDzpData(context, mDzpData);
    }
    
    public void setOpen3(Context context, boolean isOpen)
    {
        checkResetDzpData();
        mDzpData.setOpen3(isOpen);
        
        writeDzpData(context, mDzpData);
    }
    
    public void setOpen4(Context context, boolean isOpen)
    {
        checkResetDzpData();
        mDzpData.setOpen4(isOpen);
        
        writeDzpData(context, mDzpData);
    }
    
    private void readDzpData(Context appContext)
    {
        // Storage is read only while nothing is loaded; after that the in-memory object is the
        // source, and each write keeps storage in step with it.
        if (mDzpData == null)
        {
            String json = BrowserSPUtil.getDzpData(appContext);
            if (!TextUtils.isEmpty(json))
            {
                mDzpData = new Gson().fromJson(json, DzpData.class);
            }
            else
            {
                mDzpData = new DzpData();
            }
            
        }
    }
    
    private void writeDzpData(Context context, DzpData dzpData)
    {
        mDzpData = dzpData;
        if (mDzpData != null)
        {
            BrowserSPUtil.setDzpData(context, new Gson().toJson(mDzpData));
        }
    }
    
}
