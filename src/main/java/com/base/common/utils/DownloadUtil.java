/*
 * Enqueues one URL with the system DownloadManager, saving it into a public external directory.
 * The two-argument constructor derives the file name from the URL through AppUtil and fetches the
 * system service. The four-argument one takes both from the caller. startDownload builds the
 * request from these fields and returns the id that the manager assigns.
 */
package com.base.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.config.Config;

public class DownloadUtil {
    private Context mContext;
    private String mUrl;
    private String fileName;
    private DownloadManager mDownloadManager;

    public DownloadUtil(Context context, String url, String name, DownloadManager downloadManager) {
        mContext = context;
        mUrl = url;
        fileName = name;
        mDownloadManager = downloadManager;
    }

    public DownloadUtil(Context context, String url) {
        mContext = context;
        mUrl = url;
        fileName = AppUtil.getFileName(url);
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long startDownload(String directory) {
        // An empty or null directory falls back to Config.DOWNLOAD_DIR.
        if (TextUtils.isEmpty(directory)) {
            directory = Config.DOWNLOAD_DIR;
        }

        //设置Request对象
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
        //设置下载文件时允许的网络类型：移动网络和WiFi网络
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //下载时不显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        //设置是否在Downloads文件夹中显示下载文件，默认是true
        request.setVisibleInDownloadsUi(true);
        //setTitle和setDescription都是在通知栏显示的
        request.setTitle(fileName);
        request.setDescription("正在下载");
        //漫游时不允许下载
        request.setAllowedOverRoaming(false);
        //设置下载文件的保存路径
        request.setDestinationInExternalPublicDir(directory, fileName);

        //真正进行下载
        long ref = mDownloadManager.enqueue(request);   //开始下载
        // The id identifies this download in later DownloadManager queries or removal.
        return ref;
    }
}
