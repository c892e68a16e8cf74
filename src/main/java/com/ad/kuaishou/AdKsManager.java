/*
 * Entry point for the Ks ad SDK. init starts the SDK with the app ID and name from AppDataManager.
 * Each show method logs the request and passes it to the singleton for its slot. destroy calls
 * destroy on the splash, dialog, native and reward-video singletons, and the single-slot destroy
 * methods each reach one of them. init should run before any show call, because the dialog, native
 * and reward classes skip the request when KsAdSDK.getLoadManager() returns null.
 */
package com.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

import java.lang.ref.WeakReference;

public class AdKsManager {
    private Context mContext;

    /**
     * The holder class is loaded on the first getInstance call, and class initialization creates
     * exactly one instance across threads.
     */
    private static class AdKsManagerHolder {
        private final static AdKsManager sInstance = new AdKsManager();
    }

    public static AdKsManager getInstance() {
        return AdKsManagerHolder.sInstance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.mContext = context;
        // Debug mode is on and notifications are off on every init. Success and failure are only
        // logged, so callers get no signal about the outcome of init.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(AppDataManager.getInstance().getAppData().getKsAppId())
                .appName(AppDataManager.getInstance().getAppData().getKsAppName())
                .showNotification(false)
                .debug(true)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.v("AdKsManager", "init success");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.v("AdKsManager", "init fail " + "code:" + code + "--msg:" + msg);
                    }
                })
                .build());
    }

    public void showSplashAd(Activity activity, ViewGroup viewGroup, OnAdListener onAdListener) {
        LogUtils.v("AdKsManager", "showSplashAd");
        AdSplash.getInstance().showSplashAd(getWeakReferenceActivity(activity), viewGroup, onAdListener);
    }

    public void showDialogAd(Activity activity, OnAdListener onAdListener) {
        LogUtils.v("AdKsManager", "showDialogAd");
        AdDialog.getInstance().showDialogAd(getWeakReferenceActivity(activity), onAdListener);
    }

    public void showNaviteAD(ViewGroup viewGroup, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        LogUtils.v("AdKsManager", "showNaviteAD");
        AdNative.getInstance().showNaviteAD(viewGroup, onAdListener, onAdErrorListener);
    }

    /**
     * @param viewGroup        加载广告
     * @param onAdListener     成功
     * @param onAdErrorListener 错误
     */
    public void showBannerAD(Activity activity, ViewGroup viewGroup, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        LogUtils.v("AdKsManager", "showBannerAD");
        AdNative.getInstance().showNaviteAD(viewGroup, onAdListener, onAdErrorListener);
    }

    /**
     * @param activity    加载广告
     * @param onAdListener 成功
     * @param onAdErrorListener 错误
     */
    public void showRewardVideoAD(Activity activity, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        LogUtils.v("AdKsManager", "showAdRewardVideo");
        AdRewardVideo.getInstance().showRewardVideoAD(getWeakReferenceActivity(activity), onAdListener, onAdErrorListener);
    }

    /**
     * Wraps the activity in a WeakReference and calls get() right away. While the caller still
     * holds the activity this returns that same object, so callees receive a strong reference to
     * it.
     */
    private Activity getWeakReferenceActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        return activityWeakReference.get();
    }

    public void destroy() {
        LogUtils.v("AdKsManager", "destroy");
        AdSplash.getInstance().destroy();
        AdDialog.getInstance().destroy();
        AdNative.getInstance().destroy();
        AdRewardVideo.getInstance().destroy();
    }

    /**
     * Releases only the splash slot and leaves the dialog, native and reward singletons as they
     * are.
     */
    public void destroySplash() {
        AdSplash.getInstance().destroy();
    }

    public void destroyNative() {
        AdNative.getInstance().destroy();
    }

    public void destroyDrawFeed() {

    }

    public void destroyRewardVideo() {
        AdRewardVideo.getInstance().destroy();
    }
}
