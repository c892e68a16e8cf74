/*
 * Loads three walk achievement lists from bundled JSON assets and hands them out through getters.
 * Before init each list is empty. init replaces all three from walk_achieve_1, 2 and 3.json on
 * every call and writes nothing back, so changes made to the returned lists last only until the
 * next init.
 */
package com.qu.browser.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.data.WalkAchieve;
import com.qu.browser.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WalkAchieveManager {

    private List<WalkAchieve> mWalkAchieveHongBaoList = new ArrayList<>();

    private List<WalkAchieve> mWalkAchieveToGetList = new ArrayList<>();

    private List<WalkAchieve> mWalkAchieveFinalList = new ArrayList<>();

    public static WalkAchieveManager getInstance() {
        return WalkAchieveManagerHolder.INSTANCE;
    }

    public List<WalkAchieve> getWalkAchieveHongBaoList() {
        return mWalkAchieveHongBaoList;
    }

    public List<WalkAchieve> getWalkAchieveToGetList() {
        return mWalkAchieveToGetList;
    }

    public List<WalkAchieve> getWalkAchieveFinalList() {
        return mWalkAchieveFinalList;
    }

    /**
     * The getters return the live lists, so a reference taken before init keeps pointing at the
     * old empty list. fillWalkAchieveFinalData runs last because it walks mWalkAchieveFinalList,
     * which must already be loaded.
     */
    public void init(Context context) {
        String walkAchieveHongBaoAssetStr = CommonUtils.getJsonFromAsset("walk_achieve_1.json", context);
        mWalkAchieveHongBaoList = new Gson().fromJson(walkAchieveHongBaoAssetStr, new TypeToken<List<WalkAchieve>>() {
        }.getType());

        String walkAchieveToGetAssetStr = CommonUtils.getJsonFromAsset("walk_achieve_2.json", context);
        mWalkAchieveToGetList = new Gson().fromJson(walkAchieveToGetAssetStr, new TypeToken<List<WalkAchieve>>() {
        }.getType());

        String walkAchieveStr = CommonUtils.getJsonFromAsset("walk_achieve_3.json", context);

        mWalkAchieveFinalList = new Gson().fromJson(walkAchieveStr, new TypeToken<List<WalkAchieve>>() {
        }.getType());

        fillWalkAchieveFinalData(context);
    }

    /**
     * 遍历最终列表读取 requireType，目前不做任何填充，始终返回 false
     */
    public boolean fillWalkAchieveFinalData(Context context) {
        for (WalkAchieve walkAchieve : mWalkAchieveFinalList) {
            walkAchieve.getRequireType();
        }
        return false;
    }


    // 单例模式
    private static class WalkAchieveManagerHolder {
        private static WalkAchieveManager INSTANCE = new WalkAchieveManager();
    }

}
