/*
 * Holds fixed values for the gdt integration: numeric settings, string keys and one id string per
 * placement, all public static final with no state or methods.
 */
package com.ad.tecent.config;

public class GdtConfig {

    /**
     * These are compile-time constants that javac inlines into the classes that read them, so
     * changing one means recompiling those classes.
     */
    public static final int CHANNEL = 999;
    /**
     * Nothing here checks that MIN stays at or below MAX.
     */
    public static final int VIDEO_DURATION_SETTING_MAX = 60;
    public static final int VIDEO_DURATION_SETTING_MIN = 5;
    public static final int AD_TYPE_GDT = 2;

    /**
     * Values do not always echo names: PLAY_MUTE is mute, PLAY_NETWORK is network, and the two
     * duration keys are camelCase unlike the snake_case rest.
     */
    public static final String TOKEN = "token";
    public static final String POS_ID = "pos_id";
    public static final String MIN_VIDEO_DURATION = "minVideoDuration";
    public static final String MAX_VIDEO_DURATION = "maxVideoDuration";
    public static final String NEED_PROGRESS = "need_progress";
    public static final String NONE_OPTION = "none_option";
    public static final String NEED_COVER = "need_cover";
    public static final String ENABLE_DETAIL_PAGE = "enable_detail_page";
    public static final String ENABLE_USER_CONTROL = "enable_user_control";
    public static final String PLAY_MUTE = "mute";
    public static final String PLAY_NETWORK = "network";
    public static final String DETAIL_PAGE_MUTED = "detail_page_muted";
    public static final String BUTTON_BIND_TO_CUSTOM_VIEW = "button_bind_to_custom_view";
    public static final String LOAD_AD_COUNT = "load_ad_count";

    public final static String APPID = "YOUR_GDT_APP_ID";

    public final static String SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    public final static String DIALOG_HALF_ID = "YOUR_GDT_DIALOG_HALF_ID";
    public final static String DIALOG_ID = "YOUR_GDT_DIALOG_ID";
    public final static String NATIVE_FULLSCREEN_ID = "YOUR_GDT_NATIVE_FULLSCREEN_ID";
    public final static String NATIVE_ID = "YOUR_GDT_NATIVE_ID";
    public final static String REWARD_ID = "";
    public final static String BANNER_ID = "YOUR_GDT_BANNER_ID";

}
