/*
 * String constants for the scene parameter key, its install value, and the invite-code key.
 */
package com.umeng.config;

public class UMConfig {
    // 场景值
    public static final String SCENE = "_scene_";
    // 安装时
    public static final String SCENE_TYPE_INSTALL = "install";
    // 邀请码
    public static final String INVITE_CODE = "inviteCode";
}
