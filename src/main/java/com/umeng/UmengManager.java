/*
 * Wraps the Umeng SDKs behind one process-wide singleton: analytics setup and event reporting,
 * social sharing, one-tap phone login (verify) and smart-link deep-link handling. The expected
 * order is preInit, then initSDK, which stores the Application used by later toasts and events and
 * builds the verify helper. startVerify depends on that helper. Token results come back through
 * one shared UMTokenResultListener, which forwards them to the OnUMVerifyTokenGetListener that
 * startVerify registered and then calls releaseVerify. Link callbacks are sent to whichever
 * OnUMLinkListener was registered last by handleUMLinkURI or getInstallParams.
 */
package com.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.base.common.data.AppData;
import com.base.common.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.interfaces.OnUMLinkListener;
import com.umeng.interfaces.OnUMVerifyTokenGetListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.uiconfig.CustomUIConfig;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.utils.UmengUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UmengManager {

    /**
     * Assigned only in initSDK and used as the Context for share toasts and analytics events, so
     * it is null until initSDK has run.
     */
    private Application mApplication;
    //秒验
    private UMVerifyHelper mUMVerifyHelper;
    /**
     * Created once in initVerify and attached again on each startVerify, because releaseVerify
     * removes it from the helper after every result.
     */
    private UMTokenResultListener mUMTokenResultListener;
    /**
     * Replaced on each startVerify call and null-checked before every callback, so a token result
     * that arrives with no caller registered is dropped.
     */
    private OnUMVerifyTokenGetListener mOnUMVerifyTokenGetListener;
    /**
     * Held only between startVerify and releaseVerify; releaseVerify clears it.
     */
    private CustomUIConfig mCustomUIConfig;
    /**
     * Passed to checkEnvAvailable in initVerify.
     */
    private static final int SERVICE_TYPE_LOGIN = 2;
    private static final int SERVICE_TYPE_AUTH = 1;

    //===统计页面
    public final static String EVENT_KEY_HONGBAO_LOGIN = "hongbao.login";//登录
    public final static String EVENT_KEY_HOME_ME_FRAGMENT = "home.me.fragment";//我的页面
    public final static String EVENT_KEY_HOME_MOUSHI_FAVORITE = "home.moushi.favorite";//魔视小说收藏
    public final static String EVENT_KEY_HOME_MOUSHI_ALL = "home.moushi.all";//魔视小说目录
    public final static String EVENT_KEY_HOME_MOUSHI_ONE = "home.moushi.one";//魔视小说第一个view
    public final static String EVENT_KEY_HOME_MOUSHI_PAY_WX = "home.moushi.pay.wx";//魔视免广告
    public final static String EVENT_KEY_HOME_MOUSHI_PAY_JIFEN = "home.moushi.pay.jifen";//魔视兑换
    public final static String EVENT_KEY_HOME_MOUSHI_AGREEMENT = "home.moushi.agreement";//魔视阅读协议

    public final static String EVENT_KEY_HOME_VIDEO_PLAYING_PLAY = "home.video.playing.play";//视频播放
    public final static String EVENT_KEY_HOME_VIDEO_PLAYING_CLOSE = "home.video.playing.close";//视频关闭



    public final static String EVENT_KEY_HOME_FAVORITE = "home.favorite.";//收藏

    public final static String EVENT_KEY_ME_1000_MAKE_MONEY = "me.1000.make.money";//我的首次变大
    public final static String EVENT_KEY_HOME_1000_MAKE_MONEY = "home.1000.make.money";//主页首次变大


    public final static String EVENT_KEY_HOME_RESOURCE_FRAGMENT = "home.resource.fragment";//资源库
    public final static String EVENT_KEY_HOME_ME_UMENG = "home.me.umeng";//我的友盟
    public final static String EVENT_KEY_HOME_MOUSHI = "home.moushi";//魔视

    public final static String EVENT_KEY_HOME_SHORT_VIDEO_FRAGMENT = "home.short.video.fragment";//小视频页
    public final static String EVENT_KEY_HOME_MEINV_VIDEO_FRAGMENT = "home.meinv.video.fragment";//美女视频页
    public final static String EVENT_KEY_HOME_MONEY_FRAGMENT = "home.money.fragment";//金钱页

    public final static String EVENT_KEY_HOME_MUSIC_DOWNLOAD = "home.music.download";//游戏音乐下载

    public final static String EVENT_KEY_HOME_STOCK_CLICK = "home.stock.click";//打开股票网址
    public final static String EVENT_KEY_HOME_STOCK_PAY = "home.stock.pay";//股票支付
    public final static String EVENT_KEY_HOME_STOCK_AGREEMENT = "home.stock.agreement";//股票协议
    public final static String EVENT_KEY_HOME_MOUSHI_OPEN_VIP = "home.moushi.open.vip";//魔视开通会员

    //我的页面
    public final static String EVENT_KEY_ME_LOGIN = "me.login";//登录
    public final static String EVENT_KEY_ME_LOGIN_WX = "me.login.wx";//微信登录
    public final static String EVENT_KEY_ME_LOGIN_PHONE = "me.login.phone";//手机号登录


    public final static String EVENT_KEY_ME_USER = "me.user";//个人信息
    public final static String EVENT_KEY_ME_HONGBAO = "me.hongbao.";//领红包收徒弟

    public final static String EVENT_KEY_ME_GAME = "me.game";//游戏音乐
    public final static String EVENT_KEY_ME_STUDY = "me.study";//学习视频
    public final static String EVENT_KEY_ME_NOVEL = "me.novel";//紫霞小说
    public final static String EVENT_KEY_ME_VIDEO_VIP = "me.video.vip";//视频VIP
    public final static String EVENT_KEY_ME_STOCK_VIP = "me.stock.vip";//股票VIP
    public final static String EVENT_KEY_ME_JIFEN = "me.jifen";//积分商城
    public final static String EVENT_KEY_ME_JIFEN_MY = "me.jifen.my";//我的积分明细

    /**
     * The holder class is not initialised until getInstance first touches it, so the JVM's
     * class-initialisation rules create the single instance lazily and only once, even across
     * threads.
     */
    private static class UmengManagerHolder {
        private static UmengManager INSTANCE = new UmengManager();
    }

    public static UmengManager getInstance() {
        return UmengManagerHolder.INSTANCE;
    }

    /**
     * Passes only the app key and channel and stores no state, so initSDK must still be called
     * before events or sharing can use mApplication.
     */
    public void preInit(Application app, String channel,AppData appData) {
        //友盟
        UMConfigure.preInit(app, appData.getUmAppKey(), channel);
    }

    /**
     * Stores the Application first, because the share toasts and onEvent depend on it. Page
     * collection is set to manual, so pages are not recorded unless they are reported explicitly.
     */
    public void initSDK(Application app, String channel, AppData appData) {
        mApplication = app;
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(app, appData.getUmAppKey(), channel, UMConfigure.DEVICE_TYPE_PHONE, appData.getUmMessageSecret());

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        //秒验SDK
        initVerify(app, appData);

        PlatformConfig.setWeixin(appData.getWxpayAppId(), appData.getWxpayAppSecret());
    }

    /**
     * Builds the token listener before the helper exists. The callbacks read mUMVerifyHelper from
     * the field when they run, not when the listener is created, so they see the helper assigned
     * just below.
     */
    public void initVerify(Application app, AppData appData) {
        mUMTokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.e("xxxx", "UmengManager onTokenSuccess");
                UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                // Only the code "600000" moves on to token delivery. For any other code this
                // callback does nothing, and the helper is neither released nor the page closed.
                if ("600000".equals(tokenRet.getCode())) {
                    String token = tokenRet.getToken();
                    Log.e("xxxx", "UmengManager onTokenSuccess token received");
                    // The id is read from the same helper at callback time and passed to the
                    // caller together with the token.
                    String appId = mUMVerifyHelper.getVerifyId(app);

                    if (mOnUMVerifyTokenGetListener != null) {
                        mOnUMVerifyTokenGetListener.onResultSuccess(appId, token);
                    }

                    // Detaches listeners and removes UI config before the login page is closed, so
                    // the same result cannot be handled a second time.
                    releaseVerify();
                    mUMVerifyHelper.quitLoginPage();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Closes the page before the code is examined, so every failure path dismisses the
                // login UI.
                mUMVerifyHelper.quitLoginPage();
                UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                // The switch-button code and any unknown code both call onSwitchLogin. The
                // back-button code "700000" only falls through to the release below.
                if ("700001".equals(tokenRet.getCode())) {//点击切换按钮
                    if (mOnUMVerifyTokenGetListener != null) {
                        mOnUMVerifyTokenGetListener.onSwitchLogin();
                    }
                } else if ("700000".equals(tokenRet.getCode())) {//点击返回按钮

                } else {//其他情况
                    if (mOnUMVerifyTokenGetListener != null) {
                        mOnUMVerifyTokenGetListener.onSwitchLogin();
                    }

                }
                // Runs on every failure branch, so the next startVerify has to attach the listener
                // again.
                releaseVerify();
            }
        };
        //秒验登录
        mUMVerifyHelper = UMVerifyHelper.getInstance(
                app,
                mUMTokenResultListener);
        // Verbose SDK logging is switched on unconditionally.
        mUMVerifyHelper.setLoggerEnable(true);
        mUMVerifyHelper.setAuthSDKInfo(appData.getUmVerifySecret());
        // 设置监听器
        mUMVerifyHelper.setAuthListener(mUMTokenResultListener);
        // Checks the environment for the login service type only.
        mUMVerifyHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN);

    }

    /**
     * Used only by the web-share path inside shareBoard. Each callback shows a long toast on
     * mApplication, so initSDK must have run before any share callback fires.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(mApplication, "开始分享", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mApplication, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mApplication, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mApplication, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Opens a share board with the two WEIXIN platforms plus a custom copy-link button. The click
     * callback picks an action from the clicked item's keyword, so one board handles both real
     * platforms and custom buttons.
     */
    public void shareBoard(final Activity activity, final int logoIcon,final String shareUrl,final String topicName){

        ShareAction sa = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("复制链接", "umeng_socialize_copy", "", "")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Keywords are compared by string value. "umeng_socialize_copy" matches
                        // the keyword given to addButton above.
                        if (snsPlatform.mKeyword.equals("umeng_socialize_openurl")) {
                            Uri uri = Uri.parse(shareUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                        else if (snsPlatform.mKeyword.equals("umeng_socialize_copy")) {
                            // Uses the application context, so the copy and the toast do not keep
                            // a reference to the activity.
                            CommonUtils.copyToClipboard(activity.getApplicationContext(),shareUrl);
                            Toast.makeText(activity.getApplicationContext(), "内容已复制，快去粘贴分享吧！", Toast.LENGTH_SHORT).show();
                        } else {
                            //创建网页内容对象
                            UMWeb web = new UMWeb(shareUrl);
                            //标题
                            web.setTitle(topicName+ "邀你来玩");//标题
                            //内容
                            web.setDescription("更多心动时刻，尽在天秀APP");//描述
                            //分享图标
                            UMImage thumb =  new UMImage(activity, logoIcon);
                            web.setThumb(thumb);  //缩略图

                            //调用分享接口
                            new ShareAction(activity).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                });

        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        // BG_SHAPE_NONE removes the background shape behind the board items.
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);

        // The board opens right away and nothing is shared until the user taps an item.
        sa.open(shareBoardConfig);
    }

    /**
     * No platform is set here, unlike ShareLink and ShareVideo; the text is sent with a null
     * image.
     */
    public void ShareText(Activity activity, String shareText) {
        new ShareAction(activity)
                .withText(shareText)
                .withMedia((UMImage) null)
                .share();
    }

    /**
     * This overload builds the image from a path string; the next one builds it from a File.
     * Otherwise the share is the same.
     */
    public void SharePic(Activity activity, String shareText, String shareFile) {
        UMImage image = new UMImage(activity, shareFile); //imagePath
        new ShareAction(activity).withText(shareText)
                .withMedia(image)
                .share();

    }

    public void SharePic(Activity activity, String shareText, File shareFile) {
        UMImage image = new UMImage(activity, shareFile);
        new ShareAction(activity).withText(shareText)
                .withMedia(image)
                .share();

    }

    /**
     * A null icon leaves the thumbnail null instead of failing, so links can be shared without an
     * image. The target platform is given by mediaType.
     */
    public void ShareLink(Activity activity, Bitmap icon, String shareText, String title, String description, String url, SHARE_MEDIA mediaType) {
        UMImage image = null;
        if (icon != null) {
            image = new UMImage(activity, icon);
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(description);//描述

        new ShareAction(activity).setPlatform(mediaType)
                .withText(shareText)
                .withMedia(web)
                .share();
    }

    /**
     * Same flow as ShareLink, but the URL is wrapped as a UMVideo rather than a UMWeb.
     */
    public void ShareVideo(Activity activity, Bitmap icon, String shareText, String title, String description, String url, SHARE_MEDIA mediaType) {
        UMImage image = null;
        if (icon != null) {
            image = new UMImage(activity, icon);
        }
        UMVideo video = new UMVideo(url);
        video.setTitle(title);//标题
        video.setThumb(image);  //缩略图
        video.setDescription(description);//描述

        new ShareAction(activity).setPlatform(mediaType)
                .withText(shareText)
                .withMedia(video)
                .share();

    }


    //////////////////////////秒验start
    public void startVerify(Activity activity, OnUMVerifyTokenGetListener listener) {
        // Precondition: initVerify must have run, because the helper is dereferenced below. The
        // listener replaces any earlier one, so only the latest caller receives results.
        mOnUMVerifyTokenGetListener = listener;
        //设置自定义UI
        mCustomUIConfig = new CustomUIConfig(activity.getApplicationContext(), mUMVerifyHelper);
        // Attaches the listener again because releaseVerify cleared it after the previous result.
        mUMVerifyHelper.setAuthListener(mUMTokenResultListener);
        // 5000 is the timeout argument passed with the token request. The result arrives later
        // through mUMTokenResultListener.
        mUMVerifyHelper.getLoginToken(activity.getApplicationContext(), 5000);
    }

    /**
     * Called automatically after every delivered success and every failure. It is a no-op before
     * initVerify, because the helper null check guards every step.
     */
    public void releaseVerify() {
        if (mUMVerifyHelper != null) {
            mUMVerifyHelper.setAuthListener(null);
            mUMVerifyHelper.setUIClickListener(null);
            mUMVerifyHelper.removeAuthRegisterViewConfig();
            mUMVerifyHelper.removeAuthRegisterXmlConfig();
            mCustomUIConfig = null;
        }
    }

    //======================
    public void onEvent(String key, Map<String, Object> map){
        // A null map sends a plain count event. A non-null map gets a "time" entry added before
        // sending, which changes the caller's map and overwrites any existing "time" value.
        if(map == null){
            MobclickAgent.onEvent(mApplication, key);
        }else{
            map.put("time", UmengUtils.getTimeMinute());
            MobclickAgent.onEventObject(mApplication, key, map);
        }
    }

    /**
     * Only one link listener is held; handleUMLinkURI and getInstallParams both overwrite it, so
     * the most recent registration receives every later callback.
     */
    private OnUMLinkListener mOnUMLinkListener;
    /**
     * Forwards each SDK link callback unchanged and drops it silently when no OnUMLinkListener is
     * registered.
     */
    UMLinkListener umLinkListener = new UMLinkListener() {

        @Override
        public void onLink(String path, HashMap<String, String> params) {
            if(mOnUMLinkListener != null){
                mOnUMLinkListener.onLink(path,params);
            }
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri uriFromH5) {
            if(mOnUMLinkListener != null){
                mOnUMLinkListener.onInstall(params,uriFromH5);
            }
        }

        @Override
        public void onError(String msg) {
            if(mOnUMLinkListener != null){
                mOnUMLinkListener.onError(msg);
            }
        }
    };

    //接收智能链接回弹数据
    //context[Context] 当前app的Context
    //uri [Uri] 当前app被拉起的Scheme链接
    //listener [UMLinkListener] 监听回调
    public void handleUMLinkURI(Context context, Uri data, OnUMLinkListener listener) {
        // The listener is stored before the SDK call, so a callback that arrives immediately still
        // finds it.
        mOnUMLinkListener = listener;
        MobclickLink.handleUMLinkURI(context, data, umLinkListener);
    }

    //接收智能链接匹配数据  deferredDeeplink
    //context[Context] 当前app的Context
    //listener[UMLinkListener] 监听回调
    public void getInstallParams(Context context, OnUMLinkListener listener) {
        // Shares the same listener slot as handleUMLinkURI, so calling this method replaces any
        // listener set there.
        mOnUMLinkListener = listener;
        MobclickLink.getInstallParams(context, umLinkListener);
    }
}
