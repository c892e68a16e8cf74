/*
 * Keeps one shared Context in a lazily built singleton; the holder class creates the instance on
 * the first getInstance call, and getContext returns null until init runs.
 */
package com.base.common;

import android.content.Context;

public class Common {

    private Context mContext;

    public static Common getInstance() {
        return CommonHolder.sInstance;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    private static class CommonHolder {
        private static final Common sInstance = new Common();
    }
}
