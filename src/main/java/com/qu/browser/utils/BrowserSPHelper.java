/*
 * Reads and writes the browser's stored lists and counters as JSON strings through BrowserSPUtil,
 * and each method reads, changes and rewrites one whole stored value. Bookmarks, histories and
 * input records use org.json, with per-item toJson and field-by-field parsing. Video favorites,
 * video histories and the VideoResource lists use Gson with TypeToken list types. A missing or
 * empty stored string counts as an empty list, so add methods start a new list and remove methods
 * write back an empty one. The StepHongBao record and the ULinkData invite code are read with Gson
 * as single objects.
 */
package com.qu.browser.utils;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.data.StepHongBao;
import com.qu.browser.data.VideoHistory;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.model.bean.Bookmark;
import com.qu.browser.model.bean.HistoriesData;
import com.qu.browser.model.bean.History;
import com.qu.browser.model.bean.InputRecordsData;
import com.umeng.data.ULinkData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对SharedPreference的封装，收藏到SharePreference或者从SharePreference
 * 中取出的实体类
 */

public class BrowserSPHelper {

    /**
     * Records the first-run timestamp once; a stored value of 0 counts as unset, so later calls
     * keep the first time.
     */
    public static void saveFirstTime(Context context) {
        long firstTime = BrowserSPUtil.getFirstTime(context);
        if (firstTime == 0) {
            BrowserSPUtil.setFirstTime(context, System.currentTimeMillis());
        }
    }

    /**
     * Appends the bookmark unless an equal one by Bookmark.equals is already stored, then rewrites
     * the whole array; a null from getBookmarks after a parse error starts a fresh list that
     * replaces the unreadable data.
     */
    public static void addBookmark(Context c, Bookmark bookmark) {
        Context context = c.getApplicationContext();
        ArrayList<Bookmark> bookmarks = getBookmarks(context);
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        if (!bookmarks.contains(bookmark)) {
            bookmarks.add(bookmark);
        }
        JSONArray array = new JSONArray();
        for (Bookmark item : bookmarks) {
            array.put(item.toJson());
        }
        String result = array.toString();
        BrowserSPUtil.setBookmarks(context, result);
    }

    /**
     * Parses the stored array into Bookmark objects with only name and url filled; returns an
     * empty list when nothing is stored and null when the JSON cannot be parsed.
     */
    public static ArrayList<Bookmark> getBookmarks(Context c) {
        Context context = c.getApplicationContext();
        String result = BrowserSPUtil.getBookmarks(context);
        try {
            ArrayList<Bookmark> bookmarks = new ArrayList<>();
            if (!TextUtils.isEmpty(result)) {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    Bookmark bookmark = new Bookmark();
                    JSONObject object = array.optJSONObject(i);
                    // Elements may be stored as JSON objects or as strings holding JSON text, and
                    // this fallback parses the string form a second time.
                    if (object == null) {
                        object = new JSONObject((String) array.get(i));
                    }
                    bookmark.setName(object.optString(Bookmark.NAME));
                    bookmark.setUrl(object.optString(Bookmark.URL));
                    bookmarks.add(bookmark);
                }
            }
            return bookmarks;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Moves a URL to the top of today's history: every stored entry with the same URL is first
     * removed from all day groups, then the new entry is added to the newest group.
     */
    public static void addHistory(Context c, History history) {
        Context context = c.getApplicationContext();

        if (history == null || TextUtils.isEmpty(history.getUrl())) {
            return;
        }

        ArrayList<HistoriesData> historiesDatas = getHistories(context);

        synchronized (historiesDatas) {
            //获取以天为单位的时间
            long date = com.base.common.utils.CommonUtils.getDate();
            String url = history.getUrl();
            //移除重复的历史记录
            for (HistoriesData data : historiesDatas) {
                // An explicit iterator lets entries be removed while a group is scanned without a
                // ConcurrentModificationException.
                for (Iterator<History> it = data.getHistoryGroup().iterator(); it.hasNext(); ) {
                    History thisHistory = it.next();
                    if (url.equals(thisHistory.getUrl())) {
                        it.remove();
                    }
                }
            }

            // Groups run newest first; for example, if group 0 is dated yesterday, a new group for
            // today is inserted at index 0, and otherwise the entry joins group 0.
            if (historiesDatas.size() == 0 || date != historiesDatas.get(0).getDate()) {
                HistoriesData historiesData = new HistoriesData();
                historiesData.setDate(date);
                historiesData.addHistory(history);
                historiesDatas.add(0, historiesData);
            } else {
                historiesDatas.get(0).addHistory(history);
            }

            JSONArray array = new JSONArray();
            for (HistoriesData item : historiesDatas) {
                array.put(item.toJson());
            }
            String result = array.toString();
            BrowserSPUtil.setHistories(context, result);
        }

    }

    /**
     * Unlike getBookmarks, a parse error is only logged, and the groups read before the error are
     * returned, so this method returns a list rather than null.
     */
    public static ArrayList<HistoriesData> getHistories(Context c) {
        Context context = c.getApplicationContext();
        String result = BrowserSPUtil.getHistories(context);
        ArrayList<HistoriesData> histories = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONArray array = new JSONArray(result);
                if (!TextUtils.isEmpty(result)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object == null) {
                            object = new JSONObject((String) array.get(i));
                        }
                        histories.add(new HistoriesData(object));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return histories;

    }

    /**
     * 输入记录
     */

    public static void addInputRecord(Context c, InputRecordsData bookmark) {
        Context context = c.getApplicationContext();
        ArrayList<InputRecordsData> inputRecords = getInputRecords(context);
        if (inputRecords == null) {
            inputRecords = new ArrayList<>();
        }
        if (!inputRecords.contains(bookmark)) {
            inputRecords.add(0, bookmark);
        }
        JSONArray array = new JSONArray();
        for (InputRecordsData item : inputRecords) {
            array.put(item.toJson());
        }
        String result = array.toString();
        LogUtils.v("BrowserSPHelper", "--------addInputRecord:" + result);
        BrowserSPUtil.setInputRecords(context, result);
    }

    /**
     * Parses the same way as getBookmarks: name and url for each item, an empty list when nothing
     * is stored, and null on a JSON error.
     */
    public static ArrayList<InputRecordsData> getInputRecords(Context c) {
        Context context = c.getApplicationContext();
        String result = BrowserSPUtil.getInputRecords(context);
        try {
            ArrayList<InputRecordsData> bookmarks = new ArrayList<>();
            if (!TextUtils.isEmpty(result)) {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    InputRecordsData bookmark = new InputRecordsData();
                    JSONObject object = array.optJSONObject(i);
                    if (object == null) {
                        object = new JSONObject((String) array.get(i));
                    }
                    bookmark.setName(object.optString(InputRecordsData.NAME));
                    bookmark.setUrl(object.optString(InputRecordsData.URL));
                    bookmarks.add(bookmark);
                }
            }
            return bookmarks;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores video ids newest first; an id already present is neither duplicated nor moved, and
     * the Integer list type lets contains(id) compare by value.
     */
    public static void addVideoFavorite(Context context, int id) {
        Context appContext = context.getApplicationContext();
        String videFovrites = BrowserSPUtil.getMoushiVideoFavorite(appContext);
        List<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(videFovrites)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            ids = gson.fromJson(videFovrites, type);
            if (!ids.contains(id)) {
                ids.add(0, id);
            }
        } else {
            ids.add(id);
        }
        Gson gson = new Gson();
        String json = gson.toJson(ids);
        BrowserSPUtil.setMoushiVideoFavorite(appContext, json);
    }

    public static void removeVideoFavorite(Context context, int id) {
        Context appContext = context.getApplicationContext();
        String videFovrites = BrowserSPUtil.getMoushiVideoFavorite(appContext);
        List<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(videFovrites)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            ids = gson.fromJson(videFovrites, type);
            if (ids.contains(id)) {
                // Integer.valueOf selects remove(Object), which deletes the element equal to id
                // rather than the element at index id.
                ids.remove(Integer.valueOf(id));
            }
        }
        // The list is written back even when nothing was removed; when nothing was stored, the
        // value written is an empty JSON array.
        Gson gson = new Gson();
        String json = gson.toJson(ids);
        BrowserSPUtil.setMoushiVideoFavorite(appContext, json);
    }

    /**
     * Returns a new empty list when nothing is stored, otherwise the Gson-parsed id list in stored
     * order.
     */
    public static List<Integer> getVideoFavorites(Context context) {
        Context appContext = context.getApplicationContext();
        String videFovrites = BrowserSPUtil.getMoushiVideoFavorite(appContext);
        List<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(videFovrites)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            ids = gson.fromJson(videFovrites, type);
        }
        return ids;
    }

    /**
     * Keeps one entry per id with the latest view first: any existing entry for the id is dropped
     * and a new one with the given time goes to index 0, so ids [3, 7] plus id 7 become [7, 3].
     */
    public static void addMoushiVideoHistory(Context context, int id, long time) {
        Context appContext = context.getApplicationContext();
        String videoHistory = BrowserSPUtil.getMoushiVideoHistory(appContext);
        List<VideoHistory> videoHistories = new ArrayList<>();
        if (!TextUtils.isEmpty(videoHistory)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoHistory>>() {
            }.getType();
            videoHistories = gson.fromJson(videoHistory, type);
            for (VideoHistory history : videoHistories) {
                if (id == history.getId()) {
                    // Breaking right after remove ends the for-each before its iterator advances
                    // over the changed list.
                    videoHistories.remove(history);
                    break;
                }
            }
        }
        VideoHistory history = new VideoHistory();
        history.setId(id);
        history.setTime(time);
        videoHistories.add(0, history);
        Gson gson = new Gson();
        String json = gson.toJson(videoHistories);
        BrowserSPUtil.setMoushiVideoHistory(appContext, json);
    }

    public static List<VideoHistory> getMoushiVideoHistory(Context context) {
        Context appContext = context.getApplicationContext();
        String videoHistory = BrowserSPUtil.getMoushiVideoHistory(appContext);
        List<VideoHistory> videoHistories = new ArrayList<>();
        if (!TextUtils.isEmpty(videoHistory)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoHistory>>() {
            }.getType();
            videoHistories = gson.fromJson(videoHistory, type);
        }
        return videoHistories;
    }

    /**
     * Toggles the entry stored for name (video name + ".mp4"): an existing entry is removed and
     * false is returned; otherwise one is added and true is returned. For name "a1", the new entry
     * stores "a1.jpg" and "a1.mp4".
     */
    public static boolean addAndRemoveVideoHotHeart(Context context, String name) {
        Context appContext = context.getApplicationContext();
        String vidhot = BrowserSPUtil.getMeiNvVideoHotHeart(appContext);
        List<VideoResource> videoResources = new ArrayList<>();
        boolean exist = false;
        if (!TextUtils.isEmpty(vidhot)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoResource>>() {
            }.getType();
            videoResources = gson.fromJson(vidhot, type);
            for (VideoResource resource : videoResources) {
                if (resource.getVideo().equals(name + ".mp4")) {
                    videoResources.remove(resource);
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                VideoResource addResource = new VideoResource();
                addResource.setImage(name + ".jpg");
                addResource.setVideo(name + ".mp4");
                videoResources.add(addResource);
            }
        } else {
            VideoResource addResource = new VideoResource();
            addResource.setImage(name + ".jpg");
            addResource.setVideo(name + ".mp4");
            videoResources.add(addResource);
        }
        String json = new Gson().toJson(videoResources);
        BrowserSPUtil.setMeiNvVideoHotHeart(appContext, json);
        // exist is true only when an entry was removed, so the result tells the caller whether the
        // item is stored after this call.
        return !exist;
    }

    /**
     * Unlike addAndRemoveVideoHotHeart, an existing entry is left alone; new entries are appended
     * at the end, so this list runs oldest first.
     */
    public static void addVideoHotHeart(Context context, String name) {
        Context appContext = context.getApplicationContext();
        String vidhot = BrowserSPUtil.getMeiNvVideoHotHeart(appContext);
        List<VideoResource> videoResources = new ArrayList<>();
        if (!TextUtils.isEmpty(vidhot)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoResource>>() {
            }.getType();
            videoResources = gson.fromJson(vidhot, type);
            boolean exist = false;
            for (VideoResource resource : videoResources) {
                if (resource.getVideo().equals(name + ".mp4")) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                VideoResource addResource = new VideoResource();
                addResource.setImage(name + ".jpg");
                addResource.setVideo(name + ".mp4");
                videoResources.add(addResource);
            }
        } else {
            VideoResource addResource = new VideoResource();
            addResource.setImage(name + ".jpg");
            addResource.setVideo(name + ".mp4");
            videoResources.add(addResource);
        }
        String json = new Gson().toJson(videoResources);
        BrowserSPUtil.setMeiNvVideoHotHeart(appContext, json);
    }

    /**
     * The list is written back even when no entry matched, and an empty array is written when
     * nothing was stored.
     */
    public static void removeVideoHotHeart(Context context, String name) {
        Context appContext = context.getApplicationContext();
        String vidhot = BrowserSPUtil.getMeiNvVideoHotHeart(appContext);
        List<VideoResource> videoResources = new ArrayList<>();
        if (!TextUtils.isEmpty(vidhot)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoResource>>() {
            }.getType();
            videoResources = gson.fromJson(vidhot, type);
            for (VideoResource resource : videoResources) {
                // Only the entry stored for name (name + ".mp4") is removed.
                if (resource.getVideo().equals(name + ".mp4")) {
                    videoResources.remove(resource);
                    break;
                }
            }
        }
        String json = new Gson().toJson(videoResources);
        BrowserSPUtil.setMeiNvVideoHotHeart(appContext, json);
    }

    /**
     * Compares name with the stored video string exactly, without adding ".mp4"; after adding
     * "a1", "a1.mp4" returns true and "a1" returns false. An empty name returns false without
     * reading storage.
     */
    public static boolean isVideoHotHeartExist(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        String vidhot = BrowserSPUtil.getMeiNvVideoHotHeart(appContext);
        List<VideoResource> videoResources = new ArrayList<>();
        if (!TextUtils.isEmpty(vidhot)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoResource>>() {
            }.getType();
            videoResources = gson.fromJson(vidhot, type);
            for (VideoResource resource : videoResources) {
                if (resource.getVideo().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the stored list in stored order, or a new empty list when nothing is stored.
     */
    public static List<VideoResource> getVideoHotHeart(Context context) {
        Context appContext = context.getApplicationContext();
        String vidhot = BrowserSPUtil.getMeiNvVideoHotHeart(appContext);
        List<VideoResource> videoResources = new ArrayList<>();
        if (!TextUtils.isEmpty(vidhot)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoResource>>() {
            }.getType();
            videoResources = gson.fromJson(vidhot, type);
        }
        return videoResources;
    }

    /**
     * Keeps a latest-first video history: a name already present is moved to index 0 with its
     * stored image kept, and a new name is inserted there with name + ".jpg" and name + ".mp4".
     */
    public static void addVideoHistory(Context context, String name) {
        Context appContext = context.getApplicationContext();
        String vidhistory = BrowserSPUtil.getMeiNvVideoHistory(appContext);
        List<VideoResource> videoResources = new ArrayList<>();
        if (!TextUtils.isEmpty(vidhistory)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoResource>>() {
            }.getType();
            videoResources = gson.fromJson(vidhistory, type);
            VideoResource removeResource = null;
            for (VideoResource resource : videoResources) {
                if (resource.getVideo().equals(name + ".mp4")) {
                    removeResource = resource;
                    break;
                }
            }

            if (removeResource == null) {
                VideoResource addResource = new VideoResource();
                addResource.setImage(name + ".jpg");
                addResource.setVideo(name + ".mp4");
                videoResources.add(0, addResource);
            } else {
                videoResources.remove(removeResource);
                videoResources.add(0, removeResource);
            }
        } else {
            VideoResource addResource = new VideoResource();
            addResource.setImage(name + ".jpg");
            addResource.setVideo(name + ".mp4");
            videoResources.add(0, addResource);
        }
        String json = new Gson().toJson(videoResources);
        BrowserSPUtil.setMeiNvVideoHistory(appContext, json);
    }

    /**
     * Removes the first entry whose video equals name + ".mp4" and rewrites the list.
     */
    public static void removeVideoHistory(Context context, String name) {
        Context appContext = context.getApplicationContext();
        String vidhistory = BrowserSPUtil.getMeiNvVideoHistory(appContext);
        List<VideoResource> videoResources = new ArrayList<>();
        if (!TextUtils.isEmpty(vidhistory)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoResource>>() {
            }.getType();
            videoResources = gson.fromJson(vidhistory, type);
            for (VideoResource resource : videoResources) {
                if (resource.getVideo().equals(name + ".mp4")) {
                    videoResources.remove(resource);
                    break;
                }
            }
        }
        String json = new Gson().toJson(videoResources);
        BrowserSPUtil.setMeiNvVideoHistory(appContext, json);
    }

    /**
     * Returns the latest-first history list written by addVideoHistory, or a new empty list when
     * nothing is stored.
     */
    public static List<VideoResource> getVideoHistory(Context context) {
        Context appContext = context.getApplicationContext();
        String vidhistory = BrowserSPUtil.getMeiNvVideoHistory(appContext);
        List<VideoResource> videoResources = new ArrayList<>();
        if (!TextUtils.isEmpty(vidhistory)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<VideoResource>>() {
            }.getType();
            videoResources = gson.fromJson(vidhistory, type);
        }
        return videoResources;
    }

    /**
     * Counts today's uses on the stored step record: if lastTime falls on the same day as now in
     * the device's default time zone, todayTimes goes up by one, otherwise it restarts at 1, and
     * lastTime becomes now. Nothing happens when no record is stored, so no record is created
     * here.
     */
    public static void saveStepHongBao(Context context) {
        String stepHongbaoStr = BrowserSPUtil.getStepHongbao(context);
        if (!TextUtils.isEmpty(stepHongbaoStr)) {
            Gson gson = new Gson();
            StepHongBao stepHongBao = gson.fromJson(stepHongbaoStr, StepHongBao.class);

            long lastTime = stepHongBao.getLastTime();
            long now = System.currentTimeMillis();
            TimeZone timeZone = TimeZone.getDefault();
            if (com.base.common.utils.CommonUtils.isSameDay(lastTime, now, timeZone)) {
                stepHongBao.setTodayTimes(stepHongBao.getTodayTimes() + 1);
            } else {
                stepHongBao.setTodayTimes(1);
            }
            stepHongBao.setLastTime(now);
            BrowserSPUtil.setStepHongbao(context, gson.toJson(stepHongBao));
        }
    }

    /**
     * Adds 1000 per counted use on top of a base of 1000; todayTimes 2 gives 1000 + 2 * 1000 =
     * 3000, and no stored record gives 1000. The count is read as stored, with no date check here.
     */
    public static int getStepHongBaoStep(Context context) {
        int step = 1000;
        String stepHongbaoStr = BrowserSPUtil.getStepHongbao(context);
        if (!TextUtils.isEmpty(stepHongbaoStr)) {
            Gson gson = new Gson();
            StepHongBao stepHongBao = gson.fromJson(stepHongbaoStr, StepHongBao.class);
            step = step + stepHongBao.getTodayTimes() * 1000;
        }
        return step;
    }

    /**
     * Reads the invite code from the ULinkData JSON that ULinkManager's onLink writes, and returns
     * an empty string when nothing is stored.
     */
    public static String getInviteCode(Context context) {
        String codeStr = BrowserSPUtil.getUlinkData(context);
        if (!TextUtils.isEmpty(codeStr)) {
            Gson gson = new Gson();
            ULinkData codeBean = gson.fromJson(codeStr, ULinkData.class);
            return codeBean.getInviteCode();
        }
        return "";
    }

}
