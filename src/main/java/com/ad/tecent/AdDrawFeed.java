/*
 * Loads native video feed ads from the com.qq.e SDK through a singleton, with two paths.
 * showAdDirectly loads ads and binds the first one straight into the caller's container when it
 * arrives. loadAd instead queues qualifying ads in mAdList and needs init to have set mContext
 * first. isAdExist drops invalid entries from the front of that queue, and showAd pops the head,
 * destroying the previous ad and rebuilding the container and MediaView before bindMediaView wires
 * ad and views together. Both paths share mMediaView, mNativeAdContainer and mNativeUnifiedADData,
 * so whichever binds last owns them.
 */
package com.ad.tecent;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;
import com.google.gson.Gson;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告 - Draw
 */
public class AdDrawFeed {

    private static class AdNativeHolder {
        private static final AdDrawFeed sInstance = new AdDrawFeed();
    }

    public static AdDrawFeed getInstance() {
        return AdNativeHolder.sInstance;
    }
    /**
     * Set only by init and used only by loadAd as the context for the ad manager.
     */
    private Context mContext;

    public AdDrawFeed() {
    }

    public void init(Context context) {
        mContext = context;
    }


    /**
     * Latest ad manager; each load call replaces it.
     */
    private NativeUnifiedAD mAdManager;
    /**
     * Ad currently bound to the views; showAdDirectly and showAd destroy it before binding
     * another.
     */
    private NativeUnifiedADData mNativeUnifiedADData;
    /**
     * Container the SDK binds ad interaction to; bindMediaView empties it and puts mMediaView
     * inside.
     */
    private NativeAdContainer mNativeAdContainer;
    /**
     * Video surface placed inside mNativeAdContainer; it must exist before bindMediaView runs.
     */
    private MediaView mMediaView;

    /**
     * Queue of preloaded ads with pattern type 2: loadAd appends, showAd consumes index 0,
     * isAdExist prunes invalid entries.
     */
    private List<NativeUnifiedADData> mAdList = new ArrayList<>();

    /**
     * 信息流广告 直接展示在view中
     *
     */
    public void showAdDirectly(final Activity activity, final ViewGroup container,
                      final OnAdListener onAdListener,
                      final OnAdErrorListener onAdErrorListener){
        // Created before loading because bindMediaView in the load callback adds this view to the
        // new container.
        mMediaView = new MediaView(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMediaView.setLayoutParams(lp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int screenWidthPx = displayMetrics.widthPixels;
        int screenHeightPx = displayMetrics.heightPixels;

        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT

        LogUtils.v("AdDrawFeed", "showDrawFeedAD gdtDrawFeedId: " + AppDataManager.getInstance().getAppData().getGdtDrawFeedId());
            // The manager is given the application context, while the views are built on the
            // activity.
            mAdManager = new NativeUnifiedAD(activity.getApplicationContext(),
                    AppDataManager.getInstance().getAppData().getGdtDrawFeedId(),
                    new NativeADUnifiedListener() {
                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> list) {
                            // The previously bound ad is released first, before the new list is
                            // checked, even when that list turns out empty.
                            if (mNativeUnifiedADData != null) {
                                mNativeUnifiedADData.destroy();
                            }

                            if (list == null || list.size() == 0) {
                                return;
                            }

                            // Only the first of the requested ads is considered; if its pattern
                            // type is not 2, nothing is shown and no listener is called.
                            mNativeUnifiedADData = list.get(0);
                            LogUtils.v("AdDrawFeed", "onADLoaded: " + mNativeUnifiedADData.getAdPatternType());
                            // 只展示视频类广告
                            if (mNativeUnifiedADData.getAdPatternType() == 2) {
                                mNativeAdContainer = new NativeAdContainer(activity);
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                mNativeAdContainer.setLayoutParams(lp);
                                container.addView(mNativeAdContainer);
                                bindMediaView(activity, mNativeUnifiedADData);
                            }
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // Gson turns the error object into JSON just for the log line.
                            LogUtils.v("AdDrawFeed", "onNoAD adError=" + new Gson().toJson(adError));
                            if (onAdListener != null) {
                                onAdListener.onError();
                            }
                            if (onAdErrorListener != null) {
                                onAdErrorListener.onError(2);
                            }
                        }

                    });
        // Two ads are requested although this path uses at most one.
        int adCount = 2; // 本次拉取的广告数量
        LoadAdParams loadAdParams = getLoadAdParams("native_unified"); // 设置加载参数
        mAdManager.loadData(adCount, loadAdParams);
    }
    /**
     * 加载广告
     *
     */
    public void loadAd(final OnAdListener onAdListener){
        // The new manager replaces the old one; the bound ad stays shown. mAdList is kept, so new
        // ads are appended to earlier ones.
        LogUtils.v("AdDrawFeed", "loadAd gdtDrawFeedId: " + AppDataManager.getInstance().getAppData().getGdtDrawFeedId());
        mAdManager = new NativeUnifiedAD(mContext,
                AppDataManager.getInstance().getAppData().getGdtDrawFeedId(),
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        if (list == null || list.size() == 0) {
                            return;
                        }

                        // Every returned ad of pattern type 2 is queued in arrival order; others
                        // are dropped, so a load can add zero, one or two entries.
                        for (NativeUnifiedADData nativeUnifiedADData : list) {
                            if (nativeUnifiedADData.getAdPatternType() == 2) {
                                mAdList.add(nativeUnifiedADData);
                            }
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        LogUtils.v("AdDrawFeed", "onNoAD adError=" + new Gson().toJson(adError));
                        if(onAdListener != null){
                            onAdListener.onError();
                        }
                    }
                });
        int adCount = 2; // 本次拉取的广告数量
        LoadAdParams loadAdParams = getLoadAdParams("native_unified"); // 设置加载参数
        mAdManager.loadData(adCount, loadAdParams);
    }

    /**
     * 显示广告
     *
     */
    public void showAd(final ViewGroup parent){
        LogUtils.v("AdDrawFeed", "showAd");
        // With an empty queue the call does nothing and the current ad stays on screen.
        if(mAdList != null && !mAdList.isEmpty()){
            // Old ad and views are released and the fields cleared before the new pair is built
            // for the head entry.
            if (mNativeUnifiedADData != null) {
                mNativeUnifiedADData.destroy();
            }
            if (mMediaView != null) {
                mMediaView.removeAllViews();
                mMediaView = null;
            }
            if (mNativeAdContainer != null) {
                mNativeAdContainer.removeAllViews();
                mNativeAdContainer = null;
            }
            mMediaView = new MediaView(parent.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mMediaView.setLayoutParams(lp);
            // The head is read here but removed only after binding; e.g. queue [A, B] binds A and
            // leaves [B].
            mNativeUnifiedADData = mAdList.get(0);
            LogUtils.v("AdDrawFeed", "showAd mNativeUnifiedADData=" + mNativeUnifiedADData.toString());
            mNativeAdContainer = new NativeAdContainer(parent.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mNativeAdContainer.setLayoutParams(layoutParams);
            parent.addView(mNativeAdContainer);
            bindMediaView(parent.getContext(), mNativeUnifiedADData);
            mAdList.remove(0);

        }
    }

    /**
     * 广告是否存在
     *
     * @return
     */
    public boolean isAdExist(){
        // Walks the queue from the front and removes entries whose isValid is false until a valid
        // one is found. Example: [expired X, valid Y, Z] removes X, returns true and leaves [Y,
        // Z]; if all are invalid the queue ends empty and the result is false.
        LogUtils.v("AdDrawFeed", "isAdExist");
        if(mAdList == null || mAdList.size() == 0){
            return false;
        }
        Iterator<NativeUnifiedADData> iterator = mAdList.iterator();
        while(iterator.hasNext()) {
            NativeUnifiedADData data = iterator.next();
            if (data.isValid()) {
                return true;
            } else {
                iterator.remove();
            }
        }
        return false;
    }

    /**
     * 构建 VideoOption 设置视频参数
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(false);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }
    /**
     * 加载参数
     *
     * @param customKey 自定义参数
     * @return
     */
    private LoadAdParams getLoadAdParams(String customKey) {
        Map<String, String> map = new HashMap<>();
        map.put("custom_key", customKey); // 自定义参数
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(map);
        return loadAdParams;
    }

    /**
     * 绑定广告view和数据
     * @param context
     * @param nativeADData
     */
    private void bindMediaView(Context context, NativeUnifiedADData nativeADData) {
        mNativeAdContainer.removeAllViews();
        mNativeAdContainer.addView(mMediaView);

        int dp46 = dp2px(context, 46);
        int dp14 = dp2px(context, 14);

        ArrayList<View> clickableViews = new ArrayList<>();
        ArrayList<View> customViews = new ArrayList<>();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp46, dp14);
        lp.gravity = Gravity.END|Gravity.BOTTOM;
        lp.rightMargin = dp2px(context, 10);
        lp.bottomMargin = dp2px(context, 10);

        // 绑定广告交互数据
        nativeADData.bindAdToView(context, mNativeAdContainer, lp, clickableViews, customViews);
        // 设置详情页自动播放，静音等属性
        VideoOption videoOption = getVideoOption();
        // 绑定视频播放容器
        nativeADData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                LogUtils.v("AdDrawFeed", "onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                LogUtils.v("AdDrawFeed", "onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                LogUtils.v("AdDrawFeed", "onVideoReady");
            }

            @Override
            public void onVideoLoaded(int i) {
                LogUtils.v("AdDrawFeed", "onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                LogUtils.v("AdDrawFeed", "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                LogUtils.v("AdDrawFeed", "onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                LogUtils.v("AdDrawFeed", "onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                LogUtils.v("AdDrawFeed", "onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError adError) {
                LogUtils.v("AdDrawFeed", "onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                LogUtils.v("AdDrawFeed", "onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                LogUtils.v("AdDrawFeed", "onVideoClicked");
            }
        });
    }

    /**
     * 尺寸转换
     *
     * @param context
     * @param dpValue
     * @return
     */
    private int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; e.g. 14
        // dp at density 2.75 gives 38.5 + 0.5 = 39, and 46 dp at density 3.0 gives 138.5, cast to
        // 138.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Drops the manager reference and destroys the bound ad; queued entries in mAdList and the
     * views are left as they are.
     */
    public void destroy() {
        if (mAdManager != null) {
            mAdManager = null;
        }
        if (mNativeUnifiedADData != null) {
            mNativeUnifiedADData.destroy();
        }
    }
}
