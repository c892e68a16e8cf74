/*
 * Pairs one loaded express ad with a long time value through plain getters and setters, with no
 * checks; time reads 0 until it is set.
 */
package com.ad.csj.data;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class AdDrawFeedData {
    private TTNativeExpressAd ad;
    private long time;

    public TTNativeExpressAd getAd() {
        return ad;
    }

    public void setAd(TTNativeExpressAd ad) {
        this.ad = ad;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
