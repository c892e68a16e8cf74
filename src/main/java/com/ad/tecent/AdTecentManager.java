/*
 * Single entry point for the app's ad features: it initialises the ad SDK and hands each show,
 * load and destroy call to the matching ad singleton. Activities pass through
 * getWeakReferenceActivity on the way. Rewarded videos are limited to one start per 40 seconds,
 * using a timestamp kept through SPUtil.
 */
package com.ad.tecent;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.base.common.utils.SPUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.lang.ref.WeakReference;

public class AdTecentManager {
    private static class AdManagerHolder {
        private static final AdTecentManager sInstance = new AdTecentManager();
    }

    public static AdTecentManager getInstance() {
        return AdManagerHolder.sInstance;
    }

    private Context mContext;

    /**
     * The app id for SDK init and the channel for GlobalSetting.setChannel both come from
     * AppDataManager's app data. AdDrawFeed is initialised last, after the SDK.
     */
    public void init(Context context,String channel) {
        mContext = context;
        //初始化SDK
        GlobalSetting.setEnableCollectAppInstallStatus(true); // 允许SDK收集安装了哪些app应用的列表
        LogUtils.v("AdTecentManager", "init gdtAppid=" + AppDataManager.getInstance().getAppData().getGdtAppid());
        GDTAdSdk.init(context, AppDataManager.getInstance().getAppData().getGdtAppid());
        GlobalSetting.setChannel(AppDataManager.getInstance().getAppData().getGdtChannel());//第三方渠道统计
        GlobalSetting.setEnableMediationTool(true);
        //初始化feed 流广告
        AdDrawFeed.getInstance().init(context);
    }

    // 互条开屏广告
    public void showSplashAD(Activity activity, ViewGroup adContainer,Class<?> mainClass, OnAdListener onAdListener) {
        AdSplash.getInstance().showSplashAD(getWeakReferenceActivity(activity),adContainer,
                mainClass,onAdListener);
    }

    // 互条插屏
    public void showUnifiedInterstitialAD(Activity activity, boolean isPortrait, OnAdListener onAdListener) {
        AdDialog.getInstance().showUnifiedInterstitialAD(getWeakReferenceActivity(activity),isPortrait,onAdListener);
    }

    //互条信息流
    public void showNaviteAD(ViewGroup container, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        AdNative.getInstance().showNaviteAD(container,onAdListener,onAdErrorListener);
    }

    //直接展示腾讯feed流
    public void showDrawFeedAdDirectly(Activity activity, ViewGroup parentView, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {
        AdDrawFeed.getInstance().showAdDirectly(getWeakReferenceActivity(activity),parentView,onAdListener,onAdErrorListener);
    }

    //互条激励视频
    public void showRewardVideoAD(final Activity activity, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener) {

        long lastAdTime = SPUtil.getLastGdtRewardAdTime(activity.getApplicationContext());
        long now = System.currentTimeMillis();
        // leftTimeS is what remains of a 40-second wait since the last start, with elapsed time
        // truncated to whole seconds. For example, 15 s ago gives 40 - 15 = 25, so a toast shows
        // 25 and no ad loads. 45 s ago gives -5, so the ad proceeds. 39.9 s gives 40 - 39 = 1, so
        // it is still blocked.
        int leftTimeS = 40 - (int)((now - lastAdTime) / 1000);
        LogUtils.v("AdRewardVideo", "showRewardVideoAD leftTimeS=" + leftTimeS);
        if (leftTimeS > 0) {
            String grt30mInRecent = activity.getResources().getString(R.string.msg_gdt_30m, leftTimeS);
            Toast.makeText(activity.getApplicationContext(), grt30mInRecent, Toast.LENGTH_SHORT).show();
        } else {
            // The time is saved before the ad loads, so a load that then fails still starts the
            // 40-second wait.
            SPUtil.setLastGdtRewardAdTime(activity.getApplicationContext(),now);
            AdRewardVideo.getInstance().showAdRewardVideo(getWeakReferenceActivity(activity),onAdListener,onAdErrorListener);
        }
    }

    public void loadDrawFeedAd(OnAdListener onAdListener){
        AdDrawFeed.getInstance().loadAd(onAdListener);
    }

    public void showDrawFeedAd(ViewGroup parentView, OnAdListener onAdListener) {
        AdDrawFeed.getInstance().showAd(parentView);
    }

    public boolean isAdExist(){
        return AdDrawFeed.getInstance().isAdExist();
    }

    /**
     * The WeakReference is created and read at once, so this returns the same activity that was
     * passed in.
     */
    private Activity getWeakReferenceActivity(Activity activity) {
        return new WeakReference<Activity>(activity).get();
    }

    /**
     * Clears all five ad singletons; each destroy method below clears just one.
     */
    public void destroy() {
        AdSplash.getInstance().destroy();
        AdDialog.getInstance().destroy();
        AdNative.getInstance().destroy();
        AdDrawFeed.getInstance().destroy();
        AdRewardVideo.getInstance().destroy();
    }

    public void destroySplash() {
        AdSplash.getInstance().destroy();
    }

    public void destroyDrawFeed() {
        AdDrawFeed.getInstance().destroy();
    }

    public void destroyNative() {
        AdNative.getInstance().destroy();
    }

    public void destroyRewardVideo() {
        AdRewardVideo.getInstance().destroy();
    }
}
