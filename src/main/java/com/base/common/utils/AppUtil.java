/*
 * Reads app metadata from the PackageManager and launches view intents for urls. The lookup
 * helpers swallow NameNotFoundException and return an empty or null value. The launch helpers add
 * NEW_TASK so any Context, not only an Activity, can start them. openApp checks that the app is
 * installed first and reuses openBrowser as its fallback.
 */
package com.base.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class AppUtil {

    /**
     * Returns "" rather than null when the app's own package cannot be found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns null when the manifest has no meta-data block or no such key; a value the manifest
     * declares as a number is not a String, so getString also returns null for it.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no app can handle the url; nothing here catches
        // it.
        context.startActivity(intent);
    }

    /** Opens the url in the given app; falls back to the browser when it is not installed. */
    public static void openApp(Context context, String packageName, String url) {
        if (!CommonUtils.isPackageInstalled(context, packageName)) {
            openBrowser(context, url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pinning the package skips the system chooser and sends the url straight to that app.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The last path segment of a url, without its query. */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
