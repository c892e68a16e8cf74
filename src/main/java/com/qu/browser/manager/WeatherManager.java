/*
 * Provides the current weather to a single listener. A cached report less than an hour old is
 * served directly; otherwise a new one is fetched through HttpManager on a background thread. The
 * raw weather JSON is cached in BrowserSPUtil, and the listener is held in mListener so destory
 * can stop late callbacks. mCity is set only when the location has to be found through an IP
 * lookup.
 */
package com.qu.browser.manager;

import android.text.TextUtils;

import com.qu.browser.APPAplication;
import com.qu.browser.model.bean.Weather;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;

import org.json.JSONObject;

public class WeatherManager {

    private OnWeatherListener mListener;

    private String mCity;

    private Thread mThread;

    public static WeatherManager getInstance() {
        return WeatherManagerHolder.INSTANCE;
    }

    public interface OnWeatherListener {
        void onFetch(Weather weather);
    }

    /**
     * A fresh cache is delivered synchronously on the calling thread, and anything that fails to
     * parse falls through to a network fetch. Example: a reporttime 30 minutes old is under
     * ONE_HOUR (3,600,000 ms) and is returned at once, while one 90 minutes old starts the thread.
     */
    public void getWeather(OnWeatherListener listener) {
        mListener = listener;

        String weatherJson = BrowserSPUtil.getWeather(APPAplication.getContext());

        if (!TextUtils.isEmpty(weatherJson)) {
            try {
                JSONObject jsonObject = new JSONObject(weatherJson);
                Weather weather = new Weather(jsonObject);
                long lastTime = CommonUtils.stringToDate(weather.getReporttime(), null).getTime();
                if (System.currentTimeMillis() - lastTime < ONE_HOUR) {
                    if (listener != null) {
                        listener.onFetch(weather);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A fetch still running is not waited for, so the caller's thread never blocks on the
        // network; both fetches report to the latest listener.
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // First attempt: fetches weather for the location code as returned and delivers it
                // to mListener on this background thread.
                try {
                    String adCode = HttpManager.getInstance().postLocation();
                    if (!TextUtils.isEmpty(adCode)) {
                        String json = HttpManager.getInstance().postWeather(adCode);
                        if (json != null) {
                            BrowserSPUtil.setWeather(APPAplication.getContext(), json);
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        Weather weather = new Weather(jsonObject);
                        if (mListener != null) {
                            mListener.onFetch(weather);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This second attempt runs even after the first succeeded, so the listener can be
                // called twice. A location result of "[]" switches to looking up the IP, then its
                // city, then that city's code, and records the city for getCity.
                try {
                    String adCode = HttpManager.getInstance().postLocation();
                    if ("[]".equals(adCode)) {
                        String ip = HttpManager.getInstance().postIP();
                        boolean isIPvFour = CommonUtils.isIPv4Address(ip);
                        String city = HttpManager.getInstance().postLocation(ip, isIPvFour);
                        adCode = HttpManager.getInstance().postAdcode(city);
                        mCity = city;
                    }

                    if (!TextUtils.isEmpty(adCode)) {
                        String json = HttpManager.getInstance().postWeather(adCode);
                        if (json != null) {
                            BrowserSPUtil.setWeather(APPAplication.getContext(), json);
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        Weather weather = new Weather(jsonObject);
                        if (mListener != null) {
                            mListener.onFetch(weather);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mThread.start();
    }

    private final static long ONE_HOUR = 1000 * 60 * 60 * 1L;


    // 单例模式
    private static class WeatherManagerHolder {
        private static WeatherManager INSTANCE = new WeatherManager();
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Only detaches the listener; a running fetch still finishes and caches its result.
     */
    public void destory() {
        mListener = null;
    }
}
