/*
 * Entry point for the bytedance open ad SDK. init sets up the SDK in the main process only. It
 * then creates one shared TTAdNative loader and hands the same context and loader to each ad-type
 * singleton. The remaining methods forward show, load and destroy requests to those singletons,
 * which keep all the per-ad state. The manager itself keeps only the SDK's TTAdManager and the
 * shared loader. init should precede the show calls so the singletons have a loader.
 */
package com.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.ref.WeakReference;

public class AdCsjManager {
    private static final String APP_NAME = "星宇浏览器";

    private TTAdManager ttAdManager;
    private TTAdNative mTTAdNative;

    public static AdCsjManager getInstance() {
        return AdCsjManager.AdCsjManagerHolder.sInstance;
    }

    private static class AdCsjManagerHolder {
        private static final AdCsjManager sInstance = new AdCsjManager();
    }

    /**
     * The constructor is public even though getInstance exists. It fetches the TTAdManager eagerly
     * so that requestPermissionIfNecessary works before init.
     */
    public AdCsjManager() {
        LogUtils.v("AdCsjManager","AdCsjManager");
        ttAdManager = TTAdSdk.getAdManager();
    }

    public void init(Context context, String processName) {
        LogUtils.v("AdCsjManager","init processName="+processName);
        // The main process is the one whose name equals the package name. Any other process of the
        // app skips SDK init and leaves the singletons without a loader.
        if (context.getPackageName().equals(processName)) {
            //初始化SDK
            TTAdSdk.init(context, buildConfig(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    LogUtils.v("AdCsjManager","init success");
                }
                @Override
                public void fail(int i, String s) {
                    LogUtils.v("AdCsjManager","init fail i="+i+" s="+s);
                }
            });

            // The loader is created right after init is requested, without waiting for the success
            // callback. The null check keeps a repeated init from replacing the loader the
            // singletons already hold.
            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
            }
            // Five singletons are initialised here; AdBanner and AdDialog are not among them.
            AdSplash.getInstance().init(context, mTTAdNative);
            AdNative.getInstance().init(context, mTTAdNative);
            AdDrawFeed.getInstance().init(context, mTTAdNative);
            AdRewardVideo.getInstance().init(context, mTTAdNative);
            AdDrawFeedForList.getInstance().init(context, mTTAdNative);
        }
    }

    //创建SDK配置类
    private static TTAdConfig buildConfig() {
        // The app ID is read from AppDataManager each time a config is built, that is, once per
        // init in the main process.
        return new TTAdConfig.Builder()
                .appId(AppDataManager.getInstance().getAppData().getCsjAppId())
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4) //允许直接下载的网络状态
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }

    public void requestPermissionIfNecessary(Context context) {
        ttAdManager.requestPermissionIfNecessary(context);
    }

    public void showSplashAD(ViewGroup viewGroup, float expressViewWidth, float expressViewHeight, OnAdListener onAdListener){
        AdSplash.getInstance().loadAd(viewGroup, expressViewWidth, expressViewHeight, onAdListener);
    }

    public void showNaviteAD(ViewGroup viewGroup, float expressViewWidth, float expressViewHeight, OnAdErrorListener mOnAdErrorListener){
        AdNative.getInstance().loadAd(viewGroup, expressViewWidth, expressViewHeight, mOnAdErrorListener);
    }

    /**
     * This loads one draw ad and renders it into viewGroup as soon as it arrives.
     */
    public void showDrawFeedAdDerectly(ViewGroup viewGroup, float expressViewWidth, float expressViewHeight, OnAdListener mOnAdListener, OnAdErrorListener mOnAdErrorListener){
        AdDrawFeed.getInstance().showAdDerectly(viewGroup, expressViewWidth, expressViewHeight, mOnAdListener, mOnAdErrorListener);
    }

    public void showRewardVideoAd(Activity activity, float expressViewWidth, float expressViewHeight, OnAdListener mOnRewardVerify, OnAdErrorListener mOnAdErrorListener){
        AdRewardVideo.getInstance().loadAd(getWeakReferenceActivity(activity), expressViewWidth, expressViewHeight, mOnRewardVerify, mOnAdErrorListener);
    }

    /**
     * This only fills AdDrawFeed's cache. A later showDrawFeedAd renders the oldest cached ad.
     */
    public void loadDrawFeedAd(float expressViewWidth, float expressViewHeight, OnAdListener mOnAdListener){
        AdDrawFeed.getInstance().loadAd(expressViewWidth, expressViewHeight, mOnAdListener);
    }

    /**
     * Callbacks for the shown ad go to the listener stored by the most recent load or
     * show-directly call.
     */
    public void showDrawFeedAd(ViewGroup viewGroup, OnAdListener mOnAdListener){
        AdDrawFeed.getInstance().showAd(viewGroup);
    }

    /**
     * Besides answering, this call removes expired entries from the draw cache.
     */
    public boolean isAdExist(){
        return AdDrawFeed.getInstance().isAdExist();
    }

    /**
     * The returned Activity is the same object that was passed in.
     */
    private Activity getWeakReferenceActivity(Activity activity) {
        return new WeakReference<Activity>(activity).get();
    }

    /**
     * Destroys all five singletons that init prepares.
     */
    public void destroy(){
        AdSplash.getInstance().destroy();
        AdNative.getInstance().destroy();
        AdDrawFeed.getInstance().destroy();
        AdRewardVideo.getInstance().destroy();
        AdDrawFeedForList.getInstance().destroy();
    }

    public void destroySplash(){
        AdSplash.getInstance().destroy();
    }

    /**
     * This targets AdDrawFeedForList, not AdDrawFeed.
     */
    public void destroyDrawFeed(){
        AdDrawFeedForList.getInstance().destroy();
    }

    public void destroyNative(){
        AdNative.getInstance().destroy();
    }

    public void destroyRewardVideo(){
        AdRewardVideo.getInstance().destroy();
    }
}
