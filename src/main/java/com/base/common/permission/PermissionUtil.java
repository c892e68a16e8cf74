/*
 * Static helpers for runtime permissions that branch on API level 23 (M). Below that level,
 * permissions are granted at install time. So hasPermission reports true, requestPermissions does
 * nothing, and getDeniedPermissions reports none.
 */
package com.base.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 判断是否有某项权限
     * @param context
     * @param string_permission 权限
     * @return
     */
    public static boolean hasPermission(Context context, String string_permission) {
        // Below M there is no runtime check, so every permission counts as granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.checkSelfPermission(string_permission) == PackageManager.PERMISSION_GRANTED : true;
    }

    /**
     * 请求权限兼容低版本
     * @param activity
     * @param permissions 请求的权限
     * @param requestCode 请求权限的请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below M nothing is requested and no result callback will arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 返回传递的权限中哪些未授权
     *
     * @param permissions
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permission);
                }
            }
            if (deniedPermissionList.size() > 0) {
                return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            }
        }
        // Returns null, never an empty array, both when everything is granted and below M. Callers
        // must treat null as "nothing to request".
        return null;
    }
}
