/*
 * Shows a full-screen splash ad in a given container. Once the ad is dismissed or none is
 * available, it starts mainClass and finishes the launching activity. A single shared instance
 * holds the current SplashAD and a clicked flag that the SDK callbacks read and write.
 */
package com.ad.tecent;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class AdSplash {
    private SplashAD splashAD;
    /**
     * Set when the user taps the ad and reset at the start of each show.
     */
    private boolean mIsClicked;

    private static class AdSplashHolder {
        private static final AdSplash sInstance = new AdSplash();
    }

    public static AdSplash getInstance() {
        return AdSplashHolder.sInstance;
    }

    public void showSplashAD(final Activity activity, ViewGroup adContainer, final Class<?> mainClass,
                             final OnAdListener onAdListener) {
        // Reset so that a click on an earlier splash does not suppress this splash's navigation.
        mIsClicked = false;

        // 创建 开屏广告 实例
        splashAD = new SplashAD(activity.getApplicationContext(),
                AppDataManager.getInstance().getAppData().getGdtSplashId(), new SplashADListener() {
            @Override
            public void onADClicked() {
                mIsClicked = true;
                LogUtils.v("AdSplash", "showSplashAD onADClicked");
            }

            @Override
            public void onADDismissed() {
                LogUtils.v("AdSplash", "showSplashAD onADDismissed");
                // After a click, dismissal does nothing and leaves the activity in place. Without
                // a click, it moves on to mainClass.
                if (!mIsClicked) {
                    if (activity != null) {
                        // A null mainClass still finishes the activity, just without starting
                        // anything.
                        if (mainClass != null) {
                            Intent intent = new Intent();
                            intent.setClass(activity, mainClass);
                            activity.startActivity(intent);
                        }
                        activity.finish();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // No ad is available, so navigation happens at once, whatever the click flag says.
                LogUtils.v("AdSplash", "showSplashAD onNoAD");
                if (activity != null) {
                    if (mainClass != null) {
                        Intent intent = new Intent();
                        intent.setClass(activity, mainClass);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.v("AdSplash", "showSplashAD onADPresent");
            }

            @Override
            public void onADLoaded(long timeToLive) {
                LogUtils.v("AdSplash", "showSplashAD onADLoaded");
            }

            @Override
            public void onADExposure() {
                LogUtils.v("AdSplash", "showSplashAD onADExposure");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtils.v("AdSplash", "showSplashAD onADTick");
            }

        });
        // This single call fetches and shows the ad; the listener above receives every outcome
        // afterwards.
        splashAD.showFullScreenAd(adContainer);
    }

    /**
     * Only clears the reference.
     */
    public void destroy() {
        if (splashAD != null) {
            splashAD = null;
        }
    }
}
