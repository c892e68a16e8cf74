// Stand-in for a Kuaishou ad SDK internal: JSON put helpers.
package com.kwad.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class r {
    public static void putValue(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static void putValue(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
