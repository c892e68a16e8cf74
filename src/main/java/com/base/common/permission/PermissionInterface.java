/*
 * Contract for a permission request: supplies the request code and the permissions, and receives
 * success or failure callbacks.
 */
package com.base.common.permission;

public interface PermissionInterface {

    /**
     * 请求权限的请求码
     */
    int getPermissionsRequestCode();

    /**
     * 请求的权限数组
     */
    String[] getPermissions();

    /**
     * 请求权限成功，在onRequestPermissionsResult回调中做判断,判断请求码，判断请求权限数组，判断权限授予结果数组
     * 在这个方法里，您就可以添加你的业务代码了
     */
    void requestPermissionsSuccess();

    /**
     * 请求权限失败，在onRequestPermissionsResult回调中做判断,判断请求码，判断请求权限数组，判断权限授予结果数组
     */
    void requestPermissionsFail();
}
