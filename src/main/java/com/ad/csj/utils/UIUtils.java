/*
 * Converts a context's display metrics into ad slot sizes: pixel counts are divided by density for
 * dp values and returned raw otherwise.
 */
package com.ad.csj.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for ad slots: express sizes are in dp, getScreenSize is in px.
 */
public class UIUtils {

    /**
     * Width in dp as an unrounded float; for example, 1080 px at density 3.0 gives 360.0.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    /**
     * Returns the screen height in dp, not px, using the same division as the width.
     */
    public static float getHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
