/*
 * Independent static helpers used across the app. They cover process and package queries,
 * clipboard and soft keyboard, URL checks and completion, and status bar styling. They also cover
 * date and time formatting, reading assets, device identifiers and random numbers. None of them
 * keeps state between calls beyond the constants NET and ONE_DAY. Each call builds its own
 * formatter, so concurrent callers share no SimpleDateFormat.
 */
package com.base.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.base.common.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static String TAG;
    /**
     * Milliseconds per day, 86,400,000, used by getDate. It is a public non-final static, so
     * changing it changes getDate's result.
     */
    public static long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * Domain endings that make isUrl accept a string on their own, compared case-insensitively.
     */
    private static String[] NET = new String[]{
            ".com", ".cn", ".net", ".org", ".us", ".hk", ".info"
    };

    /**
     * 判断是否为主进程
     */
    public static boolean isMainProcess(Application application) {
        // Only the default process has exactly the package name. A process named with a ":"
        // suffix, or an empty name when no match was found, gives false.
        String processName = getProcessName(application);
        return processName.equals(application.getPackageName());
    }

    public static String getProcessName(Application application) {
        String processName = "";
        int p = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) application.getApplicationContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        // Scans the running processes for this pid. The last match wins, and with no match the
        // result stays "".
        for (ActivityManager.RunningAppProcessInfo processInfo : mActivityManager.getRunningAppProcesses()) {
            if (processInfo.pid == p) {
                processName = processInfo.processName;
            }
        }
        Log.d("", "application start,processName:" + processName);
        return processName;
    }

    /**
     * 判断某个应用程序是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // A null or empty name returns false without a lookup. The lookup throws for an
            // unknown package, and that is caught and turned into false.
            if (packageName != null && !"".equals(packageName)) {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            }
        } catch (Exception e) {
            LogUtils.v("CommonUtils", "isPackageInstalled Exception");
        }
        return false;
    }

    /**
     * 计算概率
     */
    public static boolean isRandomEnable(float num) {
        // nextFloat lies in [0,1): num 0.3 is true about 30% of the time, num <= 0 is never true
        // and num >= 1 is always true.
        return new Random().nextFloat() < num;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } catch (Exception e) {
            LogUtils.v("CommonUtils", "copyToClipboard Exception");
        }
    }

    /**
     * Returns the first clip item as text. Returns null when there is no service, the clip is
     * empty, or the item has no text.
     */
    public static String getClipboardContent(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence text = item.coerceToText(context);
                    if (text != null) {
                        return text.toString();
                    }
                }
            }
        }
        return null;
    }

    public static void showSoftInput(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Needs a focused view, because its window token identifies the keyboard to hide. With no
     * focus it does nothing.
     */
    public static void hideSoftInput(Activity activity) {
        View localView = activity.getCurrentFocus();
        if (localView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String suffix : NET) {
            if (url.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true;
        }
        Pattern p = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
        Matcher m = p.matcher(url);
        return m.matches();
    }

    public static String autoCompleteUrl(String url) {
        if (!url.contains("://")) {
            if (url.startsWith(".")) {
                url = "http://www" + url;
            } else if (url.startsWith("www.")) {
                url = "http://" + url;
            } else {
                url = "http://www." + url;
            }
        }
        return url;
    }

    /**
     * 5.0以上的手机可以直接修改状态栏颜色
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Does nothing below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        }
    }

    //设置透明状态栏
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上修改状态栏
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //设置状态栏颜色为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4+设置透明状态栏
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= bits;
            window.setAttributes(attributes);
        }
    }

    public static String getHidedPhoneNumber(String phone) {
        // Keeps the first 3 characters and everything from index 7, so "13812345678" becomes
        // "138****5678". Input shorter than 11 characters is returned unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    public static int getDrawableId(String stringName) {
        try {
            // Looks up the drawable id by field name. getInt ignores its argument for a static
            // field. An unknown name prints the trace and returns 0.
            Class drawable = R.drawable.class;
            Field field = drawable.getField(stringName);
            return field.getInt(stringName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getDate() {
        // Today's local midnight (history is grouped by the local day).
        long now = System.currentTimeMillis(), offset = TimeZone.getDefault().getOffset(now);
        // With a +8h offset (28,800,000) and now = 7,200,000 (local 10:00), (36,000,000 /
        // 86,400,000) gives day 0. Subtracting the offset gives -28,800,000, which is local
        // midnight expressed in UTC millis.
        return (now + offset) / ONE_DAY * ONE_DAY - offset;
    }

    public static Date longToDate() {
        long date = System.currentTimeMillis();
        return new Date(date);
    }

    /**
     * 从时间字符串中提取年月日
     *
     * @param time
     * @return
     */
    public static String getDateFromTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Cuts at the first space. No space, or a leading space (index 0), returns the string
        // whole.
        int index = time.indexOf(" ");
        if (index > 0) {
            return time.substring(0, index);
        } else {
            return time;
        }
    }


    public static String getCurTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    public static String getTimeHour(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(time);
    }

    public static String timeStampToDate(long timeStamp) {
        return new SimpleDateFormat("M月dd日", Locale.getDefault()).format(timeStamp);
    }

    public static int getTimeHour() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getDayOfMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        return c.get(Calendar.DATE);
    }

    /**
     * An empty pattern falls back to "yyyy-MM-dd HH:mm:ss". A parse failure prints the trace and
     * returns null.
     */
    public static Date stringToDate(String dateStr, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        DateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getTimeDay(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    /**
     * 详情时间
     */
    public static String getDetailTime(long time) {
        long today = System.currentTimeMillis();
        // This is a rolling 24-hour window, not a calendar day: a time from yesterday at 23:00,
        // read at 09:00 today, still shows "23:00". Future times also show HH:mm.
        if (today - time > 24 * 60 * 60 * 1000) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(time);
        } else {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
        }
    }

    /**
     * 格式化分钟： 00:00
     *
     * @param time
     * @return
     */
    public static String getTimeWithMinute(int time) {
        // Input is minutes: 125 gives "02:05" and 45 gives "00:45".
        if (time >= 60) {// 一个小时以上
            return String.format("%02d:%02d", time / 60, time % 60);
        } else {
            return String.format("00:%02d", time % 60);
        }
    }

    /**
     * 获取相册包名
     */
    public static String getAlbumPackageName(Context context) {
        // Compares each installed app's label with the localized video_album string. Returns the
        // first match's package, or null.
        String albumName = null;

        List<PackageInfo> listPackageInfo = context.getPackageManager().getInstalledPackages(PackageManager
                .GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pInfo : listPackageInfo) {
            String name = pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            if (context.getResources().getString(R.string.video_album).equals(name)) {
                albumName = pInfo.packageName;
                break;
            }
        }
        return albumName;
    }


    /**
     * Logs every installed app's label and package at error level.
     */
    public static void printAllApp(Context context) {
        List<PackageInfo> listPackageInfo = context.getPackageManager().getInstalledPackages(PackageManager
                .GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pInfo : listPackageInfo) {
            String name = pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            Log.e("xxxx", name + "----" + pInfo.packageName);
        }
    }

    /**
     * 获取正确的歌曲url
     *
     * @return
     */
    public static String getRealMusicUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Cuts just after ".mp3": in "a.mp3?x=1" the index is 1, end becomes 5 and the result
            // is "a.mp3". A match at index 0 leaves the URL unchanged.
            int end = url.indexOf(".mp3?");
            if (end > 0) {
                end += 4;
                return url.substring(0, end);
            };
        }
        return url;
    }

    /**
     * 判断是否同一天
     *
     * @param time1
     * @param time2
     * @param timezone
     * @return
     */
    public static boolean isSameDay(final long time1, final long time2, TimeZone timezone) {
        long interval = time1 - time2;
        // The interval test rejects times a day or more apart before comparing local day numbers
        // in the given zone.
        return interval < 24 * 60 * 60 * 1000L && interval > -24 * 60 * 60 * 1000L && millis2Days(time1, timezone) == millis2Days(time2, timezone);
    }

    private static long millis2Days(long time, TimeZone timezone) {
        // Whole days since the epoch in that zone's local time, with the offset taken at that
        // instant.
        return (time + timezone.getOffset(time)) / (24 * 60 * 60 * 1000L);
    }

    public static String float2String(float value) {
        // At most two decimals with trailing zeros dropped: 3.10f gives "3.1" and 2.0f gives "2".
        return new DecimalFormat("#.##").format(value);
    }

    /**
     * 从assets 目录下读取文件内容
     */
    public static String getJsonFromAsset(String fileName, Context context) {
        if (context == null) {
            return "";
        }
        // Lines are joined without newlines, which suits JSON. A read error returns whatever was
        // read so far, possibly "".
        StringBuilder builder = new StringBuilder();
        try {
            //将json数据变成字符串
            BufferedReader bf = null;
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * One element per line. A null context gives null here, where getJsonFromAsset gives "".
     */
    public static List<String> getArrayFromAsset(String fileName, Context context) {
        if (context == null) {
            return null;
        }

        List<String> lists = new ArrayList<>();

        try {
            String line;
            BufferedReader bf = null;
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            while ((line = bf.readLine()) != null) {
                lists.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lists;
    }

    /**
     * 判断网络连接是否已开
     * true 已打开  false 未打开
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and its state is CONNECTED.
        return netWorkInfo != null && netWorkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    public static String getIMEI(Context context){
        try{
            String imeiId = "";
            TelephonyManager telephonyManager = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(0) is called once as a null check and again for the value. The
            // SecurityException is caught here so the ANDROID_ID fallback below still runs.
            try {
                if(telephonyManager != null && telephonyManager.getImei(0) != null) {
                    imeiId = telephonyManager.getImei(0);
                }
            } catch (SecurityException e) {
                LogUtils.v("CommonUtils","getIMEI SecurityException");
            }

            // Falls back to ANDROID_ID when no IMEI was obtained; any other exception returns "".
            if (TextUtils.isEmpty(imeiId))
                imeiId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return imeiId;
        }
        catch (Exception e){
            LogUtils.v("CommonUtils","getIMEI Exception");
            return "";
        }
    }

    /**
     * 获取手机自身号码
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" only when all three permissions are missing. Any one of them granted
        // proceeds, and the line number is returned and logged as is.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.v("CommonUtils","getPhoneNumber phoneNumber is null");
            return "";
        }
        phoneNumber = telephonyManager.getLine1Number();
        LogUtils.v("CommonUtils","getPhoneNumber phoneNumber=" + phoneNumber);
        return phoneNumber;
    }

    /**
     * 读取数组数据
     */
    public static int[] readArrayData(Context context,int intArray_id){
        // Collects a resource id for each entry of a typed array resource, with 0 for entries that
        // are not resources. recycle returns the TypedArray to the system pool.
        TypedArray array = context.getResources().obtainTypedArray(intArray_id);
        int Len = array.length();
        int[] intArray = new int[Len];

        for(int i = 0; i < intArray.length; i++){
            intArray[i] = array.getResourceId(i,0);
        }

        array.recycle();
        return intArray;
    }

    /**
     * 挑选阿拉伯数字
     */
    public static int pickUpDigit(String text){
        // Strips non-digits and parses: "a1b2" gives 12. No digits, or a value beyond int range,
        // throws NumberFormatException.
        return Integer.valueOf(Pattern.compile("[^0-9]").matcher(text).replaceAll("").trim());
    }

    public static int getRandom(int length){
        // Range is [0, length), and length must be positive.
        return new Random().nextInt(length);
    }

    public static int getRandom(int firstNum,int lastNum){
        // lastNum is exclusive: (3, 7) gives 3 to 6. lastNum must exceed firstNum.
        return firstNum + new Random().nextInt(lastNum - firstNum);
    }

    public static int getRandomInInt(int length){
        try {
            // Not random: the current millis modulo length, so calls in the same millisecond
            // return the same value. A length of 0 throws ArithmeticException, which is caught,
            // and 0 is returned.
            int i = (int) (System.currentTimeMillis() % length);
            LogUtils.v("CommonUtils","getRandomInInt value:" + i);
            return i;
        }
        catch (Exception e){
            LogUtils.v("CommonUtils","getRandomInInt Exception");
        }

        return 0;
    }
}
