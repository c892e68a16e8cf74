// Stand-in for the Baidu Mobads SDK MobadsPermissionSettings: switches only.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean b) {
    }

    public static void setPermissionLocation(boolean b) {
    }

    public static void setPermissionStorage(boolean b) {
    }

    public static void setPermissionAppList(boolean b) {
    }
}
