/*
 * Keeps a persisted, shuffled playlist of short videos and prefetches the head of it into a local
 * HTTP proxy cache. requestMeiNvVideos downloads an encrypted list; when it differs from the raw
 * copy stored last time, updateLocalMeiNvVideosFromSever merges new entries into the encrypted
 * local list and refleshLocalVideoConfig then rebuilds the in-memory config. That rebuild rotates
 * already-watched entries to the end and resets the stored position to -1. getNextMeinvVideo reads
 * the stored position and returns the entry five slots ahead, rebuilding when it runs past the
 * end. Every prefetch is queued on mHandler, which passes a start/end range to prepareVideos.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.base.common.utils.AESUtil;
import com.base.common.utils.AppUtil;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.qu.browser.APPAplication;
import com.qu.browser.data.VideoMeiNvConfig;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.data.videoresource.VideoResourceDetail;
import com.qu.browser.utils.BrowserSPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lazily created singleton, so every caller shares one playlist, one position and one handler;
 * none of its methods are synchronized.
 */
public class MeiNvVideoManager {

    public static final String TYPE_ACTION_TEXT = "text";
    public static final String TYPE_ACTION_DOWNLOAD = "download";
    public static final String TYPE_ACTION_JUMP = "jump";
    public static final String TYPE_ACTION_GOODS = "goods";
    public static final String TYPE_ACTION_SELF_GOODS = "self_goods";

    public static final int TYPE_COMMON_ITEM = 0;
    public static final int TYPE_AD_ITEM = 1;
    public static final int TYPE_MONEY_ITEM = 2;

    /**
     * Message code that mHandler routes to firstPrepareVideos.
     */
    private static final int FIRST_PREPARE_VIDEOS = 1;

    /**
     * In-memory playlist cache; null until getLocalMeiNvVideo or refleshLocalVideoConfig fills it,
     * and a refresh that finds no stored list sets it back to null.
     */
    private VideoMeiNvConfig mLocalVideoMeiNvConfig;

    // 当前的视频索引
    private int mCurrentIndex = -1;

    /**
     * Application context captured by the refresh and merge paths; prepareVideos and
     * readLocalMeiNvVideos read it, so one of those paths must have run first.
     */
    private Context mContext;

    public static MeiNvVideoManager getInstance() {
        return MeiNvVideoManagerHolder.INSTANCE;
    }

    /**
     * The holder class is only loaded on the first getInstance call, so the instance, and with it
     * mHandler, is built on the thread making that call.
     */
    private static class MeiNvVideoManagerHolder {
        private static MeiNvVideoManager INSTANCE = new MeiNvVideoManager();
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * singleton, and all prefetching runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FIRST_PREPARE_VIDEOS:
                    firstPrepareVideos(msg);
                    break;
            }
        }
    };


    /**
     * The context is stored before the rebuild because the prefetch it queues reads mContext.
     * Resetting the stored position to -1 afterwards means the next rebuild takes the first-use
     * branch and does not rotate the list again.
     */
    public void refleshLocalVideoConfig(Context context) {
        mContext = context.getApplicationContext();
        mLocalVideoMeiNvConfig = updateLocalMeinvVideoFromUser(context);
        setCurrentIndex(context, -1);
    }



    /**
     * Returns the cached list object itself, not a copy, so callers that reorder it change the
     * cache too.
     */
    public ArrayList<VideoResource> getLocalMeiNvVideo() {

        if (mLocalVideoMeiNvConfig != null) {

            return mLocalVideoMeiNvConfig.getMeiNvVideos();
        }

        // Fallback when nothing is cached: a built-in list of 163 entries, file names 0 to 162,
        // each pairing a video with its cover image. The parsed config is cached, so later calls
        // return this same list until a refresh replaces it.
        Gson gson = new Gson();

        String json = "{\"videoFiles\": [{\"video\": \"0.mp4\", \"image\": \"0.jpg\"}, {\"video\": \"1.mp4\", \"image\": \"1.jpg\"}, {\"video\": \"2.mp4\", \"image\": \"2.jpg\"}, {\"video\": \"3.mp4\", \"image\": \"3.jpg\"}, {\"video\": \"4.mp4\", \"image\": \"4.jpg\"}, {\"video\": \"5.mp4\", \"image\": \"5.jpg\"}, {\"video\": \"6.mp4\", \"image\": \"6.jpg\"}, {\"video\": \"7.mp4\", \"image\": \"7.jpg\"}, {\"video\": \"8.mp4\", \"image\": \"8.jpg\"}, {\"video\": \"9.mp4\", \"image\": \"9.jpg\"}, {\"video\": \"10.mp4\", \"image\": \"10.jpg\"}, {\"video\": \"11.mp4\", \"image\": \"11.jpg\"}, {\"video\": \"12.mp4\", \"image\": \"12.jpg\"}, {\"video\": \"13.mp4\", \"image\": \"13.jpg\"}, {\"video\": \"14.mp4\", \"image\": \"14.jpg\"}, {\"video\": \"15.mp4\", \"image\": \"15.jpg\"}, {\"video\": \"16.mp4\", \"image\": \"16.jpg\"}, {\"video\": \"17.mp4\", \"image\": \"17.jpg\"}, {\"video\": \"18.mp4\", \"image\": \"18.jpg\"}, {\"video\": \"19.mp4\", \"image\": \"19.jpg\"}, {\"video\": \"20.mp4\", \"image\": \"20.jpg\"}, {\"video\": \"21.mp4\", \"image\": \"21.jpg\"}, {\"video\": \"22.mp4\", \"image\": \"22.jpg\"}, {\"video\": \"23.mp4\", \"image\": \"23.jpg\"}, {\"video\": \"24.mp4\", \"image\": \"24.jpg\"}, {\"video\": \"25.mp4\", \"image\": \"25.jpg\"}, {\"video\": \"26.mp4\", \"image\": \"26.jpg\"}, {\"video\": \"27.mp4\", \"image\": \"27.jpg\"}, {\"video\": \"28.mp4\", \"image\": \"28.jpg\"}, {\"video\": \"29.mp4\", \"image\": \"29.jpg\"}, {\"video\": \"30.mp4\", \"image\": \"30.jpg\"}, {\"video\": \"31.mp4\", \"image\": \"31.jpg\"}, {\"video\": \"32.mp4\", \"image\": \"32.jpg\"}, {\"video\": \"33.mp4\", \"image\": \"33.jpg\"}, {\"video\": \"34.mp4\", \"image\": \"34.jpg\"}, {\"video\": \"35.mp4\", \"image\": \"35.jpg\"}, {\"video\": \"36.mp4\", \"image\": \"36.jpg\"}, {\"video\": \"37.mp4\", \"image\": \"37.jpg\"}, {\"video\": \"38.mp4\", \"image\": \"38.jpg\"}, {\"video\": \"39.mp4\", \"image\": \"39.jpg\"}, {\"video\": \"40.mp4\", \"image\": \"40.jpg\"}, {\"video\": \"41.mp4\", \"image\": \"41.jpg\"}, {\"video\": \"42.mp4\", \"image\": \"42.jpg\"}, {\"video\": \"43.mp4\", \"image\": \"43.jpg\"}, {\"video\": \"44.mp4\", \"image\": \"44.jpg\"}, {\"video\": \"45.mp4\", \"image\": \"45.jpg\"}, {\"video\": \"46.mp4\", \"image\": \"46.jpg\"}, {\"video\": \"47.mp4\", \"image\": \"47.jpg\"}, {\"video\": \"48.mp4\", \"image\": \"48.jpg\"}, {\"video\": \"49.mp4\", \"image\": \"49.jpg\"}, {\"video\": \"50.mp4\", \"image\": \"50.jpg\"}, {\"video\": \"51.mp4\", \"image\": \"51.jpg\"}, {\"video\": \"52.mp4\", \"image\": \"52.jpg\"}, {\"video\": \"53.mp4\", \"image\": \"53.jpg\"}, {\"video\": \"54.mp4\", \"image\": \"54.jpg\"}, {\"video\": \"55.mp4\", \"image\": \"55.jpg\"}, {\"video\": \"56.mp4\", \"image\": \"56.jpg\"}, {\"video\": \"57.mp4\", \"image\": \"57.jpg\"}, {\"video\": \"58.mp4\", \"image\": \"58.jpg\"}, {\"video\": \"59.mp4\", \"image\": \"59.jpg\"}, {\"video\": \"60.mp4\", \"image\": \"60.jpg\"}, {\"video\": \"61.mp4\", \"image\": \"61.jpg\"}, {\"video\": \"62.mp4\", \"image\": \"62.jpg\"}, {\"video\": \"63.mp4\", \"image\": \"63.jpg\"}, {\"video\": \"64.mp4\", \"image\": \"64.jpg\"}, {\"video\": \"65.mp4\", \"image\": \"65.jpg\"}, {\"video\": \"66.mp4\", \"image\": \"66.jpg\"}, {\"video\": \"67.mp4\", \"image\": \"67.jpg\"}, {\"video\": \"68.mp4\", \"image\": \"68.jpg\"}, {\"video\": \"69.mp4\", \"image\": \"69.jpg\"}, {\"video\": \"70.mp4\", \"image\": \"70.jpg\"}, {\"video\": \"71.mp4\", \"image\": \"71.jpg\"}, {\"video\": \"72.mp4\", \"image\": \"72.jpg\"}, {\"video\": \"73.mp4\", \"image\": \"73.jpg\"}, {\"video\": \"74.mp4\", \"image\": \"74.jpg\"}, {\"video\": \"75.mp4\", \"image\": \"75.jpg\"}, {\"video\": \"76.mp4\", \"image\": \"76.jpg\"}, {\"video\": \"77.mp4\", \"image\": \"77.jpg\"}, {\"video\": \"78.mp4\", \"image\": \"78.jpg\"}, {\"video\": \"79.mp4\", \"image\": \"79.jpg\"}, {\"video\": \"80.mp4\", \"image\": \"80.jpg\"}, {\"video\": \"81.mp4\", \"image\": \"81.jpg\"}, {\"video\": \"82.mp4\", \"image\": \"82.jpg\"}, {\"video\": \"83.mp4\", \"image\": \"83.jpg\"}, {\"video\": \"84.mp4\", \"image\": \"84.jpg\"}, {\"video\": \"85.mp4\", \"image\": \"85.jpg\"}, {\"video\": \"86.mp4\", \"image\": \"86.jpg\"}, {\"video\": \"87.mp4\", \"image\": \"87.jpg\"}, {\"video\": \"88.mp4\", \"image\": \"88.jpg\"}, {\"video\": \"89.mp4\", \"image\": \"89.jpg\"}, {\"video\": \"90.mp4\", \"image\": \"90.jpg\"}, {\"video\": \"91.mp4\", \"image\": \"91.jpg\"}, {\"video\": \"92.mp4\", \"image\": \"92.jpg\"}, {\"video\": \"93.mp4\", \"image\": \"93.jpg\"}, {\"video\": \"94.mp4\", \"image\": \"94.jpg\"}, {\"video\": \"95.mp4\", \"image\": \"95.jpg\"}, {\"video\": \"96.mp4\", \"image\": \"96.jpg\"}, {\"video\": \"97.mp4\", \"image\": \"97.jpg\"}, {\"video\": \"98.mp4\", \"image\": \"98.jpg\"}, {\"video\": \"99.mp4\", \"image\": \"99.jpg\"}, {\"video\": \"100.mp4\", \"image\": \"100.jpg\"}, {\"video\": \"101.mp4\", \"image\": \"101.jpg\"}, {\"video\": \"102.mp4\", \"image\": \"102.jpg\"}, {\"video\": \"103.mp4\", \"image\": \"103.jpg\"}, {\"video\": \"104.mp4\", \"image\": \"104.jpg\"}, {\"video\": \"105.mp4\", \"image\": \"105.jpg\"}, {\"video\": \"106.mp4\", \"image\": \"106.jpg\"}, {\"video\": \"107.mp4\", \"image\": \"107.jpg\"}, {\"video\": \"108.mp4\", \"image\": \"108.jpg\"}, {\"video\": \"109.mp4\", \"image\": \"109.jpg\"}, {\"video\": \"110.mp4\", \"image\": \"110.jpg\"}, {\"video\": \"111.mp4\", \"image\": \"111.jpg\"}, {\"video\": \"112.mp4\", \"image\": \"112.jpg\"}, {\"video\": \"113.mp4\", \"image\": \"113.jpg\"}, {\"video\": \"114.mp4\", \"image\": \"114.jpg\"}, {\"video\": \"115.mp4\", \"image\": \"115.jpg\"}, {\"video\": \"116.mp4\", \"image\": \"116.jpg\"}, {\"video\": \"117.mp4\", \"image\": \"117.jpg\"}, {\"video\": \"118.mp4\", \"image\": \"118.jpg\"}, {\"video\": \"119.mp4\", \"image\": \"119.jpg\"}, {\"video\": \"120.mp4\", \"image\": \"120.jpg\"}, {\"video\": \"121.mp4\", \"image\": \"121.jpg\"}, {\"video\": \"122.mp4\", \"image\": \"122.jpg\"}, {\"video\": \"123.mp4\", \"image\": \"123.jpg\"}, {\"video\": \"124.mp4\", \"image\": \"124.jpg\"}, {\"video\": \"125.mp4\", \"image\": \"125.jpg\"}, {\"video\": \"126.mp4\", \"image\": \"126.jpg\"}, {\"video\": \"127.mp4\", \"image\": \"127.jpg\"}, {\"video\": \"128.mp4\", \"image\": \"128.jpg\"}, {\"video\": \"129.mp4\", \"image\": \"129.jpg\"}, {\"video\": \"130.mp4\", \"image\": \"130.jpg\"}, {\"video\": \"131.mp4\", \"image\": \"131.jpg\"}, {\"video\": \"132.mp4\", \"image\": \"132.jpg\"}, {\"video\": \"133.mp4\", \"image\": \"133.jpg\"}, {\"video\": \"134.mp4\", \"image\": \"134.jpg\"}, {\"video\": \"135.mp4\", \"image\": \"135.jpg\"}, {\"video\": \"136.mp4\", \"image\": \"136.jpg\"}, {\"video\": \"137.mp4\", \"image\": \"137.jpg\"}, {\"video\": \"138.mp4\", \"image\": \"138.jpg\"}, {\"video\": \"139.mp4\", \"image\": \"139.jpg\"}, {\"video\": \"140.mp4\", \"image\": \"140.jpg\"}, {\"video\": \"141.mp4\", \"image\": \"141.jpg\"}, {\"video\": \"142.mp4\", \"image\": \"142.jpg\"}, {\"video\": \"143.mp4\", \"image\": \"143.jpg\"}, {\"video\": \"144.mp4\", \"image\": \"144.jpg\"}, {\"video\": \"145.mp4\", \"image\": \"145.jpg\"}, {\"video\": \"146.mp4\", \"image\": \"146.jpg\"}, {\"video\": \"147.mp4\", \"image\": \"147.jpg\"}, {\"video\": \"148.mp4\", \"image\": \"148.jpg\"}, {\"video\": \"149.mp4\", \"image\": \"149.jpg\"}, {\"video\": \"150.mp4\", \"image\": \"150.jpg\"}, {\"video\": \"151.mp4\", \"image\": \"151.jpg\"}, {\"video\": \"152.mp4\", \"image\": \"152.jpg\"}, {\"video\": \"153.mp4\", \"image\": \"153.jpg\"}, {\"video\": \"154.mp4\", \"image\": \"154.jpg\"}, {\"video\": \"155.mp4\", \"image\": \"155.jpg\"}, {\"video\": \"156.mp4\", \"image\": \"156.jpg\"}, {\"video\": \"157.mp4\", \"image\": \"157.jpg\"}, {\"video\": \"158.mp4\", \"image\": \"158.jpg\"}, {\"video\": \"159.mp4\", \"image\": \"159.jpg\"}, {\"video\": \"160.mp4\", \"image\": \"160.jpg\"}, {\"video\": \"161.mp4\", \"image\": \"161.jpg\"}, {\"video\": \"162.mp4\", \"image\": \"162.jpg\"}]}";

        mLocalVideoMeiNvConfig = gson.fromJson(json, VideoMeiNvConfig.class);



        return mLocalVideoMeiNvConfig.getMeiNvVideos();
    }

    public void requestMeiNvVideos(Context context) {

        try {

            // The application context is captured here because the callback runs after this method
            // returns and must not keep an activity alive.
            final Context cxt = context.getApplicationContext();

            String url = "http://cdn.media-store.example/video/videosData.json";
            Log.v("xxxxx", "MeiNvVideoManager requestMeiNvVideos url:" + url);

            OkHttpUtils.getInstance().getAsyn(url, new OkHttpUtils.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.v("xxxxx", "MeiNvVideoManager requestMeiNvVideos success result=" + result);
                    // An empty body leaves both the stored copy and the playlist untouched.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    // The raw encrypted text is compared with the copy stored last time, so
                    // decrypting, merging and refreshing only happen when the payload changes.
                    String cacheResult = BrowserSPUtil.getMeiNvVideoConfig(cxt);
                    if (result.equals(cacheResult)) {
                        return;
                    }

                    String json = AESUtil.aesDecrypt(result, "YOUR_AES_KEY");
                    Log.v("xxxxx", "MeiNvVideoManager requestMeiNvVideos success json:" + json);

                    // The time and the raw payload are stored before parsing, so a payload that
                    // later fails to parse still matches the stored copy and is skipped on the
                    // next request.
                    BrowserSPUtil.setMeinvVideoConfigLastRequestTime(cxt,
                            System.currentTimeMillis());

                    BrowserSPUtil.setMeiNvVideoConfig(cxt, result);

                    Gson gson = new Gson();
                    VideoMeiNvConfig configServer = gson.fromJson(json, VideoMeiNvConfig
                            .class);

                    // 从服务器上更新本地的视频数据
                    updateLocalMeiNvVideosFromSever(cxt,configServer);

                    // Rebuilds the in-memory list from what the merge just stored and resets the
                    // position to -1.
                    refleshLocalVideoConfig(cxt);
                }

                @Override
                public void failed(Call call, IOException e) {
                    Log.v("xxxxx", "MeiNvVideoManager requestMeiNvVideos failed e:" + e.toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads videosData.json from the app assets, decrypts it with the same key and logs the
     * result; no state is changed.
     */
    public void testDecode(Context context) {
        String json = CommonUtils.getJsonFromAsset("videosData.json", context);

        String jsonRet = AESUtil.aesDecrypt(json, "YOUR_AES_KEY");

        Log.v("xxxxx","MeiNvVideoManager decode json:" + jsonRet);
    }

    public VideoResource getNextMeinvVideo(Context context) {

        Context cxt = context.getApplicationContext();

        // The position is reloaded from storage each call, so a value written by setCurrentIndex
        // from anywhere is honoured.
        mCurrentIndex = BrowserSPUtil.getLocalVideoMeinvIndex(cxt);
        ArrayList<VideoResource> videos = getLocalMeiNvVideo();
        // Lists of five or fewer entries yield no next video, since the first five slots are the
        // prefetched ones.
        if (videos.size() <= 5) {
            return null;
        }

        // Example with 20 entries: a stored position of 14 returns entry 19; a position of 15
        // gives 20, which triggers the rebuild and sets the position to 0.
        if (mCurrentIndex + 5 >= videos.size()) {
            // 会重新生成一个新的videos
            refleshLocalVideoConfig(cxt);
            setCurrentIndex(cxt, 0);
        }

        // With a stored position of -1 this returns entry 4. After the rebuild branch,
        // mCurrentIndex is 0, so entry 5 of the list read at the start of this call is returned.
        return videos.get(mCurrentIndex + 5);
    }

    /**
     * Always reads the persisted value and overwrites the field with it, so the field never
     * outranks storage.
     */
    public int getCurrentIndex(Context context) {
        mCurrentIndex = BrowserSPUtil.getLocalVideoMeinvIndex(context.getApplicationContext());
        return mCurrentIndex ;
    }


    public void setCurrentIndex(Context context, int currentIndex) {

        // -1 is the lowest accepted value and means no entry is in use yet; anything lower is
        // ignored without persisting.
        if (currentIndex < -1) {
            return;
        }

        Context cxt = context.getApplicationContext();

        mCurrentIndex = currentIndex;

        BrowserSPUtil.setLocalVideoMeinvIndex(cxt, mCurrentIndex);
    }

    /**
     * 从服务器上更新本地的视频信息
     * 注意：服务器上的视频数据量可能大于本地的视频数据量
     * @param context
     * @param videoMeiNvConfig
     */
    private void updateLocalMeiNvVideosFromSever(Context context,
                                                 VideoMeiNvConfig videoMeiNvConfig) {
        // Merges the server list into the stored one: with nothing stored, the server list is
        // shuffled and used whole; with a longer server list only its extra tail is appended
        // before reshuffling; otherwise nothing is written or prefetched.
        Gson gson = new Gson();
        Log.v("xxxxx", "MeiNvVideoManager updateLocalMeiNvVideosFromSever config:" + gson.toJson
                (videoMeiNvConfig));

        // Must be set before readLocalMeiNvVideos, which decrypts through mContext rather than its
        // own argument.
        mContext = context.getApplicationContext();

        VideoMeiNvConfig configServer = videoMeiNvConfig;
        if (configServer != null) {
            ArrayList<VideoResource> videosServer = configServer.getMeiNvVideos();
            ArrayList<VideoResource> videosLocal = readLocalMeiNvVideos(mContext);
            // A config without a video list leaves the stored list unchanged.
            if (videosServer == null) {
                return;
            }

            VideoMeiNvConfig videoMeiNvConfigLocal = new VideoMeiNvConfig();
            if (videosLocal == null) {
                // Shuffles the server list in place, so the config object parsed in the callback
                // is reordered too.
                Collections.shuffle(videosServer);
                // 如果本地没有缓存过数据做乱序处理
                videoMeiNvConfigLocal.setMeiNvVideos(videosServer);
            } else {
                // New entries are found by position, not by content. Example: 163 stored and 170
                // from the server appends server entries 163 to 169, then shuffles all 170.
                if (videosServer.size() > videosLocal.size()) {
                    // 只更新新扩充的数据
                    ArrayList<VideoResource> newArray = new ArrayList<>();
                    for (int i = videosLocal.size(); i < videosServer.size(); i++) {
                        newArray.add(videosServer.get(i));
                    }

                    videosLocal.addAll(newArray);

                    // 做个乱序处理
                    Collections.shuffle(videosLocal);

                    videoMeiNvConfigLocal.setMeiNvVideos(videosLocal);

                } else {
                    // 不大于本地缓存的size，说明没有新增数据了
                    return;
                }
            }

            // The merged list is stored encrypted with the same key the readers use, replacing the
            // previous list.
            String localVideos = gson.toJson(videoMeiNvConfigLocal);
            Log.v("xxxxx", "MeiNvVideoManager handlerFirstPrepareVideos localVideos:" + localVideos);
            // 加密
            String localVideosEncrypt = AESUtil.aesEncrypt(localVideos, "YOUR_AES_KEY");
            BrowserSPUtil.setMeiNvVideoLocal(mContext,localVideosEncrypt);

            // 获取本地更新需要进行缓存的前5个视频数据(只缓存没有缓存过的)
            if (videoMeiNvConfigLocal.getMeiNvVideos().size() >= 5) {
                handlerFirstPrepareVideos(0,5,videoMeiNvConfigLocal.getMeiNvVideos());
            } else {
                handlerFirstPrepareVideos(0,videoMeiNvConfigLocal.getMeiNvVideos().size(), videoMeiNvConfigLocal.getMeiNvVideos());
            }
        }
    }


    /**
     * 从本地的缓存数据中读取本地数据
     * 注意：把之前用过的数据移到末尾
     * 使用AES加解密算法
     *
     * @param context
     */
    public VideoMeiNvConfig updateLocalMeinvVideoFromUser(Context context) {
        // Loads the stored encrypted list. Position -1 means first use: the list is returned as
        // stored and its first five entries are prefetched. Otherwise the list is rotated past the
        // last used entry, saved back and returned.
        mContext = context.getApplicationContext();

        mCurrentIndex = getCurrentIndex(mContext);
        // Only the stored value is repaired here; mCurrentIndex keeps the old value for the rest
        // of this call.
        if (mCurrentIndex < -1) {
            setCurrentIndex(mContext, 0);
        }

        String videoConfig = BrowserSPUtil.getMeiNvVideoLocal(mContext);
        String videoConfigDecrypt = AESUtil.aesDecrypt(videoConfig,"YOUR_AES_KEY");

        // An empty decrypt, such as when nothing has been stored yet, returns null, and
        // getLocalMeiNvVideo then falls back to the built-in list.
        if (!TextUtils.isEmpty(videoConfigDecrypt)) {
            // 缓存过数据

            VideoMeiNvConfig videoMeiNvConfig = new Gson().fromJson(videoConfigDecrypt, VideoMeiNvConfig
                    .class);

            if (mCurrentIndex == -1) {
                // 说明第一次进行缓存色情的视频

                int videoCount = 5;
                // videoCount is not clamped here; prepareVideos stops at the end of a shorter
                // list.
                handlerFirstPrepareVideos(0,videoCount,videoMeiNvConfig.getMeiNvVideos());

                return videoMeiNvConfig;
            }

            // 已经使用过这个功能了
            mCurrentIndex++;

            // mCurrentIndex was advanced first so that the last used entry itself moves to the
            // back, not to the front.
            ArrayList<VideoResource> videos = videoMeiNvConfig.getMeiNvVideos();

            // 把之前的数据移到末尾
            if (mCurrentIndex < videos.size()) {

                ArrayList<VideoResource> frontVideos = new ArrayList<>();
                ArrayList<VideoResource> backVideos = new ArrayList<>();

                for (int i = mCurrentIndex; i < videos.size(); i ++) {
                    backVideos.add(videos.get(i));
                }

                for (int i = 0; i < mCurrentIndex; i++) {
                    frontVideos.add(videos.get(i));
                }
                // The rotation writes into the same list object the config holds, so serializing
                // the config below saves the new order.
                videos.clear();
                videos.addAll(backVideos);
                videos.addAll(frontVideos);


                String newLocalConfig = new Gson().toJson(videoMeiNvConfig);
                // AES加密
                String encrypt = AESUtil.aesEncrypt(newLocalConfig, "YOUR_AES_KEY");
                BrowserSPUtil.setMeiNvVideoLocal(mContext,encrypt);


                int videoCount = 5;
                if (videoMeiNvConfig.getMeiNvVideos().size() >= videoCount) {
                    handlerFirstPrepareVideos(0,videoCount,videoMeiNvConfig.getMeiNvVideos());
                } else {
                    handlerFirstPrepareVideos(0,videoMeiNvConfig.getMeiNvVideos().size(), videoMeiNvConfig.getMeiNvVideos());
                }
                return videoMeiNvConfig;
            }
            // If the advanced position reaches the list size, null is returned and the stored list
            // is left as it was.
            return null;
        }

        return null;
    }

    /**
     * Queues a background preload for each entry in [start, end) whose full URL the proxy has not
     * cached yet; end past the list size is cut off by the break below.
     */
    private void prepareVideos(Context context, int start, int end, ArrayList<VideoResource> videos) {
        LogUtils.v("xxxx", "MeiNvVideoManager prepareVideos start:" + start + " end:" + end);

        if (videos == null) {
            return;
        }

        // Preloading only runs on API level 19 or newer; on older devices this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            HttpProxyCacheServer proxy = APPAplication.getProxy(mContext);

            List<String> urls = new ArrayList<>();
            for (int i = start; i < end; i++) {
                if (i >= videos.size()) {
                    break;
                }

                VideoResource videoResource = videos.get(i);
                // The URL is a fixed host path plus the entry's video file name, so entries must
                // hold bare file names.
                String fullUrl = "http://cdn.videohost.example/video/" + videoResource.getVideo();

                LogUtils.v("xxxx", "qiniu cacheVideo fullUrl:" + fullUrl);
                if (!proxy.isCached(fullUrl)) {
                    urls.add(fullUrl);

                    proxy.preLoad(fullUrl, 100);
                    LogUtils.v("xxxx", "MeiNvVideoManager prepareVideos preLoad fullUrl:" + fullUrl);
                }
            }
        }
    }

    /**
     * Decrypts and parses the stored list and returns its videos, or null when nothing parses;
     * Gson returns null for empty input.
     */
    private ArrayList<VideoResource> readLocalMeiNvVideos(Context context) {

        Context cxt = context.getApplicationContext();

        String videoConfig = BrowserSPUtil.getMeiNvVideoLocal(mContext);
        String videoConfigDecrypt = AESUtil.aesDecrypt(videoConfig,"YOUR_AES_KEY");

        VideoMeiNvConfig videoMeiNvConfig = new Gson().fromJson(videoConfigDecrypt,
                VideoMeiNvConfig.class);
        if (videoMeiNvConfig != null) {
            return videoMeiNvConfig.getMeiNvVideos();
        }

        return null;
    }


    /**
     * Queues the range rather than preloading directly, so prepareVideos always runs on mHandler's
     * thread whichever thread calls this.
     */
    private void handlerFirstPrepareVideos(int start, int end, ArrayList<VideoResource>
            meiNvVideos) {
        Log.v("xxxxx", "MeiNvVideoManager handlerFirstPrepareVideos");
        Message msg = new Message();
        msg.what = FIRST_PREPARE_VIDEOS;
        // The list object itself is queued, not a copy, so changes made to it before the message
        // is handled are seen by prepareVideos.
        msg.obj = meiNvVideos;
        msg.arg1 = start;   // 需要处理的startIndex
        msg.arg2 = end;     // 需要处理的endIndex

        mHandler.sendMessage(msg);
    }

    private void firstPrepareVideos(Message msg) {
        Log.v("xxxxx", "MeiNvVideoManager firstPrepareVideos");
        // The cast matches what handlerFirstPrepareVideos puts in obj, the only sender of this
        // message code.
        ArrayList<VideoResource> meiNvVideos = (ArrayList<VideoResource>) msg.obj;

        int start = msg.arg1;
        int end = msg.arg2;

        prepareVideos(mContext, start, end, meiNvVideos);
    }


    /**
     * Opens the detail's URL through AppUtil.openBrowser; no empty check is done here.
     */
    public void handleActionDownload(Context context, VideoResourceDetail videoResourceDetail) {

        String url = videoResourceDetail.getUrl();
        AppUtil.openBrowser(context, url);
    }

    public void handleActionJump(Context context, VideoResourceDetail videoResourceDetail) {

        String packageName = videoResourceDetail.getPackageName();
        String videoUrl = videoResourceDetail.getUrl();

        // An empty URL stops here; an empty package name is still passed to AppUtil.openApp.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        AppUtil.openApp(context, packageName, videoUrl);
    }

}
