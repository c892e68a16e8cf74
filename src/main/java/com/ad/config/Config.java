/*
 * Shared ad identifiers: string keys name each ad network and integer codes name each ad
 * placement. The two groups are independent.
 */
package com.ad.config;

/**
 * The network keys are lowercase strings, and the placement codes are small ints from 0 to 4, so a
 * network and a placement can be combined freely.
 */
public class Config {
    //广告类型-头条
    public static final String AD_TYPE_CSJ = "csj";
    //广告类型-百度
    public static final String AD_TYPE_BAIDU = "baidu";
    //广告类型-快手
    public static final String AD_TYPE_KUAISHOU = "kuaishou";
    //广告类型-广点通
    public static final String AD_TYPE_GDT = "gdt";
    //广告类型-360
    public static final String AD_TYPE_360 = "qj360";
    //广告类型-58
    public static final String AD_TYPE_58 = "tc58";
    //广告类型-其他
    public static final String AD_TYPE_OTHER = "other";

    //广告位-开屏
    public static final int AD_POSITION_SPLASH = 0;
    //广告位-对话框
    public static final int AD_POSITION_DIALOG = 1;
    //广告位-横幅
    public static final int AD_POSITION_BANNER = 2;
    //广告位-draw流
    public static final int AD_POSITION_DRAW = 3;
    //广告位-激励视频
    public static final int AD_POSITION_REWARD_VIDEO = 4;
}
