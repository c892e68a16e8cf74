/*
 * Compile-time settings for the Baidu ad network: an integer type code, one ad ID string for each
 * placement kind, and the Baidu app ID, all as public static constants.
 */
package com.ad.baidu.config;

/**
 * Holds constants only, so there are no instances or state; the integer type code here is separate
 * from the string network keys in Config.
 */
public class BaiduConfig {
    //广告类型-百度
    public static final int AD_TYPE_BAIDU = 3;

    //开屏广告id
    public static final String SPLASH_ID = "YOUR_SPLASH_ID";
    //横幅广告id
    public static final String BANNER_ID = "YOUR_BANNER_ID";
    //对话框广告id
    public static final String DIALOG_ID = "";
    //对话框半屏广告id
    public static final String DIALOG_HALF_ID = "YOUR_DIALOG_HALF_ID";
    //激励视频广告id
    public static final String REWARD_ID = "";
    //信息流原生广告id
    public static final String NATIVE_ID = "";
    //draw流广告id
    public static final String DRAW_NATIVE_ID = "";
    //百度AppId
    public static final String APPID = "YOUR_BAIDU_APP_ID";
}
