/*
 * Foreground service that starts downloads through the system DownloadManager and reports progress
 * and completion to a listener set by a bound client. A start intent's size, url and file name
 * extras become a DownloadTask handed to DownloadFileManager, and the returned id is kept as the
 * download to poll. A ContentObserver on the downloads provider starts a two-second polling task
 * on one background thread. That task queries DownloadManager and posts the byte counts to the
 * main-thread handler, which calls the listener. Completion and notification clicks arrive through
 * DownloadReceiver, which shares the same listener.
 */
package com.qu.browser.service;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.base.common.utils.LogUtils;
import com.qu.browser.R;
import com.qu.browser.broadcast.DownloadReceiver;
import com.qu.browser.data.DownloadTask;
import com.qu.browser.interfaces.OnDownloadListener;
import com.qu.browser.manager.DownloadFileManager;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadFileService extends Service {

    public static final String CHANNEL_ID_STRING = "DownloadFileService";
    private final int PID = android.os.Process.myPid();
    public static final int HANDLE_DOWNLOAD = 1;
    private static final String BROWSER_URI = "content://downloads/my_downloads";

    private DownloadManager mDownloadManager;
    /**
     * Only the latest download's id is kept, so a later start changes which download polling
     * queries.
     */
    private long mDownloadId;
    private ScheduledExecutorService mScheduledExecutorService;

    private DownloadReceiver mDownLoadBroadcast;
    private DownloadChangeObserver mDownloadObserver;
    private DownloadBinder mDownloadBinder;
    private OnDownloadListener mOnDownloadListener;

    public Handler mDownLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_DOWNLOAD:
                    if(mOnDownloadListener != null) {
                        // arg1 is bytes so far and arg2 the total. Progress is a fraction from 0
                        // to 1: 512000 of 1024000 gives 0.5. The default -1 values fail the check,
                        // so nothing is reported while the size is unknown.
                        if(msg.arg1 >= 0 && msg.arg2 > 0) {
                            float progress = (float)msg.arg1 / msg.arg2;
                            mOnDownloadListener.onProgress(progress);
                        }
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.v("xxxxx", "DownloadFileService onBind");
        // The binder is created in onCreate, before any bind, so clients reach the service through
        // getService to set a listener.
        return mDownloadBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.v("xxxxx", "DownloadFileService onCreate");
        setForeground();
        // The observer is still null here, so nothing is registered yet; startDownload creates and
        // registers it. The receiver is registered now, so broadcasts arrive even before the first
        // download.
        registerContentObserver();
        registerBroadcast();
        mDownloadBinder = new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtils.v("xxxxx", "DownloadFileService onStartCommand");
        // A sticky restart by the system delivers a null intent, so no download starts then.
        if(intent != null) {
            DownloadTask downloadTask = generateDownloadTask(intent);
            startDownload(downloadTask);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.v("xxxxx", "DownloadFileService onDestroy");
        super.onDestroy();
        // The receiver and observer are unregistered, then polling stops and pending handler
        // messages are dropped.
        unregisterBroadcast();
        unregisterContentObserver();
        removeDownload();
    }

    public void setForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //SDK 26以上用此方式
            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            startForeground(PID, notification);
        }
    }

    public void setDownloadListener(OnDownloadListener listener) {
        LogUtils.v("xxxxx", "DownloadFileService setDownloadListener" + " listener:" + listener);
        mOnDownloadListener = listener;
        // A receiver created later picks up the stored listener in registerBroadcast.
        if(mDownLoadBroadcast != null) {
            mDownLoadBroadcast.setDownloadListener(mOnDownloadListener);
        }
    }

    private void registerBroadcast() {
        // The null check makes the calls from onCreate and from each startDownload register the
        // receiver only once; unregisterBroadcast clears the field.
        if(mDownLoadBroadcast == null) {
            mDownLoadBroadcast = new DownloadReceiver();
            mDownLoadBroadcast.setDownloadListener(mOnDownloadListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            registerReceiver(mDownLoadBroadcast, filter);
        }
    }

    private void unregisterBroadcast() {
        if(mDownLoadBroadcast != null) {
            unregisterReceiver(mDownLoadBroadcast);
            mDownLoadBroadcast = null;
        }
    }

    private void registerContentObserver() {
        //注册ContentObserver
        if (mDownloadObserver != null) {
            getContentResolver().registerContentObserver(
                    Uri.parse(BROWSER_URI), false, mDownloadObserver);
        }
    }

    private void unregisterContentObserver() {
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
    }

    private DownloadTask generateDownloadTask(Intent intent) {
        // Size defaults to 0. Only the last path segment of the name is kept, so "a/b.apk" becomes
        // "b.apk" directly under DOWNLOAD_PATH. A missing name gives a path ending in "null".
        long size = intent.getLongExtra("size", 0);
        String url = intent.getStringExtra("url");
        String fileName = intent.getStringExtra("file_name");
        if(fileName != null) {
            fileName = new File(fileName).getName();
        }
        String filePath = DownloadFileManager.DOWNLOAD_PATH + File.separator + fileName;
        return new DownloadTask(size, url, fileName, filePath);
    }

    private void startDownload(DownloadTask downloadTask) {
        LogUtils.v("xxxxx", "DownloadFileService startDownload downloadTask:" + downloadTask.toJson().toString());
        mDownloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        if (mDownloadObserver == null) {
            // The observer's constructor also creates the single-thread scheduler that runs the
            // polling.
            mDownloadObserver = new DownloadChangeObserver();
        }
        mDownloadId = DownloadFileManager.getInstance().downloadFile(this, downloadTask.getUrl(), downloadTask.getFileName(), mDownloadManager);
        downloadTask.setDownloadId(mDownloadId);
        DownloadFileManager.getInstance().addDownloadTask(getApplicationContext(), downloadTask);
        registerContentObserver();
        registerBroadcast();
    }

    /**
     * 利用ContentObserver实现下载进度的实时更新
     *
     */
    private class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Passing the handler makes onChange run on the handler's thread.
            super(mDownLoadHandler);
            if (mScheduledExecutorService == null) {
                mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            LogUtils.v("xxxxx", "DownloadFileService DownloadChangeObserver onChange");
            if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
                // Each change notification schedules the progress task to run at once and then
                // every two seconds.
                mScheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 2,
                        TimeUnit.SECONDS);
            }
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.v("xxxxx", "DownloadFileService progressRunnable run");
            updateProgress();
        }
    };

    /**
     * 主动的刷新下载进度
     */
    private void updateProgress() {
        LogUtils.v("xxxxx", "DownloadFileService updateProgress");
        int[] bytesAndStatus = getBytesAndStatus(mDownloadId);
        mDownLoadHandler.sendMessage(mDownLoadHandler.obtainMessage(HANDLE_DOWNLOAD,
                bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * 根据downloadId获取当前下载状态<br>
     *
     * @return int[0]当前进度值 int[1]总大小 int[2]状态
     */
    private int[] getBytesAndStatus(long downloadId) {
        // These defaults are returned when no row matches the id.
        int[] bytesAndStatus = new int[]{
                -1, -1, 0
        };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The status column uses getColumnIndex, which returns -1 instead of throwing when
                // the column is missing.
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    public void removeDownload() {
        // The scheduler is created only while the field is null, so after shutdown onChange
        // schedules nothing more.
        if(mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
            mScheduledExecutorService.shutdown();
        }
        if(mDownLoadHandler != null) {
            mDownLoadHandler.removeCallbacksAndMessages(null);
        }
    }

    public class DownloadBinder extends Binder {
        public DownloadFileService getService() {
            return DownloadFileService.this;
        }
    }
}
