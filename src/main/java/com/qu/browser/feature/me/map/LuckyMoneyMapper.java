/*
 * Builds Website objects from a JSON array text, copying eight named string fields from each array
 * element in order.
 */
package com.qu.browser.feature.me.map;

import android.text.TextUtils;

import com.base.common.utils.LogUtils;
import com.qu.browser.feature.home.data.Website;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyMoneyMapper {
    public static List<Website> map(String content) {
        try {
            // Null or empty text yields null, not an empty list.
            if (TextUtils.isEmpty(content)) {
                LogUtils.v("LuckyMoneyMapper", "map content is empty");
                return null;
            }
            // A parse failure, including text that is a JSON object instead of an array, ends up
            // in the catch and returns null.
            JSONArray jsonArray = new JSONArray(content);
            List<Website> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object entry comes back as null here, the next optString call throws, and
                // the entire result becomes null.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Website website = new Website();
                // Missing keys read as empty strings, never null.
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
            LogUtils.v("LuckyMoneyMapper", "map complete");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.v("LuckyMoneyMapper", "map Exception e=" + e.toString());
            return null;
        }
    }
}
