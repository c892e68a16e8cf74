/*
 * Copies four strings out of a JSONObject once, in the constructor, into final fields, so a
 * Weather never changes. optString yields an empty string for a missing key, so a getter returns
 * "" rather than null.
 */
package com.qu.browser.model.bean;

import org.json.JSONObject;

/**
 * One "lives" entry of the weather service.
 */
public class Weather {

    private final String city;
    private final String weather;
    private final String temperature;
    private final String reporttime;

    public Weather(JSONObject object) {
        city = object.optString("city");
        weather = object.optString("weather");
        temperature = object.optString("temperature");
        reporttime = object.optString("reporttime");
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getReporttime() {
        return reporttime;
    }
}
