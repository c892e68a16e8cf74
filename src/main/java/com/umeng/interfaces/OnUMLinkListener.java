package com.umeng.interfaces;

import android.net.Uri;

import java.util.HashMap;

/**
 * Umeng Link 监听类
 */
public interface OnUMLinkListener {

    /**
     * 获取参数值
     * @param channel 渠道code
     * @param map key-value 值
     */
    void onLink(String channel, HashMap<String, String> map);

    /**
     * 获取上传的参数值
     * @param map key-value 值
     * @param uri intent 里带着的跳转uri
     */
    void onInstall(HashMap<String, String> map, Uri uri);

    /**
     * Failures arrive as a plain message string rather than as an exception.
     */
    void onError(String msg);
}
