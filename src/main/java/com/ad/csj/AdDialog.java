/*
 * Loads one full-screen video ad through the bytedance open ad SDK and shows it as soon as it
 * arrives. Show, click and close events are forwarded to the caller's OnAdListener. A singleton
 * keeps the loader, the container and the pending ad. loadAd requests the ad, and its load
 * callback stores the ad, binds the interaction listener and shows it on the activity given to
 * loadAd. After showing, the ad reference is cleared, so each load gives exactly one show.
 */
package com.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class AdDialog {
    private Context mContext;
    private TTAdNative mTTAdNative;
    private ViewGroup mViewGroup;
    private TTFullScreenVideoAd mTTAd;

    public static AdDialog getInstance(){
        return AdDialog.AdNativeHolder.sInstance;
    }
    private static class AdNativeHolder {
        private static final AdDialog sInstance = new AdDialog();
    }

    /**
     * The context set here lets loadAd build a loader when none was passed in.
     */
    public void init(Context context,TTAdNative ttAdNative){
        mContext = context;
        mTTAdNative = ttAdNative;
    }

    /**
     * The callback captures activity and uses it at show time, so the activity must still be alive
     * when the load completes.
     */
    public void loadAd(Activity activity, ViewGroup viewGroup, OnAdListener onAdListener){
        if(mTTAdNative == null)
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        mViewGroup = viewGroup;
        AdSlot adSlot = createAdSlot();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener(){

            @Override
            public void onError(int code, String message) {
                LogUtils.v("AdDialog","loadAd onError code="+code+" message="+message);
                if(onAdListener != null){
                    onAdListener.onError();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.v("AdDialog","onFullScreenVideoAdLoad");
                // The ad must be stored before bindAdListener, because that method reads mTTAd
                // rather than taking the ad as a parameter.
                mTTAd = ttFullScreenVideoAd;
                bindAdListener(activity, onAdListener);
            }

            // The ad is shown when it loads, not when it is cached, so both cache callbacks do
            // nothing.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    public void destroy(){
        LogUtils.v("AdDialog","release");
        // This only drops references; it makes no SDK release call.
        if (mTTAd != null){
            mTTAd = null;
        }
        mViewGroup = null;
    }

    private AdSlot createAdSlot() {
        // Uses the half-screen dialog code ID from AppDataManager with a 500x500 express size.
        LogUtils.v("AdDialog","createAdSlot id="+AppDataManager.getInstance().getAppData().getCsjDialogHalfId());
        return new AdSlot.Builder()
                .setCodeId(AppDataManager.getInstance().getAppData().getCsjDialogHalfId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
    }

    private void bindAdListener(Activity activity, OnAdListener onAdListener) {
        mTTAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.v("AdDialog","bindAdListener onAdShow");
                if(onAdListener != null){
                    onAdListener.onShow(1);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.v("AdDialog","bindAdListener onAdVideoBarClick");
                if(onAdListener != null){
                    onAdListener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.v("AdDialog","bindAdListener onAdClose");
                if(onAdListener != null){
                    onAdListener.onClose();
                }
            }

            // Completion and skipping are only logged; onClose is the last event the caller sees.
            @Override
            public void onVideoComplete() {
                LogUtils.v("AdDialog","bindAdListener onVideoComplete");

            }

            @Override
            public void onSkippedVideo() {
                LogUtils.v("AdDialog","bindAdListener onSkippedVideo");

            }
        });
        // Shows the ad on the activity passed to loadAd, using the SDK's GAME_GIFT_BONUS scene
        // constant and no custom scene string.
        mTTAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        // Once cleared, destroy has nothing left to release, and a second show needs a new loadAd.
        mTTAd = null;
    }
}
