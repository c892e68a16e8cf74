/*
 * Holds the browser's app-wide settings in one shared instance and answers feature questions from
 * them: tab visibility, shortcut sites, red-packet entries, ad hiding and the video list. Remote
 * config is fetched for the app's channel, checked by canUseBackendBrowserConfig, stored in memory
 * and persisted, and on a later run initBrowserConfig reloads that persisted text before any
 * reader uses it. When the channel is marked as marketing, or no config has been loaded, the
 * readers fall back to JSON lists built into the code. The remaining methods post user, point and
 * feedback requests and write any returned user back to the persisted store.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.common.utils.AppUtil;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.data.BrowserConfig;
import com.qu.browser.data.ChannelControl;
import com.qu.browser.data.TabShown;
import com.qu.browser.data.TaobaoTime.TimeResult;
import com.qu.browser.data.User;
import com.qu.browser.data.VideoConfig;
import com.qu.browser.feature.home.data.Website;
import com.qu.browser.feature.home.map.FavoriteWebSitesMapper;
import com.qu.browser.feature.me.map.LuckyMoneyMapper;
import com.qu.browser.feature.video.data.DouyinVideo;
import com.qu.browser.interfaces.OnBrowserConfigListener;
import com.qu.browser.interfaces.OnFeedBackListener;
import com.qu.browser.interfaces.OnJifenAddListener;
import com.qu.browser.interfaces.OnJifenReduceListener;
import com.qu.browser.interfaces.OnUserGetListener;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Singleton: every caller shares the same cached configs, listener and time value, so a change
 * made by one caller is seen by all.
 */
public class BrowserManager {

    /**
     * Parsed browser config that the feature readers use. It is filled from the persisted copy by
     * initBrowserConfig or from a network reply by updateBrowserConfig, and it stays null until
     * one of them succeeds.
     */
    private BrowserConfig mBrowserConfig;

    /**
     * Parsed video list. Only initVideoConfig assigns it, and requestVideos calls that method
     * after a non-empty reply, so until then getDouyinVideo uses its built-in list.
     */
    private VideoConfig mVideoConfig;

    /**
     * Only one listener is kept; each call to setBrowserConfigListener replaces the previous one.
     * requestBrowserConfig's callbacks report to whichever listener is set when the reply arrives.
     */
    private OnBrowserConfigListener mOnBrowserConfigListener;

    /**
     * A URL kept for other callers; this class only stores and returns it and attaches no logic to
     * it.
     */
    private String openedCopiedUrl;

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE when getInstance first touches
     * this class, and class initialization runs only once even with concurrent callers.
     */
    private static class BrowserManagerHolder {
        private static BrowserManager INSTANCE = new BrowserManager();
    }

    public static BrowserManager getInstance() {
        return BrowserManagerHolder.INSTANCE;
    }

    /**
     * Starts as the device clock at construction and is replaced only when requestCurrentTime gets
     * a non-empty server value. It is a snapshot and does not move forward between calls.
     */
    private long mOnlineTime = System.currentTimeMillis();

    public String getOpenedCopiedUrl() {
        return openedCopiedUrl;
    }

    public void setOpenedCopiedUrl(String openedCopiedUrl) {
        this.openedCopiedUrl = openedCopiedUrl;
    }

    /**
     * Loads the persisted config into memory once; the feature readers call it before reading
     * mBrowserConfig. Parse errors are caught and printed, which leaves mBrowserConfig null so
     * those readers use their built-in lists.
     */
    public void initBrowserConfig(Context context) {
        try{
            LogUtils.v("BrowserManager", "initBrowserConfig");
            Context appContext = context.getApplicationContext();
            // Once a config is in memory, from this method or from updateBrowserConfig, the stored
            // copy is not read again, so a newer network config is never overwritten by older
            // stored text.
            if (mBrowserConfig != null) {
                return;
            }
            // Empty text means nothing was saved yet, and the field is left null.
            String json = BrowserSPUtil.getBrowserConfig(appContext);
            if(!TextUtils.isEmpty(json)) {
                mBrowserConfig = new Gson().fromJson(json, BrowserConfig.class);
                LogUtils.v("BrowserManager", "initBrowserConfig finish");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no user JSON is stored, because Gson returns null for null or empty input.
     */
    public User getUser(Context context) {
        String json = BrowserSPUtil.getUser(context);
        return new Gson().fromJson(json, User.class);
    }

    /**
     * Returns an empty string rather than null when no user is stored. requestUser and
     * requestAddJifen rely on that to treat the user as logged out.
     */
    public String getUserPhoneNumber(Context context) {
        String json = BrowserSPUtil.getUser(context);
        User user = new Gson().fromJson(json, User.class);
        return user != null ? user.getPhoneNumber() : "";
    }

    /**
     * Same lookup as getUserPhoneNumber, returning the invite code or an empty string when no user
     * is stored.
     */
    public String getUserInviteCode(Context context) {
        String json = BrowserSPUtil.getUser(context);
        User user = new Gson().fromJson(json, User.class);
        return user != null ? user.getInviteCode() : "";
    }

    // The backend config is only accepted when this channel is listed and not marked as marketing.
    public boolean canUseBackendBrowserConfig(String channel, String json) {
        try{
            LogUtils.v("BrowserManager", "canUseBackendBrowserConfig json:"+json);
            // An empty reply cannot name the channel, so it is rejected before parsing.
            if(TextUtils.isEmpty(json)) {
                return false;
            }
            // The reply must list the channel itself. For example, with channel "a" the list
            // [{name:"a", marketing:false}] gives true, [{name:"a", marketing:true}] gives false,
            // and a list without "a" or a missing list gives false. Parse errors, or a null
            // channel making equals throw, are caught and also give false.
            BrowserConfig browserConfig = new Gson().fromJson(json, BrowserConfig.class);
            List<ChannelControl> list = browserConfig.getChannelControl();
            if(list != null) {
                for (ChannelControl channelControl : list) {
                    LogUtils.v("BrowserManager", "canUseBackendBrowserConfig channelControl:" + new Gson().toJson(channelControl));
                    // The first entry whose name matches decides the result, and any later
                    // duplicates are ignored.
                    if (channel.equals(channelControl.getName())) {
                        LogUtils.v("BrowserManager", "canUseBackendBrowserConfig isMarketing:" + channelControl.isMarketing());
                        if(channelControl.isMarketing()) {
                            return false;
                        }
                        else{
                            return true;
                        }
                    }
                }
            }
            LogUtils.v("BrowserManager", "canUseBackendBrowserConfig finish");
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces the in-memory config without touching the persisted copy. requestBrowserConfig
     * persists the same text right after this call. Empty text or a parse error leaves the
     * previous config in place.
     */
    public void updateBrowserConfig(String json) {
        try{
            LogUtils.v("BrowserManager", "updateBrowserConfig json:"+json);
            if(!TextUtils.isEmpty(json)) {
                mBrowserConfig = new Gson().fromJson(json, BrowserConfig.class);
                LogUtils.v("BrowserManager", "updateBrowserConfig finish");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as updateBrowserConfig, for the video list. Empty or unparsable text keeps the
     * previous list, or the built-in fallback if there is none.
     */
    public void initVideoConfig(String json) {
        try{
            LogUtils.v("BrowserManager", "initVideoConfig json:"+json);
            if(!TextUtils.isEmpty(json)) {
                mVideoConfig = new Gson().fromJson(json, VideoConfig.class);
                LogUtils.v("BrowserManager", "initVideoConfig finish");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pass null to stop notifications, since each callback checks the field for null before
     * calling it.
     */
    public void setBrowserConfigListener(OnBrowserConfigListener listener) {
        LogUtils.v("xxxxx", "BrowserManager OnBrowserConfigListener");
        mOnBrowserConfigListener = listener;
    }

    /**
     * Looks up the entry for this app's "CHANNEL" metadata in the cached config and returns its
     * ad-hiding flag. It does not call initBrowserConfig, so it returns false until some other
     * path has loaded a config.
     */
    public boolean isHideAd(Context context) {
        boolean result = false;
        String channel = AppUtil.getMetaData(context.getApplicationContext(), "CHANNEL");
        if (mBrowserConfig != null) {
            List<ChannelControl> list = mBrowserConfig.getChannelControl();
            if (list != null) {
                for (ChannelControl channelControl : list) {
                    // The first entry with the same name wins. A missing config, a missing list or
                    // no matching entry all give false.
                    if (channelControl.getName().equals(channel)) {
                        return channelControl.isHideAd();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same lookup as isHideAd, returning the marketing flag. The tab, website and red-packet
     * readers call it after initBrowserConfig to choose the built-in lists over the loaded config.
     */
    public boolean isMarketing(Context context) {
        boolean result = false;
        String channel = AppUtil.getMetaData(context.getApplicationContext(), "CHANNEL");
        if (mBrowserConfig != null) {
            List<ChannelControl> list = mBrowserConfig.getChannelControl();
            if (list != null) {
                for (ChannelControl channelControl : list) {
                    if (channelControl.getName().equals(channel)) {
                        return channelControl.isMarketing();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same lookup as isHideAd, returning the red-packet flag. It is false when no config is loaded
     * or the channel is not listed.
     */
    public boolean isLuckMoneyShown(Context context) {
        boolean result = false;
        String channel = AppUtil.getMetaData(context.getApplicationContext(), "CHANNEL");
        if (mBrowserConfig != null) {
            List<ChannelControl> list = mBrowserConfig.getChannelControl();
            if (list != null) {
                for (ChannelControl channelControl : list) {
                    if (channelControl.getName().equals(channel)) {
                        return channelControl.isLuckymoney();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Chooses among three sources. A marketing channel always gets the built-in tab list.
     * Otherwise the loaded config's list is returned, or the same built-in text when no config
     * exists. The config is loaded first because isMarketing reads only the in-memory field.
     */
    public List<TabShown> getTabShown(Context context) {
        Context appContext = context.getApplicationContext();
        initBrowserConfig(appContext);
        // This branch runs even when a backend config is loaded, so the config's own tab list
        // never reaches a marketing channel.
        if (isMarketing(appContext)) {
            String tabShown = "[{\"name\":\"HomeMainFragment\",\"shown\":true},{\"name\":\"HomeInvestFragment\",\"shown\":true},{\"name\":\"HomeSmallVideoFragment\",\"shown\":false},{\"name\":\"HomeGameFragment\",\"shown\":flase},{\"name\":\"HomeNovelFragment\",\"shown\":false},{\"name\":\"HomeVideoFragment\",\"shown\":true},{\"name\":\"HomeMeiNvVideoFragment\",\"shown\":flase},{\"name\":\"HomeMeFragment\",\"shown\":true}]";
            return new Gson().fromJson(tabShown, new TypeToken<List<TabShown>>() {
            }.getType());
        }
        // The fallback text is the same list as in the marketing branch and is parsed again into a
        // new list on each call.
        return mBrowserConfig != null ? mBrowserConfig.getTabShown() : new Gson().fromJson("[{\"name\":\"HomeMainFragment\",\"shown\":true},{\"name\":\"HomeInvestFragment\",\"shown\":true},{\"name\":\"HomeSmallVideoFragment\",\"shown\":false},{\"name\":\"HomeGameFragment\",\"shown\":flase},{\"name\":\"HomeNovelFragment\",\"shown\":false},{\"name\":\"HomeVideoFragment\",\"shown\":true},{\"name\":\"HomeMeiNvVideoFragment\",\"shown\":flase},{\"name\":\"HomeMeFragment\",\"shown\":true}]", new TypeToken<List<TabShown>>() {
        }.getType());
    }

    /**
     * Same three-way choice as getTabShown, for home-page shortcut sites. The built-in text is
     * turned into Website objects by FavoriteWebSitesMapper.
     */
    public List<Website> getWebsites(Context context) {
        Context appContext = context.getApplicationContext();
        initBrowserConfig(appContext);
        // Marketing channels always get the fixed shortcut list, whatever the backend config
        // holds.
        if (isMarketing(appContext)) {
            String website = "[{\"name\":\"百度\",\"imageUrl\":\"ic_baidu\",\"packageName\":\"\",\"webUrl\":\"https://www.baidu.com/\",\"url\":\"https://www.baidu.com/\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"拼多多\",\"imageUrl\":\"ic_pdd\",\"packageName\":\"com.xunmeng.pinduoduo\",\"webUrl\":\"https://p.pinduoduo.com/s3kFcxyj\",\"url\":\"pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html?pid=PDD_PID_PLACEHOLDER&customParameters=test&cpsSign=CPS_SIGN_PLACEHOLDER&duoduo_type=2\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"淘宝\",\"imageUrl\":\"ic_taobao\",\"packageName\":\"com.taobao.taobao\",\"webUrl\":\"https://s.click.taobao.com/BSurbpv\",\"url\":\"tbopen://m.taobao.com/tbopen/index.html?h5Url=https://s.click.taobao.com/BSurbpv\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"唯品会\",\"imageUrl\":\"ic_wph\",\"packageName\":\"com.achievo.vipshop\",\"webUrl\":\"https://t.vip.com/1SdSbTeMDT6\",\"url\":\"vipshop://goHome?tra_from=tra%3AC01V4m7vv42uzug2%3A%3Amig_code%3A%3Aac01prp3yq6u0b5i1jzau309qax6n00r\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"京东\",\"imageUrl\":\"ic_jingdong\",\"packageName\":\"com.jingdong.app.mall\",\"webUrl\":\"https://u.jd.com/EZPxKR\",\"url\":\"openapp.jdmobile://virtual?params=%7b%22category%22%3a%22jump%22%2c%22des%22%3a%22m%22%2c%22url%22%3a%22https%3a%2f%2fu.jd.com%2fEZPxKR%22%2c%22keplerID%22%3a%220%22%2c%22keplerFrom%22%3a%221%22%2c%22kepler_param%22%3a%7b%22source%22%3a%22kepler-open%22%2c%22otherData%22%3a%7b%22mopenbp7%22%3a%220%22%7d%7d%2c%22union_open%22%3a%22union_cps%22%7d\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"苏宁易购\",\"imageUrl\":\"ic_suning\",\"packageName\":\"com.suning.mobile.ebuy\",\"webUrl\":\"https://sugs.suning.com/Jax8EWzA\",\"url\":\"suning://m.suning.com/index?adTypeCode=1001&adId=https%3A%2F%2Fsugs.suning.com%2FJax8EWzA&utm_source=union\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"头条\",\"imageUrl\":\"ic_toutiao\",\"packageName\":\"com.ss.android.article.news\",\"webUrl\":\"https://m.toutiao.com/?W2atIF=1\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"免费音乐\",\"imageUrl\":\"ic_music\",\"packageName\":\"music\",\"webUrl\":\"http://music-tool.example/music/\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"免费小说\",\"imageUrl\":\"ic_xiaoshuo\",\"packageName\":\"\",\"webUrl\":\"http://m.yuedu.163.com/\",\"url\":\"\",\"action\":\"\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"小游戏\",\"imageUrl\":\"ic_game\",\"packageName\":\"\",\"webUrl\":\"http://m.7k7k.com/\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"爱奇艺\",\"imageUrl\":\"ic_aiqiyi\",\"packageName\":\"com.qiyi.video\",\"webUrl\":\"https://m.iqiyi.com/\",\"url\":\"\",\"action\":\"\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"美团\",\"imageUrl\":\"ic_meituan\",\"packageName\":\"com.sankuai.meituan\",\"webUrl\":\"http://dpurl.cn/qoYFjG2z\",\"url\":\"imeituan://www.meituan.com/web?url=http://dpurl.cn/qoYFjG2z\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"}]";
            return FavoriteWebSitesMapper.map(website);
        }
        // Without a loaded config the same built-in text as the marketing branch is mapped again
        // on every call.
        return mBrowserConfig != null ? mBrowserConfig.getWebsites() : FavoriteWebSitesMapper.map("[{\"name\":\"百度\",\"imageUrl\":\"ic_baidu\",\"packageName\":\"\",\"webUrl\":\"https://www.baidu.com/\",\"url\":\"https://www.baidu.com/\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"拼多多\",\"imageUrl\":\"ic_pdd\",\"packageName\":\"com.xunmeng.pinduoduo\",\"webUrl\":\"https://p.pinduoduo.com/s3kFcxyj\",\"url\":\"pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html?pid=PDD_PID_PLACEHOLDER&customParameters=test&cpsSign=CPS_SIGN_PLACEHOLDER&duoduo_type=2\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"淘宝\",\"imageUrl\":\"ic_taobao\",\"packageName\":\"com.taobao.taobao\",\"webUrl\":\"https://s.click.taobao.com/BSurbpv\",\"url\":\"tbopen://m.taobao.com/tbopen/index.html?h5Url=https://s.click.taobao.com/BSurbpv\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"唯品会\",\"imageUrl\":\"ic_wph\",\"packageName\":\"com.achievo.vipshop\",\"webUrl\":\"https://t.vip.com/1SdSbTeMDT6\",\"url\":\"vipshop://goHome?tra_from=tra%3AC01V4m7vv42uzug2%3A%3Amig_code%3A%3Aac01prp3yq6u0b5i1jzau309qax6n00r\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"京东\",\"imageUrl\":\"ic_jingdong\",\"packageName\":\"com.jingdong.app.mall\",\"webUrl\":\"https://u.jd.com/EZPxKR\",\"url\":\"openapp.jdmobile://virtual?params=%7b%22category%22%3a%22jump%22%2c%22des%22%3a%22m%22%2c%22url%22%3a%22https%3a%2f%2fu.jd.com%2fEZPxKR%22%2c%22keplerID%22%3a%220%22%2c%22keplerFrom%22%3a%221%22%2c%22kepler_param%22%3a%7b%22source%22%3a%22kepler-open%22%2c%22otherData%22%3a%7b%22mopenbp7%22%3a%220%22%7d%7d%2c%22union_open%22%3a%22union_cps%22%7d\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"苏宁易购\",\"imageUrl\":\"ic_suning\",\"packageName\":\"com.suning.mobile.ebuy\",\"webUrl\":\"https://sugs.suning.com/Jax8EWzA\",\"url\":\"suning://m.suning.com/index?adTypeCode=1001&adId=https%3A%2F%2Fsugs.suning.com%2FJax8EWzA&utm_source=union\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"头条\",\"imageUrl\":\"ic_toutiao\",\"packageName\":\"com.ss.android.article.news\",\"webUrl\":\"https://m.toutiao.com/?W2atIF=1\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"免费音乐\",\"imageUrl\":\"ic_music\",\"packageName\":\"music\",\"webUrl\":\"http://music-tool.example/music/\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"免费小说\",\"imageUrl\":\"ic_xiaoshuo\",\"packageName\":\"\",\"webUrl\":\"http://m.yuedu.163.com/\",\"url\":\"\",\"action\":\"\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"小游戏\",\"imageUrl\":\"ic_game\",\"packageName\":\"\",\"webUrl\":\"http://m.7k7k.com/\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"爱奇艺\",\"imageUrl\":\"ic_aiqiyi\",\"packageName\":\"com.qiyi.video\",\"webUrl\":\"https://m.iqiyi.com/\",\"url\":\"\",\"action\":\"\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"美团\",\"imageUrl\":\"ic_meituan\",\"packageName\":\"com.sankuai.meituan\",\"webUrl\":\"http://dpurl.cn/qoYFjG2z\",\"url\":\"imeituan://www.meituan.com/web?url=http://dpurl.cn/qoYFjG2z\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"}]");
    }

    /**
     * Same three-way choice as getTabShown, for red-packet entries, built by LuckyMoneyMapper when
     * the fixed list is used.
     */
    public List<Website> getLuckymoney(Context context) {
        Context appContext = context.getApplicationContext();
        initBrowserConfig(appContext);
        if (isMarketing(appContext)) {
            String website = "[{\"name\":\"美团红包\",\"imageUrl\":\"luckmoney_meituan\",\"packageName\":\"com.sankuai.meituan\",\"webUrl\":\"http://dpurl.cn/qoYFjG2z\",\"url\":\"imeituan://www.meituan.com/web?url=http://dpurl.cn/qoYFjG2z\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"拼多多红包\",\"imageUrl\":\"luckymoney_pdd\",\"packageName\":\"com.xunmeng.pinduoduo\",\"webUrl\":\"https://p.pinduoduo.com/s3kFcxyj\",\"url\":\"pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html?pid=PDD_PID_PLACEHOLDER&customParameters=test&cpsSign=CPS_SIGN_PLACEHOLDER&duoduo_type=2\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"}]";
            return LuckyMoneyMapper.map(website);
        }
        // Without a loaded config the fallback repeats the two-entry list from the marketing
        // branch.
        return mBrowserConfig != null ? mBrowserConfig.getLuckymoney() : LuckyMoneyMapper.map("[{\"name\":\"美团红包\",\"imageUrl\":\"luckmoney_meituan\",\"packageName\":\"com.sankuai.meituan\",\"webUrl\":\"http://dpurl.cn/qoYFjG2z\",\"url\":\"imeituan://www.meituan.com/web?url=http://dpurl.cn/qoYFjG2z\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},{\"name\":\"拼多多红包\",\"imageUrl\":\"luckymoney_pdd\",\"packageName\":\"com.xunmeng.pinduoduo\",\"webUrl\":\"https://p.pinduoduo.com/s3kFcxyj\",\"url\":\"pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html?pid=PDD_PID_PLACEHOLDER&customParameters=test&cpsSign=CPS_SIGN_PLACEHOLDER&duoduo_type=2\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"}]");
    }

    /**
     * Scans the red-packet entries from getLuckymoney for a fixed package name and returns that
     * entry's web URL. It returns an empty string when the list is null, empty or has no match.
     */
    public String getPddWebUrl(Context context) {
        String url = "";
        List<Website> list = getLuckymoney(context.getApplicationContext());
        if (list != null && list.size() > 0) {
            for (Website website : list) {
                // The loop has no break, so when several entries match, the last one's URL is
                // returned.
                if (website != null && "com.xunmeng.pinduoduo".equals(website.getPackageName())) {
                    url = website.getWebUrl();
                }
            }
        }
        return url;
    }

    /**
     * Returns the list from the fetched video config once initVideoConfig has succeeded. Until
     * then it parses the built-in list again on each call.
     */
    public ArrayList<DouyinVideo> getDouyinVideo(Context context) {
        if (mVideoConfig != null) {
            return mVideoConfig.getDouyinVideos();
        }
        // Gson builds an ArrayList for a List type token by default, which is why the parsed
        // result fits the ArrayList return type.
        String video = "[{\"title\":\"#搞笑配音 #万物皆有灵性 #动物 中计了\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/48452a4724c64ecc8fed85b5afb0730b~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f990000btmu1tlnr13jk7unkej0&ratio=720p&line=0\"},{\"title\":\"对象不找嘴大的#脱口秀 #小品 #小品搞笑 @抖音小助手 @Dou_re_men\",\"image\":\"https://p6-dy-ipv6.byteimg.com/img/tos-cn-p-0015/a96f2c46b87241008e37c7c19fddeecf~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300fd00000btmtlpmbge7ab441d1r0&ratio=720p&line=0\"},{\"title\":\"你不着急上厕所吗，打我干什么呀？@抖音小助手 #搞笑 #上厕所#我不要面子的啊\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/5760ad4edaba420e97e3ffff058d022a_1601034822~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f790000btmtjtr6msjhae4b36c0&ratio=720p&line=0\"},{\"title\":\"有的男人就是笨 #爆笑  #搞笑视频\",\"image\":\"https://p29-dy.byteimg.com/img/tos-cn-p-0015/7c9d19f4e80e46d3a5678f851f163c9d~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f070000btmtgvp8alkj685uf98g&ratio=720p&line=0\"},{\"title\":\"你今天洗头了吗  #爆笑  #搞笑视频\",\"image\":\"https://p9-dy.byteimg.com/img/tos-cn-p-0015/2de72230c6154b40a2bd67a8b3157ba0~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fde0000btmtgn5ghc84bdkp21j0&ratio=720p&line=0\"},{\"title\":\"你今年挣了个啥 #爆笑  #搞笑视频\",\"image\":\"https://p9-dy.byteimg.com/img/tos-cn-p-0015/606e142cd5be47bbaa8c1b945f6ccacd~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f3a0000btmtgbh4qhr8ti1qtd8g&ratio=720p&line=0\"},{\"title\":\"借钱这事我帮你解决了！@抖音小助手 #搞笑#借钱#拒绝借钱套路\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/d4659ae458f24b17934641c17c6e0653_1601034044~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f130000btmtdesdlogruradmv70&ratio=720p&line=0\"},{\"title\":\"真的，和我在一起你什么都不要管，你只负责家务就行。@抖音小助手 #搞笑反转 #幸福#女主人的重要性\",\"image\":\"https://p6-dy-ipv6.byteimg.com/img/tos-cn-p-0015/e63b69479daf4bdf9bf3f31c9555cb57_1601033904~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f820000btmtc86ri82nbilfee8g&ratio=720p&line=0\"},{\"title\":\"我睡还不行吗，求求你别打我！@抖音小助手 #搞笑 #睡觉#专治男友打游戏\",\"image\":\"https://p9-dy.byteimg.com/img/tos-cn-p-0015/9a1395b9518943d789203dc451538d47_1601033562~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f480000btmt9u69nasjb4kj386g&ratio=720p&line=0\"},{\"title\":\"我相信我的同事不会拿的，除了这玩意儿…@抖音小助手 #搞笑#同事#男人简单的快乐\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/f148d8f1b83342ddbc758646cf30d860_1601033443~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f7b0000btmt8oq7af2kujf92pp0&ratio=720p&line=0\"},{\"title\":\"#搞笑 #原创作品 #迷惑行为 @DOU+小助手\",\"image\":\"https://p29-dy.byteimg.com/img/tos-cn-p-0015/a5062d4040e34f5ca71138db4199d85e_1601032104~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300ff00000btmsus2gpn7ipkp9ab5g&ratio=720p&line=0\"},{\"title\":\"#搞笑视频 #搞笑段子 #搞笑配音 #沙雕 #上热门\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/c45ea04959be493d8ae46860f871413c_1601031890~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300fb20000btmstd5c5len2u1scth0&ratio=720p&line=0\"},{\"title\":\"做事情一定要专心、别老是玩手机#搞笑 #连锁反应 @示例账号\",\"image\":\"https://p9-dy.byteimg.com/img/tos-cn-p-0015/795f3841d41341d995b3cf480d8135de~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f1b0000btmsraceqnfjo1aqf3tg&ratio=720p&line=0\"},{\"title\":\"#王源 成了  #易烊千玺 和  #王俊凯 互怼专业调解人员  #搞笑   #tfboys  @抖音小助手\",\"image\":\"https://p6-dy-ipv6.byteimg.com/img/tos-cn-i-0813/832204eb19f84f7998be858d47f6f8da~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fb30000btm7bb81pm00u3s3nc5g&ratio=720p&line=0\"},{\"title\":\"连个枕头都爬不过，还想爬山????#沙雕 #搞笑\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/4a7b9a6843444fd9b3bf7f045140a093~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fdb0000btmso2go772lp8s228f0&ratio=720p&line=0\"},{\"title\":\"#爱情公寓  美嘉姐斗地主太逗了 #搞笑  #影视\",\"image\":\"https://p29-dy.byteimg.com/img/tos-cn-p-0015/248010fd90264c44bad1f0c671d3b94f_1601030069~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300fa90000btmsdq52qvr6a7u29mfg&ratio=720p&line=0\"},{\"title\":\"一定不要在医生求婚时做手术，结果很惊喜  #沙雕  #搞笑  #抖音小助手\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-i-0813/84209e30fad7405d937b28661db2fd4d~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300ff10000btmqqlh9jbbaajscg320&ratio=720p&line=0\"},{\"title\":\"大地之子另有乾坤……#户外 #搞笑 #官方官方大爱官方热门 #探秘 #剧情\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/33b9e9e3e7aa45e6a11b234f8254676c~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300fbd0000btmsadipttpgndomqotg&ratio=720p&line=0\"},{\"title\":\"发给你的好姐妹，她会感谢你的??#搞笑#姐妹#哪吒\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-i-0813/1356bcbc998440d9ab53b8f9248f7393~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f210000btms8j7lrov5tqvsbm20&ratio=720p&line=0\"},{\"title\":\"尽量别得罪女人， 哈哈哈 #搞笑  #沙雕  @抖音小助手\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-i-0813/1b74f280c9174d68a6dc01aa91189305~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f600000btmrnlk1ptvu6ff5ms2g&ratio=720p&line=0\"}]";
        return new Gson().fromJson(video, new TypeToken<List<DouyinVideo>>() {
        }.getType());
    }

    /**
     * Fetches the config for this app's channel. Only a non-empty reply that passes
     * canUseBackendBrowserConfig replaces the in-memory config, is persisted with a request
     * timestamp, and is reported to the listener. A rejected reply changes nothing and triggers
     * neither listener callback.
     */
    public void requestBrowserConfig(Context context) {
        try{
            final Context appContext = context.getApplicationContext();
            // The channel is both sent in the query and checked against the reply, so the config
            // must list the channel that requested it.
            final String channel = AppUtil.getMetaData(context, "CHANNEL");
            String url = "http://www.browser-api.example/browser/getBrowserConfig?channel=" + channel;
            Log.e("xxxxx", "BrowserManager requestBrowserConfig url:" + url);
            OkHttpUtils.getInstance().getAsyn(url, new OkHttpUtils.NetCall() {

                @Override
                public void success(Call call, Response response) throws IOException {
                    Log.e("xxxxx", "BrowserManager requestBrowserConfig success");
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // This gate runs before anything is stored, so a config that marks this
                        // channel as marketing, or leaves it out, never reaches memory or storage.
                        if (canUseBackendBrowserConfig(channel, result)) {
                            updateBrowserConfig(result);
                            //save updated config to sp
                            BrowserSPUtil.setBrowserConfig(appContext, result);
                            BrowserSPUtil.setBrowserConfigLastRequestTime(appContext, System.currentTimeMillis());
                            // onSuccess receives the field, not the raw text, so it sees whatever
                            // updateBrowserConfig parsed. If parsing failed there, that is still
                            // the previous config.
                            if (mOnBrowserConfigListener != null) {
                                mOnBrowserConfigListener.onSuccess(mBrowserConfig);
                            }
                            Log.e("xxxxx", "BrowserManager requestBrowserConfig success result:" + result);
                        }
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    if (mOnBrowserConfigListener != null) {
                        mOnBrowserConfigListener.onFailed();
                    }
                    Log.e("xxxxx", "BrowserManager requestBrowserConfig failed");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the video list without a channel check. A non-empty reply is parsed into memory and
     * persisted even when parsing fails, because initVideoConfig catches its own errors.
     */
    public void requestVideos(Context context) {
        try{
            final Context appContext = context.getApplicationContext();
            String url = "http://www.browser-api.example/video/getVideos";
            LogUtils.v("xxxxx", "BrowserManager requestVideos url:" + url);
            OkHttpUtils.getInstance().getAsyn(url, new OkHttpUtils.NetCall() {

                @Override
                public void success(Call call, Response response) throws IOException {
                    LogUtils.v("xxxxx", "BrowserManager requestVideos success");
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // Parsing comes before saving so that getDouyinVideo in this process
                        // switches to the fetched list right away.
                        initVideoConfig(result);
                        //save updated config to sp
                        BrowserSPUtil.setVideoConfig(appContext, result);
                        LogUtils.v("xxxxx", "BrowserManager requestVideos success result:" + result);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    LogUtils.v("xxxxx", "BrowserManager requestVideos failed");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the stored user from the server using the stored phone number. When no user is
     * stored the method returns at once and the listener is never called.
     */
    public void requestUser(Context context, OnUserGetListener listener) {
        Log.v("xxxxx", "BrowserManager requestUser");
        String phoneNumber = getInstance().getUserPhoneNumber(context);
        if (TextUtils.isEmpty(phoneNumber)) {
            // no logged-in user
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        // The phone number is posted as a form field map handed to OkHttpUtils.postAsyn.
        OkHttpUtils.getInstance().postAsyn("https://www.browser-api.example/getUser", map, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.v("xxxxx", "BrowserManager requestUser result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    // The stored user is replaced only when the reply carries one. A reply without
                    // a user still reports true with a null user.
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(context, userResponse.getUser().toJson());
                    }
                    if (listener != null) {
                        listener.onResult(true, userResponse.getUser());
                    }
                } catch (Exception e) {
                    // A parse failure, including a null response object from empty text, lands
                    // here and the listener is not called, unlike the network-failure path.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        });
    }

    /**
     * Exchanges a token for a user. On success it stores the user JSON and also the phone number
     * under its own key, which requestSubmitAdvice reads.
     */
    public void requestUserFromUmeng(Context context, String token, OnUserGetListener listener) {
        Log.v("xxxxx", "BrowserManager requestUserFromUmeng");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        OkHttpUtils.getInstance().postAsyn("https://www.browser-api.example/umengVerify", map, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.v("xxxxx", "BrowserManager requestUserFromUmeng result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(context, userResponse.getUser().toJson());
                        // The separate phone number key is written only here in this class, so
                        // requestSubmitAdvice needs a login through this path first.
                        BrowserSPUtil.setPhoneNumber(context, userResponse.getUser().getPhoneNumber());
                    }
                    if (listener != null) {
                        listener.onResult(true, userResponse.getUser());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike requestUser, a bad reply here still reports false to the listener.
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.v("xxxxx", "BrowserManager requestUserFromUmeng e:" + e.toString());
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        });
    }

    /**
     * Asks the server to add points for the stored user, sending the amount as a string. With no
     * stored phone number it returns without calling the listener.
     */
    public void requestAddJifen(Context context, final int jifen, OnJifenAddListener listener) {
        Log.v("xxxxx", "BrowserManager requestAddJifen");
        String phoneNumber = getInstance().getUserPhoneNumber(context);
        if (TextUtils.isEmpty(phoneNumber)) {
            // no logged-in user
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        map.put("jifen", String.valueOf(jifen));
        OkHttpUtils.getInstance().postAsyn("https://www.browser-api.example/addJifen", map, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.v("xxxxx", "BrowserManager requestAddJifen result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(context, userResponse.getUser().toJson());
                    }
                    if(listener != null) {
                        // The listener gets the server's code plus the amount that was requested,
                        // not a value from the reply. For example, requesting 10 reports (code,
                        // 10) whatever total the returned user holds.
                        listener.onResult(userResponse.getCode(), jifen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failure does not call the listener, so callers get no result in that case.
            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * Posts a caller-built map, so the caller decides which user is charged. The map must hold
     * "jifen" as a String, for example "5", which is reported back to the listener as 5.
     */
    public void requestReduceJifen(Context context, final Map<String, Object> map, OnJifenReduceListener listener) {
        Log.v("xxxxx", "BrowserManager requestReduceJifen");
        OkHttpUtils.getInstance().postAsyn("https://www.browser-api.example/reduceJifen", map, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.v("xxxxx", "BrowserManager requestReduceJifen result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(context, userResponse.getUser().toJson());
                    }
                    if(listener != null) {
                        // The cast needs a String value. Any other value type, or a non-numeric
                        // string, throws, the exception is caught below, and the listener is not
                        // called.
                        listener.onResult(userResponse.getCode(), Integer.valueOf((String)map.get("jifen")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // As in requestAddJifen, a network failure leaves the listener uncalled.
            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * Sends feedback tied to the phone number saved by requestUserFromUmeng. Without that number
     * it returns early and the listener is not called. Any exception while building the request is
     * swallowed by the outer catch.
     */
    public void requestSubmitAdvice(Context context, String content, String contact, OnFeedBackListener listener) {
        try{
            LogUtils.v("BrowserManager", "requestSubmitAdvice");
            String id = BrowserSPUtil.getPhoneNumber(context);
            if (TextUtils.isEmpty(id)) {
                // no logged-in user
                LogUtils.v("BrowserManager", "requestSubmitAdvice id null, return");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("phoneNumber", id);
            map.put("contact", contact);
            map.put("content", content);
            LogUtils.v("BrowserManager", "requestSubmitAdvice map=" + new Gson().toJson(map));
            OkHttpUtils.getInstance().postAsyn("https://www.browser-api.example/browser/feedback", map, new OkHttpUtils.NetCall() {

                @Override
                public void success(Call call, Response response) throws IOException {
                    try {
                        // The body is read only for the log. Once the success callback runs, the
                        // listener gets true whatever the reply says.
                        LogUtils.v("BrowserManager", "requestSubmitAdvice success. result=" + response.body().string());
                        if(listener != null) {
                            listener.onBack(true);
                        }
                    }catch (Exception e){
                        LogUtils.v("BrowserManager", "requestSubmitAdvice Exception=" + e.toString());
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    LogUtils.v("BrowserManager", "requestSubmitAdvice failed");
                    if(listener != null) {
                        listener.onBack(false);
                    }
                }
            });
        }catch (Exception e){}
    }

    /**
     * Fetches a server timestamp and stores it in mOnlineTime. Failure is ignored, so the
     * construction-time clock value remains.
     */
    public void requestCurrentTime() {
        String url = "http://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp";
        OkHttpUtils.getInstance().getAsyn(url, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                TimeResult timeResult = new Gson().fromJson(result, TimeResult.class);
                if (timeResult != null) {
                    // The value is taken as a string of digits from the data object and parsed as
                    // a long, so it keeps whatever unit the server returns.
                    String time = timeResult.getData().getT();
                    if (!TextUtils.isEmpty(time)) {
                        mOnlineTime = Long.valueOf(time);
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * Returns the last stored value; it does not add the time elapsed since that value was set.
     */
    public long getOnlineTime() {
        return mOnlineTime;
    }

    /**
     * Login state means only that user JSON is stored. It is not checked against the server and
     * does not depend on the separate phone number key.
     */
    public boolean isLogin(Context context) {
        return !TextUtils.isEmpty(BrowserSPUtil.getUser(context.getApplicationContext()));
    }
}
