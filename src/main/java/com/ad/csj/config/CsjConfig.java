/*
 * Holds compile-time constants for one ad SDK: the app ID and the placement IDs for the splash,
 * reward-video, native and draw-feed slots, plus small int codes for how an ad is acted on.
 */
package com.ad.csj.config;

public class CsjConfig {
    /**一、广告位区域*/
    public static final String APP_ID = "";
    //开屏
    public static final String AD_SPLASH_ID = "";
    //激励
    public static final String AD_REWARD_VIDEO_ID = "";
    //原生
    public static final String AD_NATIVE_ID = "";
    //Draw信息流
    public static final String AD_DRAW_FEED_ID = "";

    /**二、广告属性区域*/
    public static final int AD_TYPE_CSJ = 1;//头条默认
    public static final int AD_TYPE_WEB = 2;//跳转网页
    public static final int AD_TYPE_LAND = 3;//落地页跳转
    public static final int AD_TYPE_APP_DOWNLOAD = 4;//APP下载
    public static final int AD_TYPE_DIAL = 5;//拨号
    public static final int AD_TYPE_OTHER = 1;//其他
}
