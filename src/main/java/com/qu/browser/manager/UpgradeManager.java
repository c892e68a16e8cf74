/*
 * Downloads, checks and installs an APK update described by AppDataManager's AppData. prepareDir
 * sets the shared static FILE_PATH to cacheDir/GoodsBrowser/new.apk and must run before anything
 * reads that path, which starts empty. downloadApk and isNewVersionReady call prepareDir
 * themselves, while installApk relies on an earlier call. downloadApk keeps a usable cached APK or
 * replaces it with a fresh download, and installApk hands the file to the system installer.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.base.common.data.AppData;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.FileUtils;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.blankj.utilcode.util.AppUtils;
import com.qu.browser.interfaces.OnDownloadListener;
import com.qu.browser.provider.BrowserFileProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class UpgradeManager {
    public static final String FILE_NAME = "new.apk";
    public static String FILE_PATH = "";

    public static UpgradeManager getInstance() {
        return UpdateManagerHolder.INSTANCE;
    }

    /**
     * Returns without downloading when there is no AppData, no upgrade URL, or the installed
     * version code already reaches the target. The listener is told only after a successful
     * download. Failures and reuse of a cached file produce no callback, and any exception here is
     * printed and swallowed.
     */
    public void downloadApk(final Context context, final OnDownloadListener listener) {
        try {
            prepareDir(context);
            AppData appData = AppDataManager.getInstance().getAppData();
            if (appData == null) {
                return;
            }

            if (TextUtils.isEmpty(appData.getUpgradeUrl())) {
                return;
            }

            if (AppUtils.getAppVersionCode() >= (appData.getUpgradeVersionCode())) {
                return;
            }

            // A cached APK is kept only if it is this app's package, newer than the installed
            // build and at least the target version; otherwise it is deleted so the download
            // starts over.
            if (isApkExist()) {
                AppUtils.AppInfo appInfo = AppUtils.getApkInfo(FILE_PATH);
                if (appInfo != null
                        && AppUtils.getAppPackageName().equals(appInfo.getPackageName())
                        && AppUtils.getAppVersionCode() < appInfo.getVersionCode()
                        && appData.getUpgradeVersionCode() <= appInfo.getVersionCode()) {
                    return;
                } else {
                    removeApk(context);
                }
            }

            LogUtils.v("UpgradeManager", "downloadApk url:"+appData.getUpgradeUrl());
            OkHttpUtils.getInstance().downloadFile(appData.getUpgradeUrl(), FILE_PATH, new OkHttpUtils.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    LogUtils.v("UpgradeManager", "downloadApk success");
                    if (listener != null) {
                        listener.onDownloadFinish(FILE_PATH);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    LogUtils.v("UpgradeManager", "downloadApk failed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when the cached APK parses, has this app's package name and a higher version code
     * than the installed build; the target version from AppData is not consulted here.
     */
    public boolean isNewVersionReady(final Context context) {
        prepareDir(context);
        if (isApkExist()) {
            AppUtils.AppInfo appInfo = AppUtils.getApkInfo(FILE_PATH);
            if (appInfo != null) {

                if (!AppUtils.getAppPackageName().equals(appInfo.getPackageName())) {
                    return false;
                }

                if (AppUtils.getAppVersionCode() < appInfo.getVersionCode()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates the parent directory only when both the APK and its directory are missing; errors
     * are printed, not thrown.
     */
    public void prepareDir(Context context) {
        try {
            FILE_PATH = context.getCacheDir() + File.separator +"GoodsBrowser" + "/" + FILE_NAME;
            File file = new File(FILE_PATH);
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    FileUtils.createSDDir(file.getParent());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isApkExist() {
        File file = new File(FILE_PATH);
        LogUtils.v("UpgradeManager", "isApkExist "+file.exists() + " path="+file.getPath());
        return file.exists();
    }

    private void removeApk(Context context) {
        LogUtils.v("xxxxx", "removeApk");
        File file = new File(FILE_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

    public void installApk(Context context) {
        final Context appContext = context.getApplicationContext();
        File file = new File(FILE_PATH);
        LogUtils.v("xxxxx", "installApk filePath:"+file.getPath());
        if (!file.exists()) {
            LogUtils.v("xxxxx", "installApk file is not exist");
            return;
        }

        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= 24) {
            String packageName = appContext.getPackageName();
            String authority = new StringBuilder(packageName).append(".").append("BrowserFileProvider").toString();
            LogUtils.v("xxxxx", "installApk authority:"+authority);
            uriForFile = BrowserFileProvider.getUriForFile(appContext, authority, file);
        } else {
            uriForFile = Uri.fromFile(file);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

    // 单例模式
    private static class UpdateManagerHolder {
        private static UpgradeManager INSTANCE = new UpgradeManager();
    }
}
