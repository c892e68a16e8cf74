/*
 * One static call writes a verbose log line holding the ad's eCPM; no state is kept between calls.
 */
package com.ad.tecent.utils;

import com.base.common.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Client-side bidding report for GDT ads. No other bidder runs in the app, so the loaded ad has
 * won at its own price; the result is only logged.
 */
public class BiddingC2SUtils {

    /**
     * The ad must not be null, since its eCPM is read directly.
     */
    public static void reportBiddingWinLoss(RewardVideoAD ad) {
        LogUtils.v("BiddingC2SUtils", "reportBiddingWinLoss win ecpm=" + ad.getECPM());
    }
}
