/*
 * Holds one input record, a name and URL pair, and writes it as a JSON object with "name" and
 * "url" keys. Two records are equal when both fields match, so hash-based collections treat such
 * records as duplicates.
 */
package com.qu.browser.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class InputRecordsData {

    public static String NAME = "name";
    public static String URL = "url";

    String name;
    String url;

    public InputRecordsData() {

    }

    public InputRecordsData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int hashCode() {
        // Combines the two string hashes with the factor 31 over the same fields equals compares.
        // For example, name "a" (97) and url "b" (98) give 97*31+98 = 3105.
        int hashCode = getName().hashCode() * 31 + getUrl().hashCode();
        return hashCode;
    }

    @Override
    public boolean equals(Object object) {
        boolean value = false;
        if(object instanceof InputRecordsData) {
            InputRecordsData data = (InputRecordsData)object;
            if(name.equals(data.name) && url.equals(data.url)) {
                value = true;
            }
        }
        return value;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(NAME, name);
            object.put(URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
