/*
 * Groups history entries, each a name and URL pair, under one date and converts the group to and
 * from a JSON object with "date" and "group" keys. The JSON constructor fills the list through
 * initGroup. addHistory puts new entries at the front, and toJson writes them back in list order,
 * so a round trip keeps the newest-first order.
 */
package com.qu.browser.model.bean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoriesData {

    public static String DATE = "date";
    public static String GROUP = "group";

    private long date;
    private ArrayList<History> mHistoryGroup = new ArrayList<>();

    public HistoriesData() {

    }

    /**
     * A missing "date" key yields 0, and a missing or non-array "group" yields an empty list, so
     * the list is never left null.
     */
    public HistoriesData(JSONObject json) {
        date = json.optLong(DATE);
        mHistoryGroup = initGroup(json.optJSONArray(GROUP));
    }

    private ArrayList<History> initGroup(JSONArray array) {
        ArrayList<History> group = new ArrayList<>();
        if(array == null) {
            return group;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                History history = new History();
                // An element may be a nested JSON object or a string holding JSON text, which is
                // parsed here; a parse failure ends the loop and keeps the entries read before it.
                JSONObject object = array.optJSONObject(i);
                if(object == null) {
                    object = new JSONObject((String)array.opt(i));
                }
                history.setName(object.optString(History.NAME));
                history.setUrl(object.optString(History.URL));
                group.add(history);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void addHistory(History history) {
        if(history != null) {
            // Inserting at index 0 keeps the most recent entry first; null is ignored.
            mHistoryGroup.add(0, history);
        }
    }

    public ArrayList<History> getHistoryGroup() {
        // The internal list itself is returned, so changes made by callers show up in toJson.
        return mHistoryGroup;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(DATE, date);
            JSONArray array = new JSONArray();
            Iterator<History> iterator = mHistoryGroup.iterator();
            while (iterator.hasNext()) {
                JSONObject historyObject = new JSONObject();
                History history = iterator.next();
                historyObject.put(History.NAME, history.getName());
                historyObject.put(History.URL, history.getUrl());
                array.put(historyObject);
            }
            object.put(GROUP, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
