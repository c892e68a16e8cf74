/*
 * Persists app settings and cached server data in one private SharedPreferences file through
 * static getter and setter pairs. Each public pair ties one key constant to its DEFAULT_ constant
 * and forwards to a private helper typed boolean, int, long or String. Every helper opens the same
 * file from the application context, and each write commits synchronously. String values are
 * stored and returned untouched, so any JSON parsing is left to callers. Some String setters skip
 * null input while others pass it on, which decides whether null can reset a key to its default.
 */
package com.qu.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.base.common.utils.LogUtils;

/**
 * sp工具类
 */
public class BrowserSPUtil {

    /**
     * Name of the one preferences file that every helper opens. Changing it makes all earlier
     * saved values unreachable, because later reads would look in a new, empty file.
     */
    public static final String BROWSER_SP = "BROWSER_SP";

    /**
     * Each key below is paired with a DEFAULT_ constant that the getter returns while the key is
     * absent. Keys are plain strings in one file, so two entries with the same text would share a
     * slot.
     */
    public static final String FIRST_TIME = "first_time";//第一次启动app的时间
    /**
     * Zero means no first-launch time has been saved yet, because getFirstTime returns it until
     * setFirstTime commits a value.
     */
    public static final long DEFAULT_FIRST_TIME = 0L;

    // 用户是否同意协议
    public static final String USER_AGREED = "user_agreed";
    /**
     * A fresh install reads as not agreed until setUserAgreed(context, true) is committed.
     */
    public static final boolean DEFAULT_USER_AGREED = false;
    // 动态配置
    public static final String DYNAMIC_CONFIG = "dynamic_config";
    /**
     * Fallback JSON returned before any config is saved: adOpen true and videoSum 18. Because
     * setDynamicConfig has no null guard, passing null removes the key, and reads return this
     * literal again.
     */
    public static final String DEFAULT_DYNAMIC_CONFIG = "{\"adOpen\":true,\"videoSum\":18}";
    // 提现头部配置（每天签到）
    public static final String TIXIAN_EVERYDAY = "tixian_everyday";
    /**
     * The withdrawal-header defaults are empty strings, not null, so callers must treat "" as
     * absent before parsing.
     */
    public static final String DEFAULT_TIXIAN_EVERYDAY = "";
    // 提现头部配置（小额福利）
    public static final String TIXIAN_NEW_USER = "tixian_new_user";
    public static final String DEFAULT_TIXIAN_NEW_USER = "";
    //提现头部配置（高额福利）
    public static final String TIXIAN_BIG_MONEY = "tixian_big_money";
    public static final String DEFAULT_TIXIAN_BIG_MONEY = "";
    // 传音救援等级
    public static final String CY_LEVEL = "cy_level";
    /**
     * Level 0 is returned until setCyLevel stores another value. The store does not check the
     * range.
     */
    public static final int DEFAULT_CY_LEVEL = 0;
    // 传音救援次数
    public static final String CY_LEFT_TIMES = "cy_left_times";
    /**
     * Twenty remaining CY times is the starting count. The store never decrements it, so callers
     * read the count, change it and write the new number back.
     */
    public static final int DEFAULT_CY_LEFT_TIMES = 20;
    // 书签
    public static final String BOOKMARKS = "bookmarks";
    /**
     * Bookmarks and histories are each kept as one serialized String under a single key, so every
     * save replaces the whole collection.
     */
    public static final String DEFAULT_BOOKMARKS = "";
    // 历史记录
    public static final String HISTORIES = "histories";
    public static final String DEFAULT_HISTORIES = "";
    // 无痕模式
    public static final String NO_TRACE = "no_trace";
    /**
     * No-trace mode is off by default. The flag is only stored here, and this file does nothing
     * else with it.
     */
    public static final boolean DEFAULT_NO_TRACE = false;
    // 页面字体大小
    public static final String WEB_TEXT_SIZE = "web_text_size";
    /**
     * Text size is kept as an int level with default 1. No bound is applied, so any int written is
     * read back as is.
     */
    public static final int DEFAULT_WEB_TEXT_SIZE = 1;
    // 自动打开复制的链接
    public static final String OPEN_COPIED_URL = "open_copied_url";
    public static final boolean DEFAULT_OPEN_COPIED_URL = false;
    // 每日推荐页面是否已经选过
    public static final String EVERYDAY_SELECT = "everyday_select";
    /**
     * False until the daily-recommendation choice has been saved with setEverydaySelect(context,
     * true).
     */
    public static final boolean DEFAULT_EVERYDAY_SELECT = false;
    // 搜索记录
    public static final String INPUT_RECORDS = "input_records";
    public static final String DEFAULT_INPUT_RECORDS = "";
    // 天气
    public static final String WEATHER = "weather";
    public static final String DEFAULT_WEATHER = "";
    // 用户信息
    public static final String USER = "user";
    public static final String DEFAULT_USER = "";
    // 手机号码
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String DEFAULT_PHONE_NUMBER = "";
    // vip数据
    public static final String VIP_DATA = "vip_data";
    public static final String DEFAULT_VIP_DATA = "";
    // 步数数据
    public static final String STEP_DATA = "step_data";
    public static final String DEFAULT_STEP_DATA = "";
    /**
     * FREE_COIN and ULINK_DATA use the same String pattern as their neighbours, with an empty
     * string as the default.
     */
    public static final String FREE_COIN = "free_coin";
    public static final String DEFAULT_FREE_COIN = "";
    public static final String ULINK_DATA = "ulink_data";
    public static final String DEFAULT_ULINK_DATA = "";
    //上次app退出后台的时间
    public static final String LAST_EXIST_TIME = "last_exist_time";
    /**
     * Declared as int but written and read as long. getLastExistTime passes it to the long helper,
     * where 0 widens to 0L.
     */
    public static final int DEFAULT_LAST_EXIST_TIME = 0;
    // 应用升级配置
    public static final String UPGRADE_CONFIG = "upgrade_config";
    public static final String DEFAULT_UPGRADE_CONFIG = "";
    // 启动页权限列表最后请求时间
    public static final String PERMISSION_REQUEST_TIME = "permission_request_time";
    /**
     * Each request-time key holds a long written by callers. A value of 0 means no request time
     * has been saved yet.
     */
    public static final long DEFAULT_PERMISSION_REQUEST_TIME = 0;
    // 浏览器配置最后请求时间
    public static final String BROWSER_CONFIG_LAST_REQUEST_TIME = "browser_config_last_request_time";
    public static final long DEFAULT_BROWSER_CONFIG_LAST_REQUEST_TIME = 0;
    // 请求美女短视频配置的时间
    public static final String MEINV_VIDEO_CONFIG_LAST_REQUEST_TIME = "meinv_video_config_last_request_time";
    public static final long DEFAULT_MEINV_VIDEO_CONFIG_LAST_REQUEST_TIME = 0;
    //请求moushi配置的时间
    public static final String MOUSHI_CONFIG_LAST_REQUEST_TIME = "moushi_config_last_request_time";
    public static final long DEFAULT_MOUSHI_CONFIG_LAST_REQUEST_TIME = 0;
    //浏览器内核配置
    public static final String BROWSER_CONFIG = "browser_config";
    public static final String DEFAULT_BROWSER_CONFIG = "";
    //视频配置
    public static final String VIDEO_CONFIG = "video_config";
    public static final String DEFAULT_VIDEO_CONFIG = "";
    //美女短视频配置数据
    public static final String VIDEO_MEINV_CONFIG = "video_meinv_config";
    public static final String DEFAULT_VIDEO_MEINV_CONFIG = "";
    //本地视频数据
    public static final String VIDEO_MEINV_LOCAL = "video_meinv_local";
    public static final String DEFAULT_VIDEO_MEINV_LOCAL = "";
    //热门心情视频数据
    public static final String VIDEO_HOT_HEART = "video_hot_heart";
    public static final String DEFAULT_VIDEO_HOT_HEART = "";
    //美女短视频播放历史
    public static final String VIDEO_HISTORY = "video_history";
    public static final String DEFAULT_VIDEO_HISTORY = "";
    //本地短视频美女浏览到第几个
    public static final String LOCAL_VIDEO_MEINV_INDEX = "local_video_meinv_index";
    /**
     * A value of -1 marks that no position has been saved. This keeps it apart from a valid first
     * position of 0.
     */
    public static final int DEFAULT_LOCAL_VIDEO_MEINV_INDEX = -1;
    //赚钱配置数据
    public static final String MAKE_MONEY_CONFIG = "make_money_config";
    public static final String DEFAULT_MAKE_MONEY_CONFIG = "";
    //moushi配置，未保存时取assets中的默认配置
    public static final String MOUSHI_CONFIG = "moushi_config";
    public static final String DEFAULT_MOUSHI_CONFIG = "";
    //自选股配置数据
    public static final String STOCK_CONFIG = "stock_config";
    public static final String DEFAULT_STOCK_CONFIG = "";
    //后台下载任务列表
    public static final String DOWNLOAD_TASK = "download_task";
    public static final String DEFAULT_DOWNLOAD_TASK = "";
    //推送通知权限请求时间
    public static final String NOTIFICATION_REQUEST_TIME = "notification_request_time";
    public static final long DEFAULT_NOTIFICATION_REQUEST_TIME = 0;
    //moushi视频收藏记录
    public static final String MOUSHI_VIDEO_FAVORITE = "moushi_video_favorite";
    public static final String DEFAULT_MOUSHI_VIDEO_FAVORITE = "";
    //moushi视频浏览记录
    public static final String MOUSHI_VIDEO_HISTORY = "moushi_video_history";
    public static final String DEFAULT_MOUSHI_VIDEO_HISTORY = "";
    //微信授权登录的用户信息
    public static final String WX_USER_INFO = "wx_user_info";
    public static final String DEFAULT_WX_USER_INFO = "";
    //正在播放的视频信息
    public static final String VIDEO_PLAYING = "video_playing";
    public static final String DEFAULT_VIDEO_PLAYING = "";
    //红包雨
    public static final String HONGBAO = "hongbao";
    public static final String DEFAULT_HONGBAO = "";
    //大转盘
    public static final String DZP_DATA = "dzp_data";
    public static final String DEFAULT_DZP_DATA = "";
    //宝箱
    public static final String BAOXIANG_START_TIME = "baoxiang_start_time";
    public static final long DEFAULT_BAOXIANG_START_TIME = 0;
    //计步成就红包
    public static final String STEP_HONGBAO = "step_hongbao";
    /**
     * Fallback JSON with todayTimes 0 and lastTime 0, so a first read yields a parsable zero state
     * instead of an empty string.
     */
    public static final String DEFAULT_STEP_HONGBAO = "{\"todayTimes\":0,\"lastTime\":0}";
    //基金数据
    public static final String FUND_DATA = "fund_data";
    public static final String DEFAULT_FUND_DATA = "";
    //短视频相关数据
    public static final String VIDEO_RESOURCE_DATA = "video_resource_data";
    public static final String DEFAULT_VIDEO_RESOURCE_DATA = "";
    //开屏配置数据
    public static final String STARTUP_DATA = "startup_data";
    public static final String DEFAULT_STARTUP_DATA = "";

    public static void setFirstTime(Context context, long firstTime) {
        // Overwrites without checking. A second call replaces the earlier time, so callers that
        // want to keep the earliest value must test getFirstTime for 0 first.
        setSharedPreferences(context.getApplicationContext(), FIRST_TIME, firstTime);
    }

    public static long getFirstTime(Context context) {
        // Returns DEFAULT_FIRST_TIME (0) until a value is committed.
        return getSharedPreferencesLong(context.getApplicationContext(), FIRST_TIME, DEFAULT_FIRST_TIME);
    }

    public static void setUserAgreed(Context context, boolean isUserAgreed) {
        setSharedPreferences(context.getApplicationContext(), USER_AGREED, isUserAgreed);
    }

    public static boolean getUserAgreed(Context context) {
        // Reads false both when the user declined and when nothing was ever saved. The two cases
        // cannot be told apart here.
        return getSharedPreferencesBoolean(context.getApplicationContext(), USER_AGREED, DEFAULT_USER_AGREED);
    }

    public static void setDynamicConfig(Context context, String dynamicConfig) {
        // No null guard here: putString with null removes the key, after which getDynamicConfig
        // returns DEFAULT_DYNAMIC_CONFIG.
        setSharedPreferences(context.getApplicationContext(), DYNAMIC_CONFIG, dynamicConfig);
    }

    public static String getDynamicConfig(Context context) {
        // Returns the stored JSON text whenever the key exists, even an empty string, because the
        // default applies only to a missing key.
        return getSharedPreferencesString(context.getApplicationContext(), DYNAMIC_CONFIG, DEFAULT_DYNAMIC_CONFIG);
    }

    public static void setTixianEveryday(Context context, String tixianEveryday) {
        // Unguarded like setDynamicConfig, so null clears the entry and the getter falls back to
        // "".
        setSharedPreferences(context.getApplicationContext(), TIXIAN_EVERYDAY, tixianEveryday);
    }

    public static String getTixianEveryday(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), TIXIAN_EVERYDAY, DEFAULT_TIXIAN_EVERYDAY);
    }

    public static void setTixianNewUser(Context context, String tixianNewUser) {
        Context appContext = context.getApplicationContext();
        // A null value is ignored, so the previously saved entry stays. Unlike the unguarded
        // setters, this path can never clear the key.
        if (tixianNewUser != null) {
            setSharedPreferences(appContext, TIXIAN_NEW_USER, tixianNewUser);
        }
    }

    public static String getTixianNewUser(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), TIXIAN_NEW_USER, DEFAULT_TIXIAN_NEW_USER);
    }

    public static void setTixianBigMoney(Context context, String tixianBigMoney) {
        Context appContext = context.getApplicationContext();
        // Same null skip as setTixianNewUser. An empty string, unlike null, does overwrite the
        // stored value.
        if (tixianBigMoney != null) {
            setSharedPreferences(appContext, TIXIAN_BIG_MONEY, tixianBigMoney);
        }
    }

    public static String getTixianBigMoney(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), TIXIAN_BIG_MONEY, DEFAULT_TIXIAN_BIG_MONEY);
    }
    public static void setCyLevel(Context context, int level) {
        // Stored as int, so it must always be read through getSharedPreferencesInt to avoid a type
        // mismatch.
        setSharedPreferences(context.getApplicationContext(), CY_LEVEL, level);
    }

    public static int getCyLevel(Context context) {
        return getSharedPreferencesInt(context.getApplicationContext(), CY_LEVEL, DEFAULT_CY_LEVEL);
    }

    public static void setCyLeftTimes(Context context, int cyTimes) {
        // The count is written as given. Negative numbers are not rejected.
        setSharedPreferences(context.getApplicationContext(), CY_LEFT_TIMES, cyTimes);
    }

    public static int getCyLeftTimes(Context context) {
        return getSharedPreferencesInt(context.getApplicationContext(), CY_LEFT_TIMES, DEFAULT_CY_LEFT_TIMES);
    }

    public static void setBookmarks(Context context, String browserAppBookmarkArray) {
        Context appContext = context.getApplicationContext();
        // Null is skipped so the existing bookmark list is kept, while an empty string replaces it
        // with nothing.
        if (browserAppBookmarkArray != null) {
            setSharedPreferences(appContext, BOOKMARKS, browserAppBookmarkArray);
        }
    }

    public static String getBookmarks(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), BOOKMARKS, DEFAULT_BOOKMARKS);
    }

    public static void setHistories(Context context, String browserAppHistoryArray) {
        Context appContext = context.getApplicationContext();
        // Same rule as setBookmarks: null keeps the old history, and "" overwrites it.
        if (browserAppHistoryArray != null) {
            setSharedPreferences(appContext, HISTORIES, browserAppHistoryArray);
        }
    }

    public static String getHistories(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), HISTORIES, DEFAULT_HISTORIES);
    }

    public static void setNoTrace(Context context, boolean noTrace) {
        // The flag is committed on the calling thread before this returns, so an immediate
        // getNoTrace sees the new value.
        setSharedPreferences(context.getApplicationContext(), NO_TRACE, noTrace);
    }

    public static boolean getNoTrace(Context context) {
        return getSharedPreferencesBoolean(context.getApplicationContext(), NO_TRACE, DEFAULT_NO_TRACE);
    }

    public static void setWebTextSize(Context context, int size) {
        // Any int is accepted. Readers of getWebTextSize must map or clamp the level themselves.
        setSharedPreferences(context.getApplicationContext(), WEB_TEXT_SIZE, size);
    }

    public static int getWebTextSize(Context context) {
        return getSharedPreferencesInt(context.getApplicationContext(), WEB_TEXT_SIZE, DEFAULT_WEB_TEXT_SIZE);
    }
    public static void setOpenCopiedUrl(Context context, boolean openCopyUrl) {
        // Stored as a boolean under OPEN_COPIED_URL, and off by default.
        setSharedPreferences(context.getApplicationContext(), OPEN_COPIED_URL, openCopyUrl);
    }

    public static boolean getOpenCopiedUrl(Context context) {
        return getSharedPreferencesBoolean(context.getApplicationContext(), OPEN_COPIED_URL, DEFAULT_OPEN_COPIED_URL);
    }
    public static void setEverydaySelect(Context context, boolean isEverydaySelect) {
        setSharedPreferences(context.getApplicationContext(), EVERYDAY_SELECT, isEverydaySelect);
    }

    public static boolean getEverydaySelect(Context context) {
        return getSharedPreferencesBoolean(context.getApplicationContext(), EVERYDAY_SELECT, DEFAULT_EVERYDAY_SELECT);
    }
    public static void setInputRecords(Context context, String browserAppInputRecordsArray) {
        Context appContext = context.getApplicationContext();
        // Search records follow the bookmark rule: null leaves them unchanged, and any String
        // replaces them whole.
        if (browserAppInputRecordsArray != null) {
            setSharedPreferences(appContext, INPUT_RECORDS, browserAppInputRecordsArray);
        }
    }

    public static String getInputRecords(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), INPUT_RECORDS, DEFAULT_INPUT_RECORDS);
    }
    public static void setWeather(Context context, String weather) {
        Context appContext = context.getApplicationContext();
        // The guard keeps the last cached weather when null is passed.
        if (weather != null) {
            setSharedPreferences(appContext, WEATHER, weather);
        }
    }

    public static String getWeather(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), WEATHER, DEFAULT_WEATHER);
    }
    public static void setUser(Context context, String user) {
        Context appContext = context.getApplicationContext();
        // The user String is guarded the same way, so a logout that wants to clear it cannot do so
        // by passing null.
        if (user != null) {
            setSharedPreferences(appContext, USER, user);
        }
    }

    public static String getUser(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), USER, DEFAULT_USER);
    }
    public static void setPhoneNumber(Context context, String phoneNumber) {
        Context appContext = context.getApplicationContext();
        // A null phone number is ignored, and an empty string replaces the stored one.
        if (phoneNumber != null) {
            setSharedPreferences(appContext, PHONE_NUMBER, phoneNumber);
        }
    }

    public static String getPhoneNumber(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), PHONE_NUMBER, DEFAULT_PHONE_NUMBER);
    }
    public static void setVipData(Context context, String vipData) {
        // Unguarded: null removes VIP_DATA, and getVipData then returns "".
        setSharedPreferences(context.getApplicationContext(), VIP_DATA, vipData);
    }

    public static String getVipData(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), VIP_DATA, DEFAULT_VIP_DATA);
    }

    public static void setStepData(Context context, String stepData) {
        // Unguarded like setVipData. Null deletes the step data key.
        setSharedPreferences(context.getApplicationContext(), STEP_DATA, stepData);
    }

    public static String getStepData(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), STEP_DATA, DEFAULT_STEP_DATA);
    }
    public static void setFreeCoin(Context context, String freeCoin) {
        // Null removes FREE_COIN, and reads fall back to an empty string.
        setSharedPreferences(context.getApplicationContext(), FREE_COIN, freeCoin);
    }

    public static String getFreeCoin(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), FREE_COIN, DEFAULT_FREE_COIN);
    }
    public static void setUlinkData(Context context, String ulinkData) {
        // Null removes ULINK_DATA, and reads fall back to an empty string.
        setSharedPreferences(context.getApplicationContext(), ULINK_DATA, ulinkData);
    }

    public static String getUlinkData(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), ULINK_DATA, DEFAULT_ULINK_DATA);
    }
    public static void setLastExistTime(Context context, long lastExistTime) {
        // Uses the long overload, matching getLastExistTime, which reads the key with getLong.
        setSharedPreferences(context.getApplicationContext(), LAST_EXIST_TIME, lastExistTime);
    }

    public static long getLastExistTime(Context context) {
        return getSharedPreferencesLong(context.getApplicationContext(), LAST_EXIST_TIME, DEFAULT_LAST_EXIST_TIME);
    }
    public static void setUpgradeConfig(Context context, String upgradeConfig) {
        // Unguarded: null clears the upgrade config.
        setSharedPreferences(context.getApplicationContext(), UPGRADE_CONFIG, upgradeConfig);
    }

    public static String getUpgradeConfig(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), UPGRADE_CONFIG, DEFAULT_UPGRADE_CONFIG);
    }
    public static void setPermissionRequestTime(Context context, long lastRequestTime) {
        // Pairs with getPermissionRequestTime. Callers compare the saved time with a current one
        // to decide whether to ask again.
        setSharedPreferences(context.getApplicationContext(), PERMISSION_REQUEST_TIME, lastRequestTime);
    }

    public static long getPermissionRequestTime(Context context) {
        return getSharedPreferencesLong(context.getApplicationContext(), PERMISSION_REQUEST_TIME, DEFAULT_PERMISSION_REQUEST_TIME);
    }
    public static void setBrowserConfigLastRequestTime(Context context, long lastRequestTime) {
        // Written through the long helper, like the other *_LAST_REQUEST_TIME keys.
        setSharedPreferences(context.getApplicationContext(), BROWSER_CONFIG_LAST_REQUEST_TIME, lastRequestTime);
    }

    public static long getBrowserConfigLastRequestTime(Context context) {
        return getSharedPreferencesLong(context.getApplicationContext(), BROWSER_CONFIG_LAST_REQUEST_TIME, DEFAULT_BROWSER_CONFIG_LAST_REQUEST_TIME);
    }
    public static void setMeinvVideoConfigLastRequestTime(Context context, long lastRequestTime) {
        setSharedPreferences(context.getApplicationContext(), MEINV_VIDEO_CONFIG_LAST_REQUEST_TIME, lastRequestTime);
    }
    public static long getMeinvVideoConfigLastRequestTime(Context context) {
        return getSharedPreferencesLong(context.getApplicationContext(), MEINV_VIDEO_CONFIG_LAST_REQUEST_TIME, DEFAULT_MEINV_VIDEO_CONFIG_LAST_REQUEST_TIME);
    }
    public static void setMoushiConfigLastRequestTime(Context context, long lastRequestTime) {
        setSharedPreferences(context.getApplicationContext(), MOUSHI_CONFIG_LAST_REQUEST_TIME, lastRequestTime);
    }
    public static long getMoushiConfigLastRequestTime(Context context) {
        return getSharedPreferencesLong(context.getApplicationContext(), MOUSHI_CONFIG_LAST_REQUEST_TIME, DEFAULT_MOUSHI_CONFIG_LAST_REQUEST_TIME);
    }
    public static void setBrowserConfig(Context context, String browserConfig) {
        Context appContext = context.getApplicationContext();
        // Null is skipped, so the last saved browser config survives a null value.
        if (browserConfig != null) {
            setSharedPreferences(appContext, BROWSER_CONFIG, browserConfig);
        }
    }
    public static String getBrowserConfig(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), BROWSER_CONFIG, DEFAULT_BROWSER_CONFIG);
    }
    public static void setVideoConfig(Context context, String videoConfig) {
        Context appContext = context.getApplicationContext();
        // Video config uses the same null skip as the other config setters.
        if (videoConfig != null) {
            setSharedPreferences(appContext, VIDEO_CONFIG, videoConfig);
        }
    }
    public static String getVideoConfig(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), VIDEO_CONFIG, DEFAULT_VIDEO_CONFIG);
    }
    public static void setMeiNvVideoConfig(Context context, String videoConfig) {
        Context appContext = context.getApplicationContext();
        // Only a non-null value replaces the stored config.
        if (videoConfig != null) {
            setSharedPreferences(appContext, VIDEO_MEINV_CONFIG, videoConfig);
        }
    }
    public static String getMeiNvVideoConfig(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), VIDEO_MEINV_CONFIG, DEFAULT_VIDEO_MEINV_CONFIG);
    }
    public static void setMeiNvVideoLocal(Context context, String videoLocal) {
        Context appContext = context.getApplicationContext();
        // Local video data is kept when null is passed.
        if (videoLocal != null) {
            setSharedPreferences(appContext, VIDEO_MEINV_LOCAL, videoLocal);
        }
    }
    public static String getMeiNvVideoLocal(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), VIDEO_MEINV_LOCAL, DEFAULT_VIDEO_MEINV_LOCAL);
    }
    public static void setMeiNvVideoHotHeart(Context context, String videoHotHeart) {
        Context appContext = context.getApplicationContext();
        // Hot-heart video data is kept when null is passed.
        if (videoHotHeart != null) {
            setSharedPreferences(appContext, VIDEO_HOT_HEART, videoHotHeart);
        }
    }
    public static String getMeiNvVideoHotHeart(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), VIDEO_HOT_HEART, DEFAULT_VIDEO_HOT_HEART);
    }
    public static void setMeiNvVideoHistory(Context context, String videoHistory) {
        Context appContext = context.getApplicationContext();
        // History is replaced whole on each non-null call and kept on null.
        if (videoHistory != null) {
            setSharedPreferences(appContext, VIDEO_HISTORY, videoHistory);
        }
    }
    public static String getMeiNvVideoHistory(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), VIDEO_HISTORY, DEFAULT_VIDEO_HISTORY);
    }
    public static void setLocalVideoMeinvIndex(Context context, int localVideoMeinvIndex) {
        // The index is written as given, and -1 can be written back to mark it as unset again.
        setSharedPreferences(context.getApplicationContext(), LOCAL_VIDEO_MEINV_INDEX, localVideoMeinvIndex);
    }

    public static int getLocalVideoMeinvIndex(Context context) {
        // Returns -1 when no index was saved. Callers must check for it before using the result as
        // a list position.
        return getSharedPreferencesInt(context.getApplicationContext(), LOCAL_VIDEO_MEINV_INDEX, DEFAULT_LOCAL_VIDEO_MEINV_INDEX);
    }
    public static void setMakeMoneyConfig(Context context, String makeMoneyConfig) {
        Context appContext = context.getApplicationContext();
        // Make-money config is replaced only by non-null input.
        if (makeMoneyConfig != null) {
            setSharedPreferences(appContext, MAKE_MONEY_CONFIG, makeMoneyConfig);
        }
    }
    public static String getMakeMoneyConfig(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), MAKE_MONEY_CONFIG, DEFAULT_MAKE_MONEY_CONFIG);
    }
    public static void setMoushiConfig(Context context, String moushiConfig) {
        Context appContext = context.getApplicationContext();
        // Null is ignored here too, so once a config is saved, the asset fallback in
        // getMoushiConfig is never reached again through this setter.
        if (moushiConfig != null) {
            setSharedPreferences(appContext, MOUSHI_CONFIG, moushiConfig);
        }
    }
    public static String getMoushiConfig(Context context) {
        Context appContext = context.getApplicationContext();
        // The fallback argument is evaluated before the lookup, so CommonUtils.getJsonFromAsset
        // reads config/browserConfig_ms.json on every call, even when a saved value exists. The
        // saved String is returned whenever the key is present.
        return getSharedPreferencesString(appContext, MOUSHI_CONFIG, CommonUtils.getJsonFromAsset("config/browserConfig_ms.json",appContext));
    }
    public static void setStockConfig(Context context, String stockConfig) {
        Context appContext = context.getApplicationContext();
        // Stock config is replaced only by non-null input.
        if (stockConfig != null) {
            setSharedPreferences(appContext, STOCK_CONFIG, stockConfig);
        }
    }
    public static String getStockConfig(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), STOCK_CONFIG, DEFAULT_STOCK_CONFIG);
    }
    public static void setDownloadTask(Context context, String tasks) {
        Context appContext = context.getApplicationContext();
        // The whole download task list is stored as one String. Null keeps the current list.
        if (tasks != null) {
            setSharedPreferences(appContext, DOWNLOAD_TASK, tasks);
        }
    }

    public static String getDownloadTask(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), DOWNLOAD_TASK, DEFAULT_DOWNLOAD_TASK);
    }
    public static void setNotificationRequestTime(Context context, long lastRequestTime) {
        // Stored as long and read back with DEFAULT_NOTIFICATION_REQUEST_TIME (0) when absent.
        setSharedPreferences(context.getApplicationContext(), NOTIFICATION_REQUEST_TIME, lastRequestTime);
    }

    public static long getNotificationRequestTime(Context context) {
        return getSharedPreferencesLong(context.getApplicationContext(), NOTIFICATION_REQUEST_TIME, DEFAULT_NOTIFICATION_REQUEST_TIME);
    }
    public static void setMoushiVideoFavorite(Context context, String moushiVideoFavorite) {
        Context appContext = context.getApplicationContext();
        // Favorites are kept when null is passed, and any other String replaces them whole.
        if (moushiVideoFavorite != null) {
            setSharedPreferences(appContext, MOUSHI_VIDEO_FAVORITE, moushiVideoFavorite);
        }
    }
    public static String getMoushiVideoFavorite(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), MOUSHI_VIDEO_FAVORITE, DEFAULT_MOUSHI_VIDEO_FAVORITE);
    }
    public static void setMoushiVideoHistory(Context context, String moushiVideoHistory) {
        Context appContext = context.getApplicationContext();
        // Browsing history is kept on null, like the favorites.
        if (moushiVideoHistory != null) {
            setSharedPreferences(appContext, MOUSHI_VIDEO_HISTORY, moushiVideoHistory);
        }
    }
    public static String getMoushiVideoHistory(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), MOUSHI_VIDEO_HISTORY, DEFAULT_MOUSHI_VIDEO_HISTORY);
    }
    public static void setWxUserInfo(Context context, String wxUserInfo) {
        // Logs at error level on every call, without the value, before the null check.
        Log.e("BrowserSPUtil", "setWxUserInfo");
        Context appContext = context.getApplicationContext();
        if (wxUserInfo != null) {
            setSharedPreferences(appContext, WX_USER_INFO, wxUserInfo);
        }
    }
    public static String getWxUserInfo(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), WX_USER_INFO, DEFAULT_WX_USER_INFO);
    }
    public static void setVideoPlaying(Context context, String videoPlayingInfo) {
        // Logs the full value at error level before the null check, so a null is logged and then
        // skipped without any write.
        Log.e("BrowserSPUtil", "setVideoPlaying value="+videoPlayingInfo);
        Context appContext = context.getApplicationContext();
        if (videoPlayingInfo != null) {
            setSharedPreferences(appContext, VIDEO_PLAYING, videoPlayingInfo);
        }
    }
    public static String getVideoPlaying(Context context) {
        // Reads the value once for the verbose log and again for the return. Passing the raw
        // context is fine because the helper converts it to the application context.
        LogUtils.v("BrowserSPUtil", "getVideoPlaying value="+getSharedPreferencesString(context, VIDEO_PLAYING, DEFAULT_VIDEO_PLAYING));
        return getSharedPreferencesString(context.getApplicationContext(), VIDEO_PLAYING, DEFAULT_VIDEO_PLAYING);
    }
    public static void setHongbao(Context context, String hongbao) {
        Context appContext = context.getApplicationContext();
        // A null value leaves the stored entry unchanged.
        if (hongbao != null) {
            setSharedPreferences(appContext, HONGBAO, hongbao);
        }
    }
    public static String getHongbao(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), HONGBAO, DEFAULT_HONGBAO);
    }
    public static void setDzpData(Context context, String dzpData) {
        // Unguarded: null removes DZP_DATA, and getDzpData then returns "".
        setSharedPreferences(context.getApplicationContext(), DZP_DATA, dzpData);
    }

    public static String getDzpData(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), DZP_DATA, DEFAULT_DZP_DATA);
    }
    public static void setBaoxiangStartTime(Context context, long baoxiangStartTime) {
        // The start time is written as given, and 0 reads the same as never started.
        setSharedPreferences(context.getApplicationContext(), BAOXIANG_START_TIME, baoxiangStartTime);
    }

    public static long getBaoxiangStartTime(Context context) {
        return getSharedPreferencesLong(context.getApplicationContext(), BAOXIANG_START_TIME, DEFAULT_BAOXIANG_START_TIME);
    }
    public static void setStepHongbao(Context context, String stepHongbao) {
        // Unguarded: null removes the key, and the next getStepHongbao returns the zero-count JSON
        // default.
        setSharedPreferences(context.getApplicationContext(), STEP_HONGBAO, stepHongbao);
    }

    public static String getStepHongbao(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), STEP_HONGBAO, DEFAULT_STEP_HONGBAO);
    }
    public static void setFundData(Context context, String fundData) {
        // Null removes FUND_DATA, and reads return "".
        setSharedPreferences(context.getApplicationContext(), FUND_DATA, fundData);
    }

    public static String getFundData(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), FUND_DATA, DEFAULT_FUND_DATA);
    }
    public static void setVideoResourceData(Context context, String videoResourceData) {
        // Null removes the video resource data, and reads return "".
        setSharedPreferences(context.getApplicationContext(), VIDEO_RESOURCE_DATA, videoResourceData);
    }

    public static String getVideoResourceData(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), VIDEO_RESOURCE_DATA, DEFAULT_VIDEO_RESOURCE_DATA);
    }
    public static void setStartupData(Context context, String startupData) {
        // Null removes STARTUP_DATA, and reads return "".
        setSharedPreferences(context.getApplicationContext(), STARTUP_DATA, startupData);
    }

    public static String getStartupData(Context context) {
        return getSharedPreferencesString(context.getApplicationContext(), STARTUP_DATA, DEFAULT_STARTUP_DATA);
    }

    private static void setSharedPreferences(Context context, String key, boolean value) {
        // The lookup goes through the application context each time. The framework returns one
        // shared instance per file name, so later lookups reuse the loaded data.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(BROWSER_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit writes on the calling thread before returning. Its boolean success result is
        // dropped, so callers get no sign of a failed write.
        editor.commit();
    }

    private static boolean getSharedPreferencesBoolean(Context context, String key,
                                             boolean defValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(BROWSER_SP, Context.MODE_PRIVATE);
        // getBoolean throws ClassCastException if the key holds another type, so each key must
        // stay with a single helper type.
        return sp.getBoolean(key, defValue);
    }

    private static void setSharedPreferences(Context context, String key, int value) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(BROWSER_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // Same synchronous commit as the boolean writer. The result is ignored.
        editor.commit();
    }

    private static int getSharedPreferencesInt(Context context, String key,
                                             int defValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(BROWSER_SP, Context.MODE_PRIVATE);
        // Returns defValue only when the key is missing, not when the stored int is out of any
        // expected range.
        return sp.getInt(key, defValue);
    }

    private static void setSharedPreferences(Context context, String key, long value) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(BROWSER_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // Every long key here is written only through this overload, matching the getLong reads
        // below.
        editor.commit();
    }

    private static long getSharedPreferencesLong(Context context, String key,
                                             long defValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(BROWSER_SP, Context.MODE_PRIVATE);
        // A key saved with putInt would make getLong throw, which is why LAST_EXIST_TIME, though
        // declared with an int default, is written as long.
        return sp.getLong(key, defValue);
    }

    private static void setSharedPreferences(Context context, String key, String value) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(BROWSER_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // putString with null removes the key instead of storing null. This is how the unguarded
        // String setters reset an entry to its default.
        editor.commit();
    }

    private static String getSharedPreferencesString(Context context, String key,
                                           String defValue) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(BROWSER_SP, Context.MODE_PRIVATE);
        // getString returns the default only for a missing key, so a stored empty string is
        // returned as "" rather than replaced.
        return sp.getString(key, defValue);
    }
}
