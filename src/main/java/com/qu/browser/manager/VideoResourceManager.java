/*
 * Holds the list of video resources shown to the user and the ids of resources the user has paid
 * for. The list lives in mDataList and is mirrored as JSON in BrowserSPUtil. init loads it from
 * storage, seeding storage from a bundled asset the first time, then asks the config endpoint for
 * a list that replaces both copies. Paid ids are kept in the stored User's videoVip field as a
 * JSON string array, read by isVideoResourcePayed and extended by addPayedVideoResource.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.data.User;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.utils.BrowserSPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VideoResourceManager{
    private List<VideoResource> mDataList;

    private final static long ONE_HOUR = 1000*60*60;


    // Holder用于实现单例模式
    private static class VideoResourceManagerHolder {
        private final static VideoResourceManager sInstance = new VideoResourceManager();
    }

    public static VideoResourceManager getInstance() {
        return VideoResourceManagerHolder.sInstance;
    }

    /**
     * Order matters: reading first seeds storage from the asset, so the request below does not
     * return early on a first run.
     */
    public void init(Context context) {
        LogUtils.v("VideoResourceManager", "init");
        readVideoResourceData(context);
        requestVideoResourceConfig(context);
    }

    private void readVideoResourceData(Context context) {
        String config = BrowserSPUtil.getVideoResourceData(context);

        if (TextUtils.isEmpty(config)) {
            config = CommonUtils.getJsonFromAsset("resource.json", context);
            BrowserSPUtil.setVideoResourceData(context, config);
        }

        LogUtils.v("VideoResourceManager", "readVideoResourceData config="+config);

        mDataList = new Gson().fromJson(config, new TypeToken<List<VideoResource>>(){}.getType());
    }

    /**
     * Uninstalled entries are removed from mDataList itself, not from a copy. They stay out of
     * later calls until the list is read again or refreshed from the network. Entries without a
     * resource or a package name are always kept.
     */
    public List<VideoResource> getVideoResourceData(Context context) {
        // 判断mDataList是不是没初始化好
        if (mDataList == null) {
            readVideoResourceData(context);
        }

        // 判断是否安装,如果没有安装就不显示
        Iterator<VideoResource> iterator = mDataList.iterator();
        while (iterator.hasNext()) {
            VideoResource videoResource = iterator.next();
            if (videoResource.getResource() != null && !TextUtils.isEmpty(videoResource.getResource().getPackageName())) {
                if (!CommonUtils.isPackageInstalled(context, videoResource.getResource().getPackageName())) {
                    iterator.remove();
                }
            }
        }

        return mDataList;
    }

    private void requestVideoResourceConfig(final Context context) {
        try {
            // The request runs only when a stored list exists; after readVideoResourceData that
            // fails only if the asset was empty as well.
            if (TextUtils.isEmpty(BrowserSPUtil.getVideoResourceData(context))) {
                LogUtils.v("VideoResourceManager", "requestVideoResourceConfiger VideoResource is none, return");
                return;
            }

            OkHttpUtils.getInstance().getAsyn("http://www.config-api.example/browser/getVideoResourceJson", new OkHttpUtils.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    try {
                        String config = response.body().string();
                        if (!TextUtils.isEmpty(config)) {
                            LogUtils.v("VideoResourceManager", "requestVideoResourceConfiger result="+config);

                            // The response replaces the in-memory list at once and is
                            // re-serialized from the parsed objects before it is stored; a parse
                            // error is only logged and leaves the previous list.
                            mDataList = new Gson().fromJson(config, new TypeToken<List<VideoResource>>(){}.getType());
                            BrowserSPUtil.setVideoResourceData(context, new Gson().toJson(mDataList));
                        }
                    } catch (Exception e) {
                        LogUtils.v("VideoResourceManager", "requestVideoResourceConfiger Exception="+e.toString());
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    LogUtils.v("VideoResourceManager", "requestVideoResourceConfiger failed");
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * 判断该观影资源是否已付过费
     */
    public boolean isVideoResourcePayed(Context context, String resourceId) {
        User user;
        // The answer is false when no user is stored, the user parses to null or videoVip is
        // empty; otherwise resourceId must appear in the stored JSON id array.
        String userStr = BrowserSPUtil.getUser(context);
        if (TextUtils.isEmpty(userStr)) {
            return false;
        }

        user = new Gson().fromJson(userStr, User.class);
        if (user == null) {
            return false;
        }

        String videoVip = user.getVideoVip();
        if (TextUtils.isEmpty(videoVip)) {
            return false;
        }

        List<String> videoResourceIdList = new Gson().fromJson(videoVip, new TypeToken<List<String>>(){}.getType());
        if (videoResourceIdList.contains(resourceId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no user is stored. The id is appended only if absent, so repeated calls
     * keep one copy, and the whole user is written back with the updated videoVip array.
     */
    public void addPayedVideoResource(Context context, String resourceId) {
        User user;
        String userStr = BrowserSPUtil.getUser(context);
        if (TextUtils.isEmpty(userStr)) {
            return;
        }

        user = new Gson().fromJson(userStr, User.class);
        if (user == null) {
            return;
        }

        List<String> videoResourceIdList;
        String videoResourceIdListStr = user.getVideoVip();
        if (TextUtils.isEmpty(videoResourceIdListStr)) {
            videoResourceIdList = new ArrayList<>();
            videoResourceIdList.add(resourceId);
        } else {
            videoResourceIdList = new Gson().fromJson(videoResourceIdListStr, new TypeToken<List<String>>(){}.getType());
            if (!videoResourceIdList.contains(resourceId)) {
                videoResourceIdList.add(resourceId);
            }
        }

        user.setVideoVip(new Gson().toJson(videoResourceIdList));

        BrowserSPUtil.setUser(context, new Gson().toJson(user));
    }

}
