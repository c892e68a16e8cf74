/*
 * Picks which ad network shows each kind of ad and falls back to the next network when one fails.
 * Platforms are numbered 1 to 4 and kept in mAdPlatformList, whose order is the priority order. A
 * platform is usable only when its app id is set and the ad config for the requested slot names
 * it. Each show method stores a fresh error listener in mOnAdErrorListener and starts the first
 * usable platform. The network manager calls that listener back on failure, which starts the next
 * platform or finally closes or fails the caller's listener. init must run before any show call,
 * since it fills the platform list.
 */
package com.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ad.baidu.AdBaiduManager;
import com.ad.csj.AdCsjManager;
import com.ad.data.AdConfig;
import com.ad.data.AdConfigItem;
import com.ad.kuaishou.AdKsManager;
import com.ad.tecent.AdTecentManager;
import com.base.common.data.AppData;
import com.base.common.listener.OnAdErrorListener;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理类
 */
public class AdManager
{

  /**
   * Ordered platform codes, where earlier entries are tried first. It stays empty until init runs,
   * so before that the native and reward flows find no platform and close at once.
   */
  public List<Integer> mAdPlatformList = new ArrayList();

  /**
   * Platform currently shown by the native and reward flows; -1 means none was started. The
   * fallback scan resumes just after this entry.
   */
  private int mCurAdPlatform;

  /**
   * Shared by every flow: each show call overwrites it and every destroy method clears it. Retry
   * paths read this field, so a retry passes on whatever listener is stored at that moment.
   */
  private OnAdErrorListener mOnAdErrorListener;

  /**
   * Created on first call through the nested holder class, which the JVM initialises once and
   * thread-safely.
   */
  public static AdManager getInstance()
  {
    return AdManagerHolder.sInstance;
  }

  public AdManager()
  {
    LogUtils.v("AdManager", "AdManager");
  }

  /**
   * Clears and refills the priority list before initialising each network SDK, so repeated calls
   * do not add duplicate codes. Only the CSJ manager receives processName; the Tecent manager is
   * given the fixed string "system".
   */
  public void init(Context con, String processName)
  {
    LogUtils.v("AdManager", "init processName=" + processName);
    mAdPlatformList.clear();
    // 平台：1 穿山甲，2 广点通，3 百度，4 快手
    mAdPlatformList.add(1);
    mAdPlatformList.add(2);
    mAdPlatformList.add(3);
    mAdPlatformList.add(4);
    AdCsjManager.getInstance().init(con, processName);
    AdTecentManager.getInstance().init(con, "system");
    AdKsManager.getInstance().init(con);
    AdBaiduManager.getInstance().init(con);
  }

  /**
   * Only the CSJ manager is asked; no other network gets a permission request here.
   */
  public void requestPermissionIfNecessary(Context con)
  {
    AdCsjManager.getInstance().requestPermissionIfNecessary(con);
  }

  public void showAdBanner(Activity act, ViewGroup bannerViewGroup)
  {

  }

  /**
   * 按平台顺序展示原生广告，出错时切换到下一个可用平台
   */
  public void showNativeAd(ViewGroup container, float expressViewWidth,
      float expressViewHeight, OnAdListener listener)
  {
    // Reset so the check after the loop can tell whether any platform was started.
    mCurAdPlatform = -1;
    mOnAdErrorListener = new OnAdErrorListener()
    {
      @Override
      public void onError(int type)
      {
        LogUtils.v("AdManager", "showNativeAd onError type=" + type);
        // Resumes the scan just after the failed platform, so earlier platforms are never retried.
        // Example: with only 1 and 3 usable, a failure of 1 gives index 0, the scan starts at 1,
        // skips invalid 2 and starts 3.
        int curIndex = findLastIndex() + 1;
        for (int i = curIndex; i < mAdPlatformList.size(); i++)
        {
          int item = mAdPlatformList.get(i);
          // Position 1 checks the dialog ad config, which is the slot native ads use here.
          if (isAdPlatformValid(item, 1))
          {
            mCurAdPlatform = mAdPlatformList.get(i);
            // 广告平台，广告容器，宽，高，广告监听器，错误监听器
            showNativeAd(mCurAdPlatform, getWeakReferenceViewGroup(container), expressViewWidth,
                expressViewHeight, listener, mOnAdErrorListener);
            break;
          }
        }
        // If no later platform was started, mCurAdPlatform still equals the failing type and the
        // caller is closed. Continuing the example, a failure of 3 finds 4 invalid, leaves
        // mCurAdPlatform at 3, and closes.
        if (type == mCurAdPlatform)
        {
          // 没有备用广告了，直接回调关闭广告页面
          if (listener != null)
          {
            listener.onClose();
          }
        }
      }
    };
    // The first usable platform in priority order wins; later ones are reached only through the
    // error listener.
    for (int item : mAdPlatformList)
    {
      if (isAdPlatformValid(item, 1)) // 加载合适的广告形式
      {
        mCurAdPlatform = item;
        // 广告平台，广告容器，宽，高，广告监听器，错误监听器
        showNativeAd(mCurAdPlatform, getWeakReferenceViewGroup(container), expressViewWidth,
            expressViewHeight, listener, mOnAdErrorListener);
        break;
      }
    }
    // Still -1 means no platform passed isAdPlatformValid, so the caller is closed immediately.
    if (mCurAdPlatform == -1)
    {
      if (listener != null)
      {
        listener.onClose();
      }
    }
  }

  /**
   * 全屏显示竖屏广告
   */
  public void showDrawFeedAdDirectly(Activity activity, ViewGroup container, float expressViewWidth, float expressViewHeight, OnAdListener listener){
    //记录出错的平台
    final List<Integer> errorPlatformList = new ArrayList<>();
    //使用弱引用
    final Activity mCsjActivity = getWeakReferenceActivity(activity);
    final ViewGroup mContainer = getWeakReferenceViewGroup(container);
    // The first platform comes from the draw ad type in the config (slot 3), not from the priority
    // list. Only "csj" and "gdt" can start; an empty or other type fails the caller at once.
    String type = AdConfigManager.getInstance().getAdType(3);
    LogUtils.v("AdManager", "showDrawFeedAd adType=" + type);
    if (TextUtils.isEmpty(type)){
      if (listener != null){
        listener.onError();
      }
      return;
    }

    mOnAdErrorListener = new OnAdErrorListener(){
      @Override
      public void onError(int type) {
        LogUtils.v("AdManager", "showDrawFeedAd onError type=" + type);
        // Each failure is recorded, and the scan restarts from the head of the list skipping
        // recorded platforms. So each platform fails at most once, and the chain ends after at
        // most one attempt per list entry.
        errorPlatformList.add(type);
        for (int i = 0; i < mAdPlatformList.size(); i++)//从头查找未出错的广告平台
        {
          int item = mAdPlatformList.get(i);
          if (!errorPlatformList.contains(item) && isAdPlatformValid(item, 3))
          {
            // 广告平台，activity，广告容器，宽，高，广告监听器，错误监听器
            showDrawFeedAdWithType(mAdPlatformList.get(i), getWeakReferenceActivity(activity),
                    getWeakReferenceViewGroup(container), expressViewWidth,
                    expressViewHeight, listener, mOnAdErrorListener);
            return;
          }
        }
        // Reached when every entry has failed or is invalid for slot 3. This flow reports onError,
        // not onClose.
        if (listener != null){
          listener.onError();//没有备用广告可以加载了，回调结束页面
        }
      }
    };

    //展示广告
    if (type.equals("csj")){
      AdCsjManager.getInstance().showDrawFeedAdDerectly(mContainer, expressViewWidth, expressViewHeight, listener, mOnAdErrorListener);
    } else if (type.equals("gdt")){
      AdTecentManager.getInstance().showDrawFeedAdDirectly(mCsjActivity, container, listener, mOnAdErrorListener);
    } else {
      if (listener != null){
        listener.onError();
      }
      return;
    }
  }


  public void showRewardVideoAd(final Activity activity, float expressViewWidth,
      float expressViewHeight, OnAdListener listener)
  {
    // Same fallback scheme as showNativeAd, but validity is checked against the reward ad config
    // (position 4).
    mCurAdPlatform = -1;
    mOnAdErrorListener = new OnAdErrorListener()
    {
      @Override
      public void onError(int type)
      {
        LogUtils.v("AdManager", "showRewardVideoAd onError type=" + type);
        // Same resume rule as the native flow: the scan starts one past the failed platform's
        // index.
        int curIndex = findLastIndex() + 1;
        for (int i = curIndex; i < mAdPlatformList.size(); i++)
        {
          int item = mAdPlatformList.get(i);
          if (isAdPlatformValid(item, 4))
          {
            mCurAdPlatform = mAdPlatformList.get(i);
            // 广告平台，activity，宽，高，listener，错误监听器
            showRewardVideoAdWithType(mCurAdPlatform, activity, expressViewWidth, expressViewHeight,
                listener, mOnAdErrorListener);
            break;
          }
        }
        // No later platform was started, so mCurAdPlatform still matches the failed type and the
        // caller is closed.
        if (type == mCurAdPlatform)
        {
          // 没有备用广告了，直接回调结束页面
          if (listener != null) listener.onClose();
        }
      }
    };
    for (int item : mAdPlatformList)
    {
      if (isAdPlatformValid(item, 4)) // 加载合适的广告形式
      {
        mCurAdPlatform = item;
        // 广告平台，activity，宽，高，listener，错误监听器
        showRewardVideoAdWithType(mCurAdPlatform, activity, expressViewWidth, expressViewHeight,
            listener, mOnAdErrorListener);
        break;
      }
    }
    if (mCurAdPlatform == -1)
    {
      // 没有合适的广告形式，直接回调结束页面
      if (listener != null) listener.onClose();
    }
  }

  /**
   * 插屏广告
   * 
   * @param isvideo
   *          是否是视频插屏
   */
  public void showUnifiedInterstitialAd(Activity activity, boolean isvideo,
      OnAdListener onAdListener)
  {
    // Interstitials go only through the Tecent manager, with no fallback.
    AdTecentManager.getInstance().showUnifiedInterstitialAD(
        getWeakReferenceActivity(activity), isvideo, onAdListener);
  }

  /**
   * Dispatches by platform code. The CSJ path gets the size but not the OnAdListener, and the
   * others get the listener but not the size. Unknown codes do nothing, so no callback fires.
   */
  private void showNativeAd(int adPlatform, ViewGroup container,
      float expressViewWidth, float expressViewHeight, OnAdListener listener,
      OnAdErrorListener errorListener)
  {
    LogUtils.v("AdManager", "showNativeAd type=" + adPlatform);
    if (adPlatform == 1)
    {
      AdCsjManager.getInstance().showNaviteAD(container, expressViewWidth,
          expressViewHeight, errorListener);
    }
    else if (adPlatform == 2)
    {
      AdTecentManager.getInstance().showNaviteAD(container, listener,
          errorListener);
    }
    else if (adPlatform == 3)
    {
      AdBaiduManager.getInstance().showNaviteAD(container, listener,
              errorListener);
    }else if (adPlatform == 4)
    {
      AdKsManager.getInstance().showNaviteAD(container, listener,
              errorListener);
    }
  }


  /**
   * Codes other than 1 and 2 report an error straight back through errorListener. In the draw flow
   * that marks the platform failed and moves on to the next one.
   */
  private void showDrawFeedAdWithType(int adPlatform, Activity mActivity, ViewGroup container,
                            float expressViewWidth, float expressViewHeight, OnAdListener listener,
                            OnAdErrorListener errorListener)
  {
    LogUtils.v("AdManager", "showDrawFeedAd type=" + adPlatform);
    if (adPlatform == 1)
    {
      AdCsjManager.getInstance().showDrawFeedAdDerectly(container, expressViewWidth, expressViewHeight, listener, errorListener);
    }
    else if (adPlatform == 2)
    {
      AdTecentManager.getInstance().showDrawFeedAdDirectly(mActivity, container, listener,
              errorListener);
    }
    else
    {
      errorListener.onError(adPlatform);
    }
  }

  /**
   * Every branch re-wraps the activity before handing it to the network manager. Unknown codes do
   * nothing.
   */
  private void showRewardVideoAdWithType(int adPlatform, Activity activity,
      float expressViewWidth, float expressViewHeight, OnAdListener listener,
      OnAdErrorListener errorListener)
  {
    LogUtils.v("AdManager", "showRewardVideoAdWithType type=" + adPlatform);
    if (adPlatform == 1)
    {
      AdCsjManager.getInstance().showRewardVideoAd(
          getWeakReferenceActivity(activity), expressViewWidth,
          expressViewHeight, listener, errorListener);
    }
    else if (adPlatform == 2)
    {
      AdTecentManager.getInstance().showRewardVideoAD(
          getWeakReferenceActivity(activity), listener, errorListener);
    }
    else if (adPlatform == 3)
    {
      AdBaiduManager.getInstance().showRewardVideoAD(
              getWeakReferenceActivity(activity), listener, errorListener);
    }else if (adPlatform == 4)
    {
      AdKsManager.getInstance().showRewardVideoAD(
              getWeakReferenceActivity(activity), listener, errorListener);
    }
  }


  /**
   * 预加载广告数据
   * 调用时机提前
   */
  public void loadDrawFeedAd(float expressViewWidth, float expressViewHeight, OnAdListener listener){
    // Preloads only on the network named by the draw ad config; showDrawFeedAd later displays
    // whatever was preloaded. An empty or unknown type fails the listener at once.
    String type = AdConfigManager.getInstance().getAdType(3);
    LogUtils.v("AdManager", "loadDrawFeedAd adType=" + type);
    if (TextUtils.isEmpty(type)){
      if (listener != null){
        listener.onError();
      }
      return;
    }

    //预加载广告数据
    if (type.equals("csj")){
      AdCsjManager.getInstance().loadDrawFeedAd(expressViewWidth, expressViewHeight, listener);
    } else if (type.equals("gdt")){
      AdTecentManager.getInstance().loadDrawFeedAd(listener);
    } else {
      if (listener != null){
        listener.onError();
      }
      return;
    }
  }

  /**
   * 使用之前必须先加载广告数据
   */
  public void showDrawFeedAd(ViewGroup container, OnAdListener listener){
    LogUtils.v("AdManager", "showDrawFeedAd");
    container = getWeakReferenceViewGroup(container);
    // Which networks hold a preloaded ad decides the choice. The config type is consulted only
    // when both do, and anything but "gdt" then means CSJ.
    boolean isCsjExist = AdCsjManager.getInstance().isAdExist();
    boolean isTecentExist = AdTecentManager.getInstance().isAdExist();
    if (isCsjExist && isTecentExist) {
      String adType = AdConfigManager.getInstance().getAdType(3);
      LogUtils.v("AdManager", "showDrawFeedAd adType=" + adType);
      if ("csj".equals(adType)) {
        AdCsjManager.getInstance().showDrawFeedAd(container, listener);
      } else if ("gdt".equals(adType)) {
        AdTecentManager.getInstance().showDrawFeedAd(container, listener);
      } else {
        AdCsjManager.getInstance().showDrawFeedAd(container, listener);
      }
    } else {
      if (isCsjExist) {
        LogUtils.v("AdManager", "showDrawFeedAd csj");
        AdCsjManager.getInstance().showDrawFeedAd(container, listener);
      } else if (isTecentExist) {
        LogUtils.v("AdManager", "showDrawFeedAd tecent");
        AdTecentManager.getInstance().showDrawFeedAd(container, listener);
      } else {
        // Neither network has a preloaded ad, so the caller gets onError.
        LogUtils.v("AdManager", "showDrawFeedAd no ad");
        if (listener != null){
          listener.onError();
        }
      }
    }
  }

  /**
   * 查看广告是否存在
   */
  public boolean isAdExist(){
    LogUtils.v("AdManager", "isAdExist");
    // Only the CSJ and Tecent managers are asked; Baidu and Kuaishou are not checked.
    boolean isCsjExist = AdCsjManager.getInstance().isAdExist();
    boolean isTecentExist = AdTecentManager.getInstance().isAdExist();
    return  isCsjExist || isTecentExist;
  }

  /**
   * Returns the list index of mCurAdPlatform, or the list size when it is absent. Callers add one,
   * so an absent platform makes the retry loop start past the end and start nothing.
   */
  private int findLastIndex()
  {
    for (int i = 0; i < mAdPlatformList.size(); i++)
    {
      if (mAdPlatformList.get(i) == mCurAdPlatform)
      {
        return i;
      }
    }
    return mAdPlatformList.size();
  }

  /**
   * Position codes map to config slots: 0 splash, 1 dialog, 2 banner, 3 draw, 4 reward. A platform
   * is valid only when its app id is non-empty and the slot's list has an item named for it ("csj"
   * for 1, "gdt" for 2, "baidu" for 3, "kuaishou" for 4). An unknown type keeps an empty app id
   * and an unknown position keeps an empty list, so both return false.
   */
  private boolean isAdPlatformValid(int type, int position)
  {
    AppData data = AppDataManager.getInstance().getAppData();
    // 判断各平台广告id是否有效
    String appid = "";
    if (type == 1)
    {
      appid = data.getCsjAppId();
    }
    else if (type == 2)
    {
      appid = data.getGdtAppid();
    }
    else if (type == 3)
    {
      appid = data.getBaiduAppId();
    }else if(type == 4)
    {
      appid = data.getKsAppId();
    }
    if (TextUtils.isEmpty(appid))
    {
      return false;
    }
    AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
    List<AdConfigItem> adItemList = new ArrayList<>();
    if (position == 0)
    {
      adItemList = adConfig.getSplashAd();
    }
    else if (position == 1)
    {
      adItemList = adConfig.getDialogAd();
    }
    else if (position == 2)
    {
      adItemList = adConfig.getBannerAd();
    }else if (position == 3){
      adItemList = adConfig.getDrawAd();
    }else if (position == 4){
      adItemList = adConfig.getRewardAd();
    }
    // 判断广告名称和广告id是否有效：广告id存在并且在广告配置中有
    List<String> nameList = new ArrayList<>();
    for (AdConfigItem item : adItemList)
    {
      nameList.add(item.getName());
    }
    if ((type == 2
        && nameList.contains("gdt"))
        || (type == 1
        && nameList.contains("csj")) ||
            (type == 3
                    && nameList.contains("baidu")) ||
            (type == 4
                    && nameList.contains("kuaishou")))
    {
      return true;
    }
    return false;
  }

  /**
   * Holding the instance in a nested class defers its creation until getInstance first touches it.
   */
  private static class AdManagerHolder
  {
    private static final AdManager sInstance = new AdManager();
  }

  /**
   * Wraps the argument and dereferences it at once. Because the caller still holds the argument,
   * the same object comes back.
   */
  private Activity getWeakReferenceActivity(Activity activity){
    WeakReference<Activity> weakReference = new WeakReference<>(activity);
    return weakReference.get();
  }

  private ViewGroup getWeakReferenceViewGroup(ViewGroup viewGroup){
    WeakReference<ViewGroup> weakReference = new WeakReference<>(viewGroup);
    return weakReference.get();
  }

  /**
   * Clears the shared error listener and tells every network manager to release its ads.
   */
  public void destroy(){
    mOnAdErrorListener = null;
    AdCsjManager.getInstance().destroy();
    AdTecentManager.getInstance().destroy();
    AdKsManager.getInstance().destroy();
    AdBaiduManager.getInstance().destroy();
  }

  /**
   * Like the other narrower destroy methods, this also clears the error listener that all ad kinds
   * share.
   */
  public void destroySplash(){
    mOnAdErrorListener = null;
    AdCsjManager.getInstance().destroySplash();
    AdTecentManager.getInstance().destroySplash();
    AdKsManager.getInstance().destroySplash();
    AdBaiduManager.getInstance().destroySplash();
  }

  public void destroyDrawFeed(){
    mOnAdErrorListener = null;
    AdCsjManager.getInstance().destroyDrawFeed();
    AdTecentManager.getInstance().destroyDrawFeed();
    AdKsManager.getInstance().destroyDrawFeed();
    AdBaiduManager.getInstance().destroyDrawFeed();
  }

  public void destroyNative(){
    mOnAdErrorListener = null;
    AdCsjManager.getInstance().destroyNative();
    AdTecentManager.getInstance().destroyNative();
    AdKsManager.getInstance().destroyNative();
    AdBaiduManager.getInstance().destroyNative();
  }

  public void destroyRewardVideo(){
    mOnAdErrorListener = null;
    AdCsjManager.getInstance().destroyRewardVideo();
    AdTecentManager.getInstance().destroyRewardVideo();
    AdKsManager.getInstance().destroyRewardVideo();
    AdBaiduManager.getInstance().destroyRewardVideo();
  }


}
