/*
 * Service that starts an APK download through UpgradeManager as soon as it is created and exposes
 * itself to bound clients through UpgradeBinder. The download begins in onCreate, so it runs once
 * per service instance whether the service is started or bound. Later start commands only log.
 */
package com.qu.browser.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.base.common.utils.LogUtils;
import com.qu.browser.manager.UpgradeManager;

public class UpgradeService extends Service {

    private UpgradeBinder mUpgradeBinder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.v("UpgradeService", "onBind");
        return mUpgradeBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.v("UpgradeService", "onCreate");
        mUpgradeBinder = new UpgradeBinder();
        checkDownload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtils.v("UpgradeService", "onStartCommand");
        // A recreated service runs onCreate again, which starts another checkDownload.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.v("UpgradeService", "onDestroy");
        super.onDestroy();
    }

    public void checkDownload() {
        LogUtils.v("UpgradeService", "checkDownload");
        UpgradeManager.getInstance().downloadApk(this, null);
    }

    public class UpgradeBinder extends Binder {
        public UpgradeService getService() {
            return UpgradeService.this;
        }
    }
}
