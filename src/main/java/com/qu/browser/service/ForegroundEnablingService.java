/*
 * Short-lived service that, when started, cancels the notification with id 10 and returns
 * START_NOT_STICKY, so the system does not recreate it afterwards. onBind returns null, so it
 * cannot be bound.
 */
package com.qu.browser.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class ForegroundEnablingService extends Service {
    private static final int NOTIFICATION_ID = 10;
    private NotificationManager mNotificationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cancelForegroud();
        return START_NOT_STICKY;
    }

    private void cancelForegroud() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
