/*
 * Stateless helpers for a cash-out display: a shuffled nickname list from an asset, masking of
 * names, and weighted random amounts. The single shared instance comes from a lazy holder.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class CashOutManager {

    public static CashOutManager getInstance() {
        return CashOutManagerHolder.INSTANCE;
    }

    public List<String> getNickList(Context context) {
        List<String> result = CommonUtils.getArrayFromAsset("wx_nick.txt", context);
        // Shuffles the returned list in place, so the order differs on each call.
        Collections.shuffle(result);
        return result;
    }

    /**
     * Keeps the first and last characters with "**" between them and drops the middle, so the
     * output length does not reveal the input length. Examples: "abc" gives "a**c", "ab" gives
     * "a**b", "a" gives "**a". Null or empty input is returned unchanged.
     */
    public String replaceStringWithStar(String s) {
        if (!TextUtils.isEmpty(s)) {
            int count = s.length();
            if (count == 1) {
                return "**" + s;
            } else {
                return s.substring(0, 1) + "**" + s.substring(count - 1, count);
            }
        }
        return s;
    }

    /**
     * Same rule with four stars: "abcd" gives "a****d", "a" gives "****a".
     */
    public String replaceStringWith4Star(String s) {
        if (!TextUtils.isEmpty(s)) {
            int count = s.length();
            if (count == 1) {
                return "****" + s;
            } else {
                return s.substring(0, 1) + "****" + s.substring(count - 1, count);
            }
        }
        return s;
    }

    /**
     * Cumulative thresholds on factor pick the bucket. For example, 59 gives "0.3", 85 gives "5",
     * 98 gives "50", and 99 or higher gives "300". Amounts are returned as display strings.
     */
    public String getRandomCashOutAmount() {
        int factor = CommonUtils.getRandom(0, 100);
        // 0.3, 1.0, 5.0, 10, 50, 300
        // 60%, 20%, 10%, 7%, 2%, 1%
        if (factor < 60) {
            return "0.3";
        } else if (factor < 80) {
            return "1";
        } else if (factor < 90) {
            return "5";
        } else if (factor < 97) {
            return "10";
        } else if (factor < 99) {
            return "50";
        } else {
            return "300";
        }
    }

    /**
     * 随机获取邀请收益
     */
    public int getRandomInviteAmount() {
        // The same cumulative scheme as the cash-out amount. For example, 45 gives 10, 72 gives
        // 25, 96 gives 50, and 99 or higher gives 100.
        int factor = CommonUtils.getRandom(0, 100);
        // 5-100
        if (factor < 40) {
            // 40%
            return 5;
        } else if (factor < 50) {
            // 10%
            return 10;
        } else if (factor < 60) {
            // 10%
            return 15;
        } else if (factor < 70) {
            // 10%
            return 20;
        } else if (factor < 75) {
            // 5%
            return 25;
        } else if (factor < 80) {
            // 5%
            return 30;
        } else if (factor < 85) {
            // 5%
            return 35;
        } else if (factor < 90) {
            // 5%
            return 40;
        } else if (factor < 95) {
            // 5%
            return 45;
        } else if (factor < 99) {
            // 4%
            return 50;
        } else {
            return 100;
        }
    }

    private static class CashOutManagerHolder {
        private static CashOutManager INSTANCE = new CashOutManager();
    }

}
