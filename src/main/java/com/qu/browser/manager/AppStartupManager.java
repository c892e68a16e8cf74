/*
 * Tracks how many consecutive calendar days the app has been started and reports whether a 30-day
 * streak has been reached. isFullTime reads the state through getStartupData, updates the streak
 * at most once per calendar day, and writes JSON back through BrowserSPUtil. Once full is set it
 * is returned immediately on every later call, so the flag never resets.
 */
package com.qu.browser.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.qu.browser.data.StartupData;
import com.qu.browser.utils.BrowserSPUtil;

import java.util.Calendar;

public class AppStartupManager {

    public static AppStartupManager getInstance() {
        return AppManagerHolder.INSTANCE;
    }

    /**
     * Examples: last start yesterday with count 29 gives count 30, so full=true is saved. A last
     * start two days ago resets count to 1. A start on the same day returns without writing. Day
     * boundaries follow Calendar's default time zone.
     */
    public boolean isFullTime(Context context) {
        StartupData startupData = getStartupData(context);
        if (startupData.isFull()) {
            return true;
        }
        long lastTime = startupData.getLastTime();

        long currentTime = System.currentTimeMillis();

        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastTime);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);

        // Cloned so currentCalendar stays unchanged; DAY_OF_YEAR -1 rolls the year back (1 January
        // becomes 31 December of the previous year), which is why YEAR is compared too.
        Calendar yesterdayCalendar = (Calendar) currentCalendar.clone();
        yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);

        // 本次开机时间和上次开机时间是同一天，不需要更新数据
        if (lastCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && lastCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
            // Reached only when full is false, so this returns false without saving anything.
            return startupData.isFull();
        }

        // 上次开机时间和本次开机时间相差一天，连续天数+1
        if (lastCalendar.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR)
                && lastCalendar.get(Calendar.DAY_OF_YEAR) == yesterdayCalendar.get(Calendar.DAY_OF_YEAR)) {
            // 是昨天
            // 更新连续登录时间
            startupData.setCount(startupData.getCount() + 1);
        } else {
            // 不是昨天
            // 重新计算连续登录时间
            startupData.setCount(1);
        }
        startupData.setLastTime(currentTime);

        // The threshold is inclusive: the 30th consecutive day sets full.
        if (startupData.getCount() >= 30) {
            startupData.setFull(true);
        }

        // 更新SP
        BrowserSPUtil.setStartupData(context, new Gson().toJson(startupData));
        return startupData.isFull();
    }

    public StartupData getStartupData(Context context) {
        String result = BrowserSPUtil.getStartupData(context);
        // A null or empty stored string makes Gson return null, so a fresh StartupData with its
        // default values is used.
        StartupData data = new Gson().fromJson(result, StartupData.class);
        if (data == null) {
            data = new StartupData();
        }
        return data;
    }

    private static class AppManagerHolder {
        private static AppStartupManager INSTANCE = new AppStartupManager();
    }
}
