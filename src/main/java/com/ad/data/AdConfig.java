/*
 * A mutable data holder for ad settings: four daily show counts, five slot lists and one
 * client-side time value, each reached through its own getter and setter. Nothing here links a
 * limit to its slot list or checks one against the other. Any agreement between them is up to the
 * code that fills and reads this object.
 */
package com.ad.data;

import java.util.List;

/**
 * Per-slot ad settings: daily show limits and the configured entries for the splash, dialog,
 * banner, draw and reward slots. Limits are plain ints with no range check. An unset limit reads 0, and an
 * unset slot list reads null, not empty.
 */
public class AdConfig {
    //广告每日显示次数
    private int splashDayLimit;
    /**
     * Dialog, banner and draw have their own limit fields, but the reward slot has only a list and
     * no daily-limit field.
     */
    private int dialogDayLimit;
    private int bannerDayLimit;
    private int drawDayLimit;

    //广告位配置
    private List<AdConfigItem> splashAd;
    private List<AdConfigItem> dialogAd;
    private List<AdConfigItem> bannerAd;
    private List<AdConfigItem> drawAd;
    private List<AdConfigItem> rewardAd;

    //广告客户端时间
    private long localAdTime;

    public int getSplashDayLimit() {
        return splashDayLimit;
    }

    public void setSplashDayLimit(int splashDayLimit) {
        this.splashDayLimit = splashDayLimit;
    }

    public int getDialogDayLimit() {
        return dialogDayLimit;
    }

    public void setDialogDayLimit(int dialogDayLimit) {
        this.dialogDayLimit = dialogDayLimit;
    }

    public int getBannerDayLimit() {
        return bannerDayLimit;
    }

    public void setBannerDayLimit(int bannerDayLimit) {
        this.bannerDayLimit = bannerDayLimit;
    }

    public int getDrawDayLimit() {
        return drawDayLimit;
    }

    public void setDrawDayLimit(int drawDayLimit) {
        this.drawDayLimit = drawDayLimit;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by every
     * holder of this object; the other list getters behave the same way.
     */
    public List<AdConfigItem> getSplashAd() {
        return splashAd;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show up here too.
     */
    public void setSplashAd(List<AdConfigItem> splashAd) {
        this.splashAd = splashAd;
    }

    public List<AdConfigItem> getDialogAd() {
        return dialogAd;
    }

    public void setDialogAd(List<AdConfigItem> dialogAd) {
        this.dialogAd = dialogAd;
    }

    public List<AdConfigItem> getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(List<AdConfigItem> bannerAd) {
        this.bannerAd = bannerAd;
    }

    public List<AdConfigItem> getDrawAd() {
        return drawAd;
    }

    public void setDrawAd(List<AdConfigItem> drawAd) {
        this.drawAd = drawAd;
    }

    public List<AdConfigItem> getRewardAd() {
        return rewardAd;
    }

    public void setRewardAd(List<AdConfigItem> rewardAd) {
        this.rewardAd = rewardAd;
    }

    public long getLocalAdTime() {
        return localAdTime;
    }

    public void setLocalAdTime(long localAdTime) {
        this.localAdTime = localAdTime;
    }

}
