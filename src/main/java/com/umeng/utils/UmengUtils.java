/*
 * Static helpers that convert between dp and pixels using the display density, read the screen's
 * pixel width and height, and format the current time as hours and minutes.
 */
package com.umeng.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;

public class UmengUtils {
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        int pxValue;
        try {
            // 获取屏幕密度
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds half up: 15 dp at density 1.5 is 22.5, plus 0.5
            // gives 23 px. On failure the value is returned unscaled.
            pxValue = (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            pxValue = (int) dpValue;
        }
        return pxValue;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        int dpValue;
        try {
            // 获取屏幕密度
            float scale = context.getResources().getDisplayMetrics().density;
            // 100 px at density 3 gives 33.33, plus 0.5 is 33.83, which truncates to 33 dp.
            dpValue = (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
            dpValue = (int) pxValue;
        }
        return dpValue;
    }

    public static int getPhoneWidthPixels(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager the metrics stay unfilled, so the result is 0.
        if (WM != null){
            WM.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (WM != null){
            WM.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeMinute() {
        // Uses the 24-hour clock in the default time zone; five past two in the afternoon prints
        // as 14:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(System.currentTimeMillis());
    }
}
