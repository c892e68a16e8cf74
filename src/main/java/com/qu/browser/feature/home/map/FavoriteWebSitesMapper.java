/*
 * Turns a JSON array text into a list of Website objects, reading eight string fields from each
 * element.
 */
package com.qu.browser.feature.home.map;

import android.text.TextUtils;

import com.base.common.utils.LogUtils;
import com.qu.browser.feature.home.data.Website;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteWebSitesMapper {
    public static List<Website> map(String content) {
        try {
            // Null or empty input returns null rather than an empty list, so callers must check
            // for null.
            if (TextUtils.isEmpty(content)) {
                LogUtils.v("FavoriteWebSitesMapper", "map content is empty");
                return null;
            }
            // Text that is not a JSON array throws here, and the catch below turns that into a
            // null result.
            JSONArray jsonArray = new JSONArray(content);
            List<Website> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and the optString
                // call on it then throws, so one bad element makes the whole call return null.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Website website = new Website();
                // optString returns an empty string for a missing key, so absent fields are never
                // null.
                website.setName(jsonObject.optString("name"));
                website.setImageUrl(jsonObject.optString("imageUrl"));
                website.setPackageName(jsonObject.optString("packageName"));
                website.setWebUrl(jsonObject.optString("webUrl"));
                website.setUrl(jsonObject.optString("url"));
                website.setAction(jsonObject.optString("action"));
                website.setComponent(jsonObject.optString("component"));
                website.setCopy(jsonObject.optString("copy"));
                list.add(website);
            }
            LogUtils.v("FavoriteWebSitesMapper", "map complete");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.v("FavoriteWebSitesMapper", "map Exception e=" + e.toString());
            return null;
        }
    }
}
