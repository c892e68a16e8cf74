/*
 * Reads and updates the user, VIP and step records that BrowserSPUtil stores as JSON strings.
 * Every method parses the stored string with a new Gson, and updates write the whole object back,
 * so there is no in-memory copy to keep in step. When no user is stored, the readers return null
 * or 0 and the updaters change nothing.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.utils.CommonUtils;
import com.google.gson.Gson;
import com.qu.browser.data.StepData;
import com.qu.browser.data.User;
import com.qu.browser.data.VIPData;
import com.qu.browser.utils.BrowserSPUtil;

import java.util.TimeZone;

/**
 * sp 管理器
 */
public class SPManager {

    private static class SPManagerHolder {
        private static SPManager INSTANCE = new SPManager();
    }

    public static SPManager getInstance() {
        return SPManagerHolder.INSTANCE;
    }

    /**
     * 获取手机号
     *
     * @return
     */
    public String getPhoneNumber(Context context) {
        String user = BrowserSPUtil.getUser(context);
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            User userEntry = gson.fromJson(user, User.class);
            if (userEntry != null) {
                return userEntry.getPhoneNumber();
            }
        }
        return null;
    }

    /**
     * get jifen
     * @param context
     * @return
     */
    public int getJifen(Context context) {
        String user = BrowserSPUtil.getUser(context);
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            User userEntry = gson.fromJson(user, User.class);
            if (userEntry != null) {
                return userEntry.getJifen();
            }
        }
        return 0;
    }

    /**
     * This is a read-modify-write of the stored user: for example, 100 stored plus 20 writes 120
     * back. With no stored user, nothing is written.
     */
    public void addJifen(Context context, int jifenAdd) {
        String user = BrowserSPUtil.getUser(context);
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            User u = gson.fromJson(user, User.class);
            if (u != null) {
                int jifen = u.getJifen() + jifenAdd;
                u.setJifen(jifen);
                BrowserSPUtil.setUser(context, new Gson().toJson(u));
            }
        }
    }

    /**
     * Mirrors addJifen with subtraction: for example, 100 minus 30 stores 70. The result is stored
     * as computed, even when it falls below zero.
     */
    public void reduceJifen(Context context, int jifenAdd) {
        String user = BrowserSPUtil.getUser(context);
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            User u = gson.fromJson(user, User.class);
            if (u != null) {
                int jifen = u.getJifen() - jifenAdd;
                u.setJifen(jifen);
                BrowserSPUtil.setUser(context, new Gson().toJson(u));
            }
        }
    }

    public boolean isVip(Context context) {
        String vipJson = BrowserSPUtil.getVipData(context);
        if (TextUtils.isEmpty(vipJson)) {
            return false;
        }
        // A negative methodType means no VIP; 0 or above counts as VIP.
        VIPData vipData = new Gson().fromJson(vipJson, VIPData.class);
        int type = vipData.getMethodType();
        return type < 0 ? false : true;
    }

    public void updateStepData(Context context, int todaySteps) {
        String stepDataJson = BrowserSPUtil.getStepData(context);
        StepData stepData;
        // The first record sets both the initial time and the last time to now, and stores the
        // given count as today's steps.
        if (TextUtils.isEmpty(stepDataJson)) {
            long time = System.currentTimeMillis();
            stepData = new StepData();
            stepData.setInitialTime(time);
            stepData.setLastTime(time);
            stepData.setTodayStep(todaySteps);
        } else {
            long currentTime = System.currentTimeMillis();
            stepData = new Gson().fromJson(stepDataJson, StepData.class);
            //比较同一天
            boolean sameDay = CommonUtils.isSameDay(currentTime, stepData.getLastTime(), TimeZone.getDefault());
            if (!sameDay) {
                // On a new day the stored today count moves into pastStep before it is replaced.
                // For example, pastStep 1000 and today 5000 from yesterday, followed by a call
                // with 300, gives pastStep 6000 and today 300.
                stepData.setPastStep(stepData.getPastStep() + stepData.getTodayStep());
            }
            stepData.setTodayStep(todaySteps);
            stepData.setLastTime(currentTime);
        }
        BrowserSPUtil.setStepData(context, new Gson().toJson(stepData));
    }

    /**
     * 获取步数
     *
     * @return
     */
    public StepData getStepData(Context context) {
        String stepDataJson = BrowserSPUtil.getStepData(context);
        // Gson returns null when nothing is stored, so callers must handle a null StepData.
        return new Gson().fromJson(stepDataJson, StepData.class);
    }
}
