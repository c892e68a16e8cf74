/*
 * Background service that, on every start command, loads cached configuration and refreshes stale
 * data through several manager singletons: browser and video settings, ad configuration, two feeds
 * gated on a config file, fund data and video resources. Most steps compare the current time with
 * a stored last-request time and request new data only when the cache is empty or old enough. It
 * returns START_STICKY so the system recreates it after it is killed. onBind returns null, so it
 * cannot be bound.
 */
package com.qu.browser.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ad.manager.AdConfigManager;
import com.base.common.utils.FileUtils;
import com.base.common.utils.LogUtils;
import com.base.config.Config;
import com.qu.browser.R;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.FundManager;
import com.qu.browser.manager.MeiNvVideoManager;
import com.qu.browser.manager.MoushManager;
import com.qu.browser.manager.StockManager;
import com.qu.browser.manager.VideoResourceManager;
import com.qu.browser.utils.BrowserSPUtil;

public class BrowserService extends Service {

    public static final String CHANNEL_ID_STRING = "BrowserService";

    /**
     * The process id doubles as the foreground notification id.
     */
    private final int PID = android.os.Process.myPid();

    public static final int HANDLE_DOWNLOAD = 1;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.v("xxxxx", "BrowserService onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.v("xxxxx", "BrowserService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtils.v("xxxxx", "BrowserService onStartCommand");
        // All steps run in this order on the main thread each time the service is started, so
        // every startService call repeats them.
        initBrowserConfig();
        initAdConfig();
        initVideoConfig();
        initMeiNvVideoConfig();
        initMoushiConfig();
        initFundConfig();
        initVideoResourceData();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.v("xxxxx", "BrowserService onDestroy");
        super.onDestroy();
    }

    public void setForeground() {
        // On API 26 and later, creates a low-importance channel and moves the service to the
        // foreground with an empty notification; on older versions it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //SDK 26以上用此方式
            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            startForeground(PID, notification);
        }
    }

    private void initBrowserConfig() {
        // The cached JSON only decides whether a request is needed; BrowserManager loads its
        // configuration from the context itself.
        String configJson = BrowserSPUtil.getBrowserConfig(getApplicationContext());
        BrowserManager.getInstance().initBrowserConfig(getApplicationContext());
        long now = System.currentTimeMillis();
        long last = BrowserSPUtil.getBrowserConfigLastRequestTime(getApplicationContext());
        long seperateTime = now - last;
        Log.v("xxxx","BrowserService initBrowserConfig seperateTime:" + seperateTime);
        // 21600000 ms is six hours. A request made one hour ago gives 3600000, so a new request is
        // made only if the cache is empty.
        if(TextUtils.isEmpty(configJson) || seperateTime > 21600000L) {
            BrowserManager.getInstance().requestBrowserConfig(this);
        }
    }

    private void initAdConfig() {
        AdConfigManager.getInstance().init(getApplicationContext(), "http://www.browser-api.example/browser/getAdConfig");
    }

    private void initVideoConfig() {
        String configJson = BrowserSPUtil.getVideoConfig(getApplicationContext());
        // The cached video JSON is handed over first so data is available at once, even when a
        // fresh request follows. Staleness is measured against the browser config's last-request
        // time.
        BrowserManager.getInstance().initVideoConfig(configJson);
        long now = System.currentTimeMillis();
        long last = BrowserSPUtil.getBrowserConfigLastRequestTime(getApplicationContext());
        long seperateTime = now - last;
        if(TextUtils.isEmpty(configJson) || seperateTime > 21600000L) {
            BrowserManager.getInstance().requestVideos(this);
        }
    }

    private void initMeiNvVideoConfig() {
        // Both feed refreshes are skipped entirely unless the file at Config.USE_CONFIG_FILE
        // exists.
        boolean isRegisterFileExist = FileUtils.isFileExist(Config.USE_CONFIG_FILE);
        Log.v("xxxx","BrowserService initMeiNvVideoConfig isRegisterFileExist:" + isRegisterFileExist);
        if(!isRegisterFileExist) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = BrowserSPUtil.getMeinvVideoConfigLastRequestTime(getApplicationContext());
        long seperateTime = now - last;
        Log.v("xxxx","BrowserService initMeiNvVideoConfig seperateTime:" + seperateTime);
        if(seperateTime > 21600000L) {
            MeiNvVideoManager.getInstance().requestMeiNvVideos(this);
        } else {
            // Within six hours, the local copy is updated without a network request.
            MeiNvVideoManager.getInstance().updateLocalMeinvVideoFromUser(this);
        }
    }

    private void initMoushiConfig() {
        boolean isRegisterFileExist = FileUtils.isFileExist(Config.USE_CONFIG_FILE);
        Log.v("xxxx","BrowserService initMoushiConfig isRegisterFileExist:" + isRegisterFileExist);
        if(!isRegisterFileExist) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = BrowserSPUtil.getMoushiConfigLastRequestTime(getApplicationContext());
        long seperateTime = now - last;
        Log.v("xxxx","BrowserService initMoushiConfig seperateTime:" + seperateTime);
        Log.v("xxxx","BrowserService initMoushiConfig Config.MAX_CYCLE:" + Config.MAX_CYCLE);
        // Here the interval comes from Config.MAX_CYCLE, and one check gates both the moushi and
        // stock requests.
        if(seperateTime > Config.MAX_CYCLE) {
            Log.v("xxxx","BrowserService initMoushiConfig seperateTime > Config.MAX_CYCLE");
            MoushManager.getInstance().requestMoushiJson(this);
            StockManager.getInstance().requestStockJson(this, null);
        }
    }

    private void initFundConfig() {
        FundManager.getInstance().init(getApplicationContext());
    }

    private void initVideoResourceData() {
        VideoResourceManager.getInstance().init(getApplicationContext());
    }
}
