/*
 * Treats a URL as an ad link when any entry of the R.array.adUrls string resource occurs anywhere
 * inside it, returning true at the first substring match.
 */
package com.qu.browser.utils;

import android.content.Context;

import com.qu.browser.R;

public class ADFilterTool {

    /**
     * 判断是否在广告链接中
     *
     * @param paramString 网页链接
     * @return boolean
     */
    public static boolean isInAdUrls(Context context, String paramString) {
        String[] arrayOfString = context.getResources().getStringArray(R.array.adUrls);
        for (String s : arrayOfString) if (paramString.contains(s)) return true;
        return false;
    }
}
