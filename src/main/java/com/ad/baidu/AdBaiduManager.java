/*
 * Serves as the single entry point for Baidu ads. init applies the SDK permission switches and
 * starts the SDK with the app id from AppDataManager. Each show method logs and forwards to the
 * matching per-format singleton for splash, interstitial, native, banner or reward video. Those
 * classes keep their latest ad object in a field, and the destroy methods release it through the
 * same singletons. The SDK config is initialized only in init, so init is expected to run before
 * any show call.
 */
package com.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;

import java.lang.ref.WeakReference;

public class AdBaiduManager {
    private Context mContext;

    /**
     * Returns the one shared instance, which is created lazily when the holder class is first
     * loaded.
     */
    public static AdBaiduManager getInstance() {
        return AdBaiduManagerHolder.sInstance;
    }

    /**
     * 初始化百度SDK
     */
    public void init(Context context) {
        mContext = context;

        // These static switches allow the SDK device ID, location, storage and installed-app-list
        // access, and they are applied ahead of config.init() below.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(true);

        // The app id is read from the shared app data at this moment, so that data must already be
        // loaded when init runs; the dialog type and animation style values are passed through as
        // given.
        BDAdConfig config = new BDAdConfig.Builder()
                .setAppsid(AppDataManager.getInstance().getAppData().getBaiduAppId())
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build())
                .build(context);
        config.init();
    }

    /**
     * 开屏广告
     *
     * @param activity     广告activity
     * @param container    广告view
     * @param onAdListener 广告回调
     */
    public void showSplashAd(Activity activity, ViewGroup container, OnAdListener onAdListener) {
        LogUtils.v("AdBaiduManager", "showSplashAD");

        AdSplash.getInstance().showSplashAd(getWeakReferenceActivity(activity), container, onAdListener);
    }

    /**
     * 插屏广告
     */
    public void showDialogAd(Activity activity, OnAdListener onAdListener) {
        LogUtils.v("AdBaiduManager", "showDialogAd");

        AdDialog.getInstance().showDialogAd(getWeakReferenceActivity(activity), onAdListener);
    }

    /**
     * 信息流
     */
    public void showNaviteAD(ViewGroup container, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        LogUtils.v("AdBaiduManager", "showNaviteAD");

        // Native ads take no Activity; AdNative takes its context from the container instead.
        AdNative.getInstance().showNaviteAD(container, onAdListener, onAdErrorListener);
    }

    /**
     * banner广告
     */
    public void showBannerAD(Activity activity, ViewGroup container, OnAdListener onAdListener) {
        LogUtils.v("AdBaiduManager", "showBannerAD");

        AdBanner.getInstance().showBannerAD(getWeakReferenceActivity(activity), container, onAdListener);
    }

    /**
     * 激励视频广告
     */
    public void showRewardVideoAD(Activity activity, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        LogUtils.v("AdBaiduManager", "showRewardVideoAD");

        AdRewardVideo.getInstance().showRewardVideoAD(getWeakReferenceActivity(activity), onAdListener, onAdErrorListener);
    }

    private Activity getWeakReferenceActivity(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        return weakReference.get();
    }

    /**
     * Releases every format's current ad in turn; for native and reward video this only drops the
     * held reference, while splash, dialog and banner also call the SDK's destroy.
     */
    public void destroy() {
        LogUtils.v("AdBaiduManager", "destroy");

        AdSplash.getInstance().destroy();
        AdDialog.getInstance().destroy();
        AdNative.getInstance().destroy();
        AdRewardVideo.getInstance().destroy();
        AdBanner.getInstance().destroy();
    }

    public void destroySplash() {
        AdSplash.getInstance().destroy();
    }

    public void destroyNative() {
        AdNative.getInstance().destroy();
    }

    public void destroyRewardVideo() {
        AdRewardVideo.getInstance().destroy();
    }

    public void destroyDrawFeed() {

    }

    /**
     * The JVM initializes this holder, and so the instance, only on first access, and class
     * initialization runs just once.
     */
    private static class AdBaiduManagerHolder {
        private static final AdBaiduManager sInstance = new AdBaiduManager();
    }


}
