/*
 * Changes the status bar's appearance: the color goes through CommonUtils, and the icon tone flips
 * one flag in the decor view's system UI bits while leaving the other bits untouched.
 */
package com.base.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        CommonUtils.setStatusBarColor(activity, color);
    }

    /** Dark icons on a light status bar. */
    public static void setDarkMode(Activity activity) {
        // The light status bar flag exists from API 23 on; on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Light icons on a dark status bar. */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Clearing only this bit with & ~flag keeps any fullscreen or layout flags that are
            // already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
