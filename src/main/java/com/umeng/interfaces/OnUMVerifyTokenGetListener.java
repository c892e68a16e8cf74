/*
 * Callback for the one-tap login token, or for switching to another login method.
 */
package com.umeng.interfaces;

public interface OnUMVerifyTokenGetListener {
    /**
     * @param token 一键登录token
     */
    void onResultSuccess(String errorMsg, String token);

    /**
     * 切换其它登录方式
     */
    void onSwitchLogin();
}
