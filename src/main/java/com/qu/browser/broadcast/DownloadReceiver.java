/*
 * Handles download-complete broadcasts and passes the finished file's path to a registered
 * listener. One task can be registered directly with addSelfDownloadTask, and a listener with
 * setDownloadListener; both sit in plain fields that must be set before the broadcast arrives. On
 * completion, the intent's download id is first matched against the registered task and otherwise
 * looked up through DownloadFileManager. The listener hears about it only when a task is found,
 * DownloadManager is available and it returns a Uri for that download.
 */
package com.qu.browser.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.base.common.utils.LogUtils;
import com.qu.browser.data.DownloadTask;
import com.qu.browser.interfaces.OnDownloadListener;
import com.qu.browser.manager.DownloadFileManager;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Task registered by addSelfDownloadTask; its id is checked before falling back to the manager
     * lookup.
     */
    private DownloadTask mDownloadTask;
    /**
     * Null until setDownloadListener is called; while it is null, completions are only logged.
     */
    private OnDownloadListener mOnDownloadListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.v("xxxxx","DownloadReceiver onReceive");
        // -1 stands for an intent with no download id and is passed to the task lookup unchanged.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        LogUtils.v("xxxxx","DownLoadBroadcast onReceive action:"+ intent.getAction());
        LogUtils.v("xxxxx","DownLoadBroadcast onReceive downloadId:" + downloadId);
        // Only the completion action is handled; any other action leaves the switch with no
        // effect.
        switch (intent.getAction()){
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                DownloadTask completedDownloadTask = getCompletedDownloadTask(downloadId);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (completedDownloadTask != null && downloadManager!=null) {
                    Uri downIdUri = downloadManager.getUriForDownloadedFile(completedDownloadTask.getDownloadId());
                    // getUriForDownloadedFile returns null unless the download finished
                    // successfully, so a failed download never reaches the listener.
                    if (downIdUri == null){
                        LogUtils.v("xxxxx","DownLoadBroadcast onReceive downIdUri is null");
                        return;
                    }
                    LogUtils.v("xxxxx","DownLoadBroadcast onReceive downIdUri:"+downIdUri.toString()+" mOnDownloadListener:"+mOnDownloadListener);
                    if (downIdUri != null && mOnDownloadListener != null) {
                        LogUtils.v("xxxxx","DownLoadBroadcast onReceive mOnDownloadListener");
                        // The listener receives the task's stored file path, not the Uri from
                        // DownloadManager.
                        mOnDownloadListener.onDownloadFinish(completedDownloadTask.getFilePath());
                    }
                }
        }
    }

    public void addSelfDownloadTask(DownloadTask downloadTask) {
        this.mDownloadTask = downloadTask;
    }

    public void setDownloadListener(OnDownloadListener onDownloadListener) {
        this.mOnDownloadListener = onDownloadListener;
    }

    /**
     * The directly registered task wins when its id matches; otherwise the manager's result, which
     * may be null, is returned.
     */
    private DownloadTask getCompletedDownloadTask(long completedDownloadId) {
        DownloadTask downloadTask = null;
        if (mDownloadTask != null && completedDownloadId == mDownloadTask.getDownloadId()) {
            downloadTask = mDownloadTask;
        } else {
            downloadTask = DownloadFileManager.getInstance().getDownloadData(completedDownloadId);
        }
        return downloadTask;
    }
}
