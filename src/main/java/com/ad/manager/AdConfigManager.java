/*
 * Keeps the ad configuration, which holds lists of named ad types with rates for each ad position,
 * and picks one name per request by weighted random choice. init must come first: it loads the
 * config from shared preferences, or from the bundled adConfig.json when nothing is stored, then
 * asks the server for a fresh copy at most once a day. A successful response replaces the config
 * in memory and is saved back with a new fetch time.
 */
package com.ad.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ad.data.AdConfig;
import com.ad.data.AdConfigItem;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.base.common.utils.SPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AdConfigManager {
    private AdConfig mAdConfig;
    private Context mContext;

    private static class AdConfigManagerHolder {
        private static final AdConfigManager sInstance = new AdConfigManager();
    }

    public static AdConfigManager getInstance() {
        return AdConfigManagerHolder.sInstance;
    }

    public void init(Context context, String adUrl) {
        LogUtils.v("AdConfigManager", "init");
        mContext = context;
        readAdConfig(context);

        requestAdConfig(context, adUrl);
    }

    /**
     * A stored config wins; the asset is parsed and then saved only when the store is empty, so
     * later starts read preferences instead of the asset.
     */
    private void readAdConfig(final Context context) {
        String config = SPUtil.getAdConfig(context);
        LogUtils.v("AdConfigManager", "readAdConfig config=" + config);
        if(TextUtils.isEmpty(config)) {
            config = CommonUtils.getJsonFromAsset("adConfig.json", context);
            LogUtils.v("AdConfigManager", "readAdConfig config=" + config);
            Gson gson = new Gson();
            mAdConfig = gson.fromJson(config, AdConfig.class);
            SPUtil.setAdConfig(context, new Gson().toJson(mAdConfig));
        } else {
            Gson gson = new Gson();
            mAdConfig = gson.fromJson(config, AdConfig.class);
        }
    }

    public AdConfig getAdConfig() {
        // Rereads the stored or bundled config when none is held yet; this relies on init having
        // set mContext.
        if(null == mAdConfig) {
            readAdConfig(mContext);
        }
        return mAdConfig;
    }

    private void requestAdConfig(final Context context, String url) {
        // Needs mAdConfig loaded, which init ensures by calling readAdConfig first. Example: if
        // the last fetch was 23 hours ago, the difference is below 86400000 ms (24 hours) and no
        // request is made.
        long adTime = mAdConfig.getLocalAdTime();
        LogUtils.v("AdConfigManager", "requestAdConfig seperate hour is " + (System.currentTimeMillis() - adTime) / (3600 * 1000));
        // 距上次拉取不足一天则不再请求
        if(System.currentTimeMillis() - adTime < 86400000L) {
            return;
        }

        // The request body is an empty JSON object, {}.
        HashMap map = new HashMap();

        try {
            OkHttpUtils.getInstance().postJsonAsyn(url, new Gson().toJson(map), new OkHttpUtils.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    try {
                        LogUtils.v("AdConfigManager", "requestAdConfig success code:" + response.code());
                        // Non-200 replies and empty bodies leave the current config untouched;
                        // parse or storage failures are caught and logged, and the current config
                        // is kept.
                        if (response.code() != 200) {
                            return;
                        }
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {
                            mAdConfig = new Gson().fromJson(result, AdConfig.class);
                            // Stamping the fetch time before saving is what makes the next init
                            // skip the request for a day.
                            mAdConfig.setLocalAdTime(System.currentTimeMillis());
                            SPUtil.setAdConfig(context, new Gson().toJson(mAdConfig));
                        }
                        LogUtils.v("AdConfigManager", "requestAdConfig success result:" + result);
                    } catch (Exception e) {
                        LogUtils.v("AdConfigManager", "requestAdConfig Exception=" + e.toString());
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    LogUtils.v("AdConfigManager", "requestAdConfig failed");
                }
            });
        } catch (Exception e) {

        }
    }

    public String getAdType(int position) {
        List<AdConfigItem> adConfig = getAdConfigFromPosition(position);
        // An absent or empty list yields an empty string, while a draw that matches no item yields
        // null.
        if(null == adConfig || adConfig.size() == 0) return  "";

        int rate = CommonUtils.getRandomInInt(100);
        float subRate = 0;
        // Walks cumulative rates scaled to percent. Example: rates 0.3 and 0.5 give thresholds 30
        // and 80; a draw of 42 misses the first and returns the second, and a draw of 85 returns
        // null. Items after the running sum passes 1 are never picked.
        for(AdConfigItem item : adConfig) {
            subRate += item.getRate();
            if(rate < subRate * 100 && subRate <= 1) {
                return item.getName();
            }
        }
        return null;
    }

    /**
     * Sums the rates in a position's list, giving 0 for an absent or empty list; a sum below 1
     * leaves room for getAdType to return null.
     */
    public float getTotalRateOfAdType(int position) {
        float rate = 0;
        List<AdConfigItem> adConfig = getAdConfigFromPosition(position);
        if(null == adConfig) return rate;
        for(AdConfigItem item : adConfig) {
            rate += item.getRate();
        }
        return rate;
    }

    /**
     * Position codes: 0 splash, 1 dialog, 2 banner, 3 draw, 4 reward. Any other code has no list.
     */
    private List<AdConfigItem> getAdConfigFromPosition(int position) {
        // Reads only the config already held and does not reload it, unlike getAdConfig.
        if(null == mAdConfig) {
            return null;
        } else if(position == 0) {
            return mAdConfig.getSplashAd();
        } else if(position == 1) {
            return mAdConfig.getDialogAd();
        } else if(position == 2) {
            return mAdConfig.getBannerAd();
        } else if(position == 3) {
            return mAdConfig.getDrawAd();
        } else if(position == 4) {
            return mAdConfig.getRewardAd();
        }
        return null;
    }

    /**
     * Uses the same codes, 4 (reward) included. Unknown codes give null.
     */
    public String getAdPositionName(int position) {
        if(position == 0) {
            return "splash";
        } else if(position == 1) {
            return "dialog";
        } else if(position == 2) {
            return "banner";
        } else if(position == 3) {
            return "draw";
        } else if(position == 4) {
            return "reward";
        }
        return null;
    }
}
