/*
 * Stores and reads app data, ad configuration, ad show limits, a reward ad time and an
 * install-params flag in one private SharedPreferences file named by AD_SP. Each public pair
 * couples a key constant with a default that the getter returns when the key is absent, and routes
 * to one of four typed private setters and getters. Every write uses commit, so it is synchronous
 * and blocks the calling thread until saved. A key must be read with the type it was written with,
 * or SharedPreferences throws ClassCastException.
 */
package com.base.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地信息sp
 */

public class SPUtil {
    /**
     * Name of the file holding every key here, including arbitrary keys passed to setValue.
     */
    public static final String AD_SP = "system";

    public static final String APP_DATA = "app_data";
    public static final String DEFAULT_APP_DATA = "";
    /**
     *保存App数据
     * @param context 上下文
     * @param appData App数据
     */
    public static void setAppData(Context context,String appData){
        setSharedPreferences(context,APP_DATA,appData);
    }

    /**
     *获取保存的App数据
     * @param context 上下文
     * @return App数据
     */
    public static String getAppData(Context context){
        // Returns an empty string both when nothing was saved and when an empty string was saved.
        return getSharedPreferencesString(context,APP_DATA,DEFAULT_APP_DATA);
    }

    public static final String MAX_SPLASH_TIMES = "max_splash_times";
    public static final String MAX_FEED_TIMES = "max_feed_times";
    /**
     * Until setMaxSplashTimes or setMaxFeedTimes is called, the getters return these limits of 10
     * and 20.
     */
    public static final int DEFAULT_MAX_SPLASH_TIMES = 10;
    public static final int DEFAULT_MAX_FEED_TIMES = 20;

    /**
     * 开屏广告最大次数
     */
    public static void setMaxSplashTimes(Context context,int times){
        setSharedPreferences(context,MAX_SPLASH_TIMES,times);
    }
    public static int getMaxSplashTimes(Context context){
        return getSharedPreferencesInt(context,MAX_SPLASH_TIMES,DEFAULT_MAX_SPLASH_TIMES);
    }
    /**
     * feed广告最大次数
     */
    public static void setMaxFeedTimes(Context context,int times){
        setSharedPreferences(context,MAX_FEED_TIMES,times);
    }
    public static int getMaxFeedTimes(Context context){
        return getSharedPreferencesInt(context,MAX_FEED_TIMES,DEFAULT_MAX_FEED_TIMES);
    }

    public static final String AD_CONFIG = "ad_config";
    public static final String DEFAULT_AD_CONFIG = "";
    /**
     * 广告配置
     */
    public static void setAdConfig(Context context,String appData){
        setSharedPreferences(context,AD_CONFIG,appData);
    }
    public static String getAdConfig(Context context){
        return getSharedPreferencesString(context,AD_CONFIG,DEFAULT_AD_CONFIG);
    }

    public static final String LAST_GDT_REWARD_AD_TIME = "last_gdt_reward_ad_time";
    /**
     * A stored 0 and no stored value read the same.
     */
    public static final long DEFAULT_LAST_GDT_REWARD_AD_TIME = 0;
    /**
     * gdt激励广告的上次时间
     */
    public static void setLastGdtRewardAdTime(Context context,long time){
        setSharedPreferences(context,LAST_GDT_REWARD_AD_TIME,time);
    }
    public static long getLastGdtRewardAdTime(Context context){
        return getSharedPreferencesLong(context,LAST_GDT_REWARD_AD_TIME,DEFAULT_LAST_GDT_REWARD_AD_TIME);
    }

    /**
     * 自定义广告配置
     */
    public static final String CUSTOM_AD_CONFIG = "custom_ad_config";
    public static final String DEFAULT_CUSTOM_AD_CONFIG = "";
    public static void setCustomAdConfig(Context context,String data){
        setSharedPreferences(context,CUSTOM_AD_CONFIG,data);
    }
    public static String getCustomAdConfig(Context context){
        return getSharedPreferencesString(context,CUSTOM_AD_CONFIG,DEFAULT_CUSTOM_AD_CONFIG);
    }

    /**
     * 自定义广告素材
     */
    public static final String CUSTOM_AD_IMAGES = "custom_ad_images";
    public static final String DEFAULT_CUSTOM_AD_IMAGES = "";
    public static void setCustomAdImages(Context context,String data){
        setSharedPreferences(context,CUSTOM_AD_IMAGES,data);
    }
    public static String getCustomAdImages(Context context){
        return getSharedPreferencesString(context,CUSTOM_AD_IMAGES,DEFAULT_CUSTOM_AD_IMAGES);
    }

    /**
     * 是否已获取安装参数
     */
    public static final String HAS_GET_INSTALL_PARAMS = "key_Has_Get_InstallParams";
    /**
     * Reads false until setHasGetInstallParams stores true, including after app data is cleared.
     */
    public static final boolean DEFAULT_HAS_GET_INSTALL_PARAMS = false;
    public static void setHasGetInstallParams(Context context,boolean has_get_param){
        setSharedPreferences(context,HAS_GET_INSTALL_PARAMS,has_get_param);
    }
    public static boolean getHasGetInstallParams(Context context){
        return getSharedPreferencesBoolean(context,HAS_GET_INSTALL_PARAMS,DEFAULT_HAS_GET_INSTALL_PARAMS);
    }

    /**
     * 保存/获取AD_SP中的值
     */
    public static void setValue(Context context,String key,String value){
        setSharedPreferences(context,key,value);
    }
    /**
     * Reads the key as a String: an absent key yields "", and a key written by a typed setter as
     * int, long or boolean makes this throw ClassCastException.
     */
    public static String getValue(Context context,String key){
        return getSharedPreferencesString(context,key,"");
    }

    /**
     * The overload is picked by the Java type of value: setLastGdtRewardAdTime passes a long, so
     * putLong is used and it must be read back with getLong.
     */
    private static void setSharedPreferences(Context context,String key,boolean value){
        SharedPreferences sp = context.getSharedPreferences(AD_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key, value);
        // commit returns whether the write succeeded; that result is ignored here.
        et.commit();
    }
    private static boolean getSharedPreferencesBoolean(Context context, String key, boolean defaultValue){
        SharedPreferences share = context.getSharedPreferences(AD_SP, Context.MODE_PRIVATE);
        return share.getBoolean(key, defaultValue);
    }
    private static void setSharedPreferences(Context context,String key,int value){
        SharedPreferences sp = context.getSharedPreferences(AD_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt(key, value);
        et.commit();
    }
    private static int getSharedPreferencesInt(Context context, String key,int defaultValue){
        // getSharedPreferences returns a cached instance per file name within the process, so
        // looking it up on every call does not reread the file.
        SharedPreferences share = context.getSharedPreferences(AD_SP, Context.MODE_PRIVATE);
        return share.getInt(key, defaultValue);
    }
    private static void setSharedPreferences(Context context,String key,long value){
        SharedPreferences sp = context.getSharedPreferences(AD_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putLong(key, value);
        et.commit();
    }
    private static long getSharedPreferencesLong(Context context, String key,long defaultValue){
        SharedPreferences share = context.getSharedPreferences(AD_SP, Context.MODE_PRIVATE);
        return share.getLong(key, defaultValue);
    }
    private static void setSharedPreferences(Context context,String key,String value){
        SharedPreferences sp = context.getSharedPreferences(AD_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key, value);
        et.commit();
    }
    /**
     * Used by every String getter, so all of them return their given default only when the key is
     * absent, never when it holds an empty string.
     */
    private static String getSharedPreferencesString(Context context, String key,String defaultValue){
        SharedPreferences share = context.getSharedPreferences(AD_SP, Context.MODE_PRIVATE);
        return share.getString(key, defaultValue);
    }
}
