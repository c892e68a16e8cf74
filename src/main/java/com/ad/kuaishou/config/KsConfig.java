package com.ad.kuaishou.config;

/**
 * Kuaishou constants: AD_TYPE_KUAISHOU is the code AdSplash passes to OnAdListener.onShow. The
 * others are the app and ad slot identifiers.
 */
public class KsConfig {
    /**
     * 快手adType
     */
    public static final int AD_TYPE_KUAISHOU = 4;

    /**
     * AppID
     */
    public static final String APPID = "YOUR_KS_APP_ID";

    /**
     * KS APP_NAME
     */
    public static final String APP_NAME = "赚钱浏览器";

    /**
     * KS Splash ID
     */
    public static final String SPLASH_ID = "YOUR_KS_SPLASH_ID";

    /**
     * KS Dialog ID
     */
    public static final String DIALOG_ID = "";
    public static final String DIALOG_HALF_ID = "YOUR_KS_DIALOG_HALF_ID";

    /**
     * KS Draw Feed ID
     */
    public static final String DRAW_FEED_ID = "YOUR_KS_DRAW_FEED_ID";

    public static final String NATIVE_ID = "YOUR_KS_NATIVE_ID";

    /**
     * KS Reward ID
     */
    public static final String REWARD_ID = "";
}
