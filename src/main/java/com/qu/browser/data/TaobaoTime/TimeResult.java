/*
 * Holds an api string and a TimeData payload, with plain getters and setters for each.
 */
package com.qu.browser.data.TaobaoTime;

public class TimeResult {
    private String api;
    private TimeData data;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public TimeData getData() {
        return data;
    }

    public void setData(TimeData data) {
        this.data = data;
    }
}
