/*
 * Holds static constants only: a public download folder name, marker file paths under one folder
 * on external storage, a refresh period and upgrade type codes.
 */
package com.base.config;

import android.os.Environment;

/**
 * Build-wide constants shared by the base code and the app.
 */
public class Config {

    /** Public folder that DownloadManager saves into (a standard public dir). */
    public static final String DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;

    /**
     * Resolved once when the class loads, so these paths follow the storage directory as it was at
     * that moment.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory() + "/GoodsBrowser/";

    /** Marker file: its presence turns on the MeiNv video config refresh. */
    public static final String USE_CONFIG_FILE = ROOT + ".use_config";

    /** Written after a successful registration. */
    public static final String REGISTER_FILE = ROOT + ".register";

    /** Moushi/stock refresh interval: 6 hours. */
    public static final long MAX_CYCLE = 21600000L;

    public static final int UPGRADE_TYPE_NOT_FORCE = 1;
    public static final int UPGRADE_TYPE_FORCE = 2;
}
