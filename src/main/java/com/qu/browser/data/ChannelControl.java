/*
 * Holds feature switches for one channel: a channel name plus flags for hiding ads, marketing
 * features and the red-packet feature, each exposed through a plain getter and setter pair with no
 * checks.
 */
package com.qu.browser.data;

public class ChannelControl {
    private String name;// 渠道名称
    private boolean hideAd;// 隐藏广告
    private boolean marketing;// 市场部功能
    private boolean luckymoney;// 红包

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public boolean isHideAd() {
        return hideAd;
    }
    public void setHideAd(boolean hideAd) {
        this.hideAd = hideAd;
    }
    public boolean isMarketing() {
        return marketing;
    }
    public void setMarketing(boolean marketing) {
        this.marketing = marketing;
    }
    public boolean isLuckymoney() {
        return luckymoney;
    }
    public void setLuckymoney(boolean luckymoney) {
        this.luckymoney = luckymoney;
    }
}
