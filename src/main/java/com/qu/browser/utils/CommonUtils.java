/*
 * Static helpers over Android resources, the PackageManager and precompiled regular expressions.
 * Package lookups catch NameNotFoundException and return null or an empty string, so a missing app
 * is not an error. Each match method returns false for null input.
 */
package com.qu.browser.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The app's helpers on top of the base CommonUtils (whose static members callers reach through this class).
 */
public class CommonUtils extends com.base.common.utils.CommonUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{6}$");
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10 dp
        // at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Seconds as "mm:ss". */
    public static String duration2String(int seconds) {
        // Minutes are not wrapped into hours: 3725 seconds gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, for an unknown package.
            return "";
        }
    }

    /** A message time, shown as the base getDetailTime shows it; none is earlier than the first launch. */
    public static String getDetailTime(long time, long firstLaunchTime) {
        // For example, time 100 with firstLaunchTime 500 is shown as 500, and a later time passes
        // through unchanged; the one-argument call is the base class's.
        return getDetailTime(Math.max(time, firstLaunchTime));
    }

    public static boolean isIPv4Address(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** 6 to 16 letters or digits. */
    public static boolean matchPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** Six digits. */
    public static boolean matchSmsCode(String code) {
        return code != null && SMS_CODE.matcher(code).matches();
    }
}
