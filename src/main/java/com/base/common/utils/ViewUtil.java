/*
 * Reports the display size in pixels as a Point, with x as the width and y as the height, taken
 * from the context's resources.
 */
package com.base.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ViewUtil {

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
