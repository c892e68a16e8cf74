/*
 * Queries remote HTTP services for the device's public IP, an IP-based region code, a city for a
 * given IP, a district code for a city name, and live weather for a region code. Each public
 * method fetches through HttpUtils.get, parses the body as JSON and returns one string field. On
 * an empty body or any exception it returns null, so callers must check for null. The region code
 * from postLocation() or postAdcode is the kind of value postWeather expects. The single instance
 * lives in HttpManagerHolder and is reached through getInstance.
 */
package com.qu.browser.manager;

import android.text.TextUtils;

import com.base.common.utils.HttpUtils;
import com.google.gson.Gson;
import com.qu.browser.model.bean.IPData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpManager {

    public static HttpManager getInstance() {
        return HttpManagerHolder.INSTANCE;
    }

    private static class HttpManagerHolder {
        private static HttpManager INSTANCE = new HttpManager();
    }

    private static int FETCH_WEATHER = 1;

    public String postIP() {
        try {
            String url = "https://httpbin.org/ip";
            String URLContent = HttpUtils.get(url);
            if (!TextUtils.isEmpty(URLContent)) {
                Gson gson = new Gson();
                // Gson maps the body onto IPData and getOrigin returns its origin field; a
                // malformed body throws into the catch below and yields null.
                IPData ipData = gson.fromJson(URLContent, IPData.class);
                return ipData.getOrigin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //高德地图ip定位
    public String postLocation() {
        try {
            String url = "https://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY";
            String URLContent = HttpUtils.get(url);
            if (!TextUtils.isEmpty(URLContent)) {
                JSONObject jsonObject = new JSONObject(URLContent);
                // optString gives an empty string when the key is absent, which the check below
                // turns into null.
                String adcode = jsonObject.optString("adcode");
                if (!TextUtils.isEmpty(adcode)) {
                    return adcode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String postLocation(String address, boolean isIpvStyle) {
        // The type query value is 4 when isIpvStyle is true and 6 otherwise; the address is
        // appended to the query exactly as given.
        int style = 6;
        if (isIpvStyle) {
            style = 4;
        }
        try {
            address = "https://restapi.amap.com/v5/ip?key=YOUR_AMAP_KEY&type=" + style + "&ip=" + address;
            String URLContent = HttpUtils.get(address);
            if (!TextUtils.isEmpty(URLContent)) {
                JSONObject jsonObject = new JSONObject(URLContent);
                // Unlike the no-argument overload, a missing city comes back as an empty string,
                // not null.
                return jsonObject.optString("city");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String postAdcode(String cityName) {
        try {
            // The city name is URL-encoded as UTF-8 so that non-ASCII names survive in the query
            // string.
            String url = "https://restapi.amap.com/v3/config/district?key=YOUR_AMAP_KEY&subdistrict=0&keywords=" + URLEncoder.encode(cityName, "UTF-8");
            String URLContent = HttpUtils.get(url);
            if (!TextUtils.isEmpty(URLContent)) {
                JSONObject jsonObject = new JSONObject(URLContent);
                // Only the first match is used; an absent or empty districts array throws
                // JSONException, which is caught below and gives null.
                return jsonObject.getJSONArray("districts").getJSONObject(0).optString("adcode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //请求天气，入参：高德地图ip定位服务返回的adcode
    public String postWeather(String adcode) {
        try {
            String url = "https://restapi.amap.com/v3/weather/weatherInfo?key=YOUR_AMAP_KEY&city=" + adcode;
            String URLContent = HttpUtils.get(url);
            if (!TextUtils.isEmpty(URLContent)) {
                JSONObject jsonObject = new JSONObject(URLContent);
                // lives is read as text and reparsed as an array; the first element is returned as
                // its JSON text, or as an empty string if the array is empty.
                String live = jsonObject.optString("lives");
                if (!TextUtils.isEmpty(live)) {
                    return new JSONArray(live).optString(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取文件长度
     *
     * @param downloadUrl 下载的url
     * @return 返回文件的长度
     * @throws IOException
     */
    private static long getFileLength(String downloadUrl) throws IOException {
        // A null or empty URL returns 0 without opening a connection.
        if (downloadUrl == null || "".equals(downloadUrl)) {
            return 0;
        }
        HttpURLConnection connection = null;
        URL url = new URL(downloadUrl);
        long responeLength;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // A HEAD request asks only for headers, so the length comes from Content-Length
            // without downloading the body; getContentLength reports -1 when that header is
            // missing.
            connection.setRequestMethod("HEAD");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows 7; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.73 Safari/537.36 YNoteCef/5.8.0.1 (Windows)");
            responeLength = connection.getContentLength();
        } catch (IOException e) {
            // A failed request reports 0, the same as an empty URL.
            return 0;
        } finally {
            connection.disconnect();
        }
        return responeLength;
    }

}
