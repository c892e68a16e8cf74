/*
 * Holds a dynamic configuration: whether ads are enabled, the total video count, a server-side apk
 * update address and a locally stored last time. It is a plain bean; adOpen stays false and
 * videoSum stays 0 until they are set.
 */
package com.qu.browser.data;

/**
 * 动态配置表
 */
public class DynamicConfig {

    /**
     * 是否开启广告
     */
    private boolean adOpen;

    /**
     * 视频总条数
     */
    private int videoSum;

    /**
     * 后台更新apk地址
     */
    private String apkUrl;

    /**
     * 本地的最后时间
     */
    private long localLastTime;

    public boolean isAdOpen() {
        return adOpen;
    }

    public void setAdOpen(boolean adOpen) {
        this.adOpen = adOpen;
    }

    public int getVideoSum() {
        return videoSum;
    }

    public void setVideoSum(int videoSum) {
        this.videoSum = videoSum;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public long getLocalLastTime() {
        return localLastTime;
    }

    public void setLocalLastTime(long localLastTime) {
        this.localLastTime = localLastTime;
    }
}
