/*
 * Keeps two withdrawal option lists, one for new users and one for large amounts, each holding a
 * remaining-use count per amount. init loads each list from its BrowserSPUtil entry, or from a
 * bundled asset when that entry is empty. The reduceTimes methods decrement a count and write the
 * whole list back, and the isTiXianEnable methods read the counts, so init must run before either.
 * addTixianRecord separately appends a timestamped record to a stored TiXianEveryday.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.data.TiXian;
import com.qu.browser.data.TiXianEveryday;
import com.qu.browser.data.TiXianRecord;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TiXianManager {

    // 新手提现
    private List<TiXian> mTiXianNewUserList = new ArrayList<>();

    // 大额提现
    private List<TiXian> mTiXianBigMoneyList = new ArrayList<>();

    public static TiXianManager getInstance() {
        return TiXianManagerHolder.INSTANCE;
    }

    public List<TiXian> getTiXianNewUserList() {
        return mTiXianNewUserList;
    }

    public List<TiXian> getTiXianBigMoneyList() {
        return mTiXianBigMoneyList;
    }

    /**
     * Replaces both lists, so lists obtained earlier from the getters keep their old contents.
     * Persisted JSON takes priority over the assets, which keeps decremented counts across
     * restarts.
     */
    public void init(Context context) {
        // 新手提现
        String newUserStr = BrowserSPUtil.getTixianNewUser(context);
        if (TextUtils.isEmpty(newUserStr)) {
            newUserStr = CommonUtils.getJsonFromAsset("tixian_new_user.json", context);
        }
        mTiXianNewUserList = new Gson().fromJson(newUserStr, new TypeToken<List<TiXian>>() {}.getType());

        // 大额提现
        String anywhereStr = BrowserSPUtil.getTixianBigMoney(context);
        if (TextUtils.isEmpty(anywhereStr)) {
            anywhereStr = CommonUtils.getJsonFromAsset("tixian_big_money.json", context);
        }
        mTiXianBigMoneyList = new Gson().fromJson(anywhereStr, new TypeToken<List<TiXian>>() {
        }.getType());
    }

    /**
     * Only the first entry whose amount equals amount exactly is decremented, and the list is
     * persisted only when such an entry exists; an unmatched amount changes nothing.
     */
    public void reduceTimesNewUser(Context context, float amount) {
        // 新手提现
        for (TiXian tiXian : mTiXianNewUserList) {
            if (tiXian.getAmount() == amount) {
                tiXian.setLeftTimes(tiXian.getLeftTimes() - 1);
                BrowserSPUtil.setTixianNewUser(context, new Gson().toJson(mTiXianNewUserList));
                break;
            }
        }
    }

    public void reduceTimesBigMoney(Context context, float amount) {
        // 大额提现
        for (TiXian tiXian : mTiXianBigMoneyList) {
            if (tiXian.getAmount() == amount) {
                tiXian.setLeftTimes(tiXian.getLeftTimes() - 1);
                BrowserSPUtil.setTixianBigMoney(context, new Gson().toJson(mTiXianBigMoneyList));
                break;
            }
        }
    }

    /**
     * True when some entry has exactly this amount and at least one remaining use; context is not
     * used.
     */
    public boolean isTiXianEnableNewUser(Context context, float money) {
        for (TiXian tiXian : mTiXianNewUserList) {
            if (tiXian.getAmount() == money && tiXian.getLeftTimes() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isTiXianEnableBigMoney(Context context, float money) {
        for (TiXian tiXian : mTiXianBigMoneyList) {
            if (tiXian.getAmount() == money && tiXian.getLeftTimes() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored object, or starts a new TiXianEveryday when none parses. It appends one
     * record stamped with the current time to its record list, creating that list if absent, then
     * saves and returns the updated object.
     */
    public TiXianEveryday addTixianRecord(Context context, int amount) {
        String recordJson = BrowserSPUtil.getTixianEveryday(context);
        TiXianEveryday tiXianEveryday = new Gson().fromJson(recordJson, TiXianEveryday.class);
        if (tiXianEveryday == null) {
            tiXianEveryday = new TiXianEveryday();
        }

        List<TiXianRecord> tiXianRecordList = tiXianEveryday.getTixianRecords();

        if (tiXianRecordList == null) {
            tiXianRecordList = new ArrayList<>();
        }

        TiXianRecord tiXianRecord = new TiXianRecord();
        tiXianRecord.setAmount(amount);
        tiXianRecord.setTixianTime(System.currentTimeMillis());
        tiXianRecordList.add(tiXianRecord);

        tiXianEveryday.setTixianRecords(tiXianRecordList);
        BrowserSPUtil.setTixianEveryday(context, new Gson().toJson(tiXianEveryday));
        return tiXianEveryday;
    }

    // 单例模式
    private static class TiXianManagerHolder {
        private static TiXianManager INSTANCE = new TiXianManager();
    }

}
