/*
 * Fetches draw-style express ads through the bytedance open ad SDK, keeps them in a timestamped
 * cache list, and renders the oldest one into a container. Two paths fill the cache:
 * showAdDerectly loads and shows at once, while loadAd only caches for a later showAd(ViewGroup).
 * The private showAd takes the head of the list, binds callbacks, renders it and removes it, and
 * onRenderSuccess then places the view in mViewGroup. One mOnAdListener serves every ad, so each
 * load call also redirects callbacks of ads already rendered. isAdExist prunes entries older than
 * 58 minutes.
 */
package com.ad.csj;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ad.csj.data.AdDrawFeedData;
import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdDrawFeed  {
    private Context mContext;
    private TTAdNative mTTAdNative;
    private ViewGroup mViewGroup;
    private TTNativeExpressAd mTTAd;
    /**
     * Loaded ads with their load times, appended in arrival order. Index 0 is always the next ad
     * to show.
     */
    private List<AdDrawFeedData> mAdList = new ArrayList<>();
    /**
     * Shared by every bound ad. It is replaced on each load call and cleared by destroy.
     */
    private OnAdListener mOnAdListener;

    public static AdDrawFeed getInstance(){
        return AdDrawFeed.AdNativeHolder.sInstance;
    }
    private static class AdNativeHolder {
        private static final AdDrawFeed sInstance = new AdDrawFeed();
    }

    public void init(Context context, TTAdNative ttAdNative){
        mContext = context;
        mTTAdNative = ttAdNative;
    }

    /**
     * The container and listener are stored before the request. A load error reaches both
     * onAdListener and onAdErrorListener, the latter with code 1.
     */
    public void showAdDerectly(ViewGroup viewGroup, float expressViewWidth, float expressViewHeight, OnAdListener onAdListener, OnAdErrorListener onAdErrorListener){
        LogUtils.v("AdDrawFeed","showAdDerectly expressViewWidth="+expressViewWidth+" expressViewHeight="+expressViewHeight);
        if(mTTAdNative == null)
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        mViewGroup = viewGroup;
        mOnAdListener = onAdListener;
        AdSlot adSlot = createAdSlot(expressViewWidth, expressViewHeight);
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.v("AdDrawFeed","showAdDerectly onError code="+code+" message="+message);
                if (mOnAdListener != null){
                    mOnAdListener.onError();
                }
                if(onAdErrorListener != null){
                    onAdErrorListener.onError(1);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogUtils.v("AdDrawFeed","showAdDerectly onNativeExpressAdLoad");
                // An empty or null result returns without notifying either listener.
                if(list == null|| list.size() == 0){
                    return ;
                }
                // New results are appended and then the head is shown. If older ads were cached by
                // loadAd, one of those is displayed instead of an ad from this response.
                for(TTNativeExpressAd ad : list){
                    AdDrawFeedData data = new AdDrawFeedData();
                    data.setAd(ad);
                    data.setTime(System.currentTimeMillis());
                    mAdList.add(data);
                }
                showAd();
            }
        });
    }

    /**
     * This only fills the cache. Nothing is rendered until showAd(ViewGroup) runs.
     */
    public void loadAd(float expressViewWidth, float expressViewHeight, OnAdListener onAdListener){
        Log.e("xxxx","AdDrawFeed loadAd expressViewWidth="+expressViewWidth+" expressViewHeight="+expressViewHeight);
        if(mTTAdNative == null)
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        mOnAdListener = onAdListener;
        AdSlot adSlot = createAdSlot(expressViewWidth, expressViewHeight);
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.v("AdDrawFeed","loadAd onError code="+code+" message="+message);
                if (mOnAdListener != null){
                    mOnAdListener.onError();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogUtils.v("AdDrawFeed","loadAd onNativeExpressAdLoad");
                // An empty or null result adds nothing and reports nothing.
                if(list == null|| list.size() == 0){
                    return ;
                }
                for(TTNativeExpressAd ad : list){
                    AdDrawFeedData data = new AdDrawFeedData();
                    data.setAd(ad);
                    data.setTime(System.currentTimeMillis());
                    mAdList.add(data);
                }
            }
        });
    }

    /**
     * If the cache is empty, this only records the container and shows nothing.
     */
    public void showAd(ViewGroup viewGroup){
        LogUtils.v("AdDrawFeed","showAd ViewGroup");
        mViewGroup = viewGroup;
        showAd();
    }

    private void showAd() {
        LogUtils.v("AdDrawFeed","showAd");
        // With an empty cache nothing happens, and no listener is told.
        if(mAdList == null || mAdList.isEmpty()){
            return ;
        }
        mTTAd = mAdList.get(0).getAd();
        // This returns before the removal step, so an entry with a null ad stays at the head of
        // the list.
        if (mTTAd == null){
            return;
        }
        bindAdListener(mTTAd);
        // The view reaches the container only in onRenderSuccess. Removal comes after binding,
        // while mTTAd keeps the reference that destroy needs.
        mTTAd.render();
        mAdList.remove(0);
    }

    /**
     * Walks the cache and deletes expired entries through iterator.remove, which avoids a
     * ConcurrentModificationException. It stops with true at the first unexpired entry holding an
     * ad. Example: with [expired, fresh] the first entry is removed and true is returned; with
     * [fresh, expired] true comes back at once and the expired entry is left in place.
     */
    public boolean isAdExist(){
        LogUtils.v("AdDrawFeed","isAdExist");
        if (mAdList == null || mAdList.size() == 0){
            return false;
        }
        for(Iterator<AdDrawFeedData> iterator = mAdList.iterator(); iterator.hasNext();){
            AdDrawFeedData data = iterator.next();
            if(isAdExpire(data)){
                iterator.remove();
                continue;
            }
            if (data.getAd() != null){
                return true;
            }
        }
        return false;
    }

    // 广告缓存超过58分钟视为过期
    private boolean isAdExpire(AdDrawFeedData data){
        long time = data.getTime();
        // 3480000 ms is 58 × 60 × 1000. An ad loaded at time 0 counts as expired at 3480001 ms,
        // but not at exactly 3480000 ms.
        if(System.currentTimeMillis() - time > 3480000){
            return true;
        }
        return false;
    }

    public void destroy(){
        LogUtils.v("AdDrawFeed","release");
        // Only the ad shown last is destroyed; any ads still in mAdList are untouched.
        if (mTTAd != null){
            mTTAd.destroy();
        }
        mViewGroup = null;
        mOnAdListener = null;
    }

    /**
     * The image and express sizes both come from the caller. The image size truncates the floats,
     * so 360.7 becomes 360.
     */
    private AdSlot createAdSlot(float expressViewWidth, float expressViewHeight) {
        LogUtils.v("AdDrawFeed","createAdSlot width="+expressViewWidth+" height="+expressViewHeight);
        return new AdSlot.Builder()
                .setCodeId(AppDataManager.getInstance().getAppData().getCsjDrawFeedId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize((int)expressViewWidth, (int)expressViewHeight)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.v("AdDrawFeed","bindAdListener onAdClicked");
                if(mOnAdListener != null){
                    mOnAdListener.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.v("AdDrawFeed","bindAdListener onAdShow");
                if(mOnAdListener != null){
                    mOnAdListener.onShow(1);
                }
            }

            // A render failure is only logged; mOnAdListener hears nothing.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.v("AdDrawFeed","bindAdListener onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.v("AdDrawFeed","bindAdListener onRenderSuccess width="+width+" height="+height);
                // removeAllViews runs first, so the container holds only the most recently
                // rendered ad.
                if(mViewGroup != null){
                    mViewGroup.removeAllViews();
                    mViewGroup.addView(view);
                }
            }
        });
    }
}
