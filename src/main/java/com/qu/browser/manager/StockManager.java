/*
 * Fetches a list of Stock entries from a config endpoint and merges the ones not yet seen into the
 * list cached in BrowserSPUtil. requestStockJson starts an asynchronous GET. Its success callback
 * parses the cached JSON and the response with transform, lets mergeStockList prepend new entries,
 * then saves, timestamps, posts and hands on the merged list. isStockVipValid separately checks
 * whether a user's stock VIP period is still running.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.data.Stock;
import com.qu.browser.data.User;
import com.qu.browser.eventbus.EventBusShooter;
import com.qu.browser.interfaces.OnGetStockListener;
import com.qu.browser.utils.BrowserSPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StockManager {

    public static StockManager getInstance() {
        return StockManagerHolder.instance;
    }

    /**
     * Always returns an empty string, because the merged list reaches callers only through
     * onGetStockListener and the EventBusShooter event. An empty body or a failed request leaves
     * the cache and the last-request time untouched.
     */
    public String requestStockJson(Context context, OnGetStockListener onGetStockListener) {
        Log.e("xxxx", "StockManager requestStockJson");

        OkHttpUtils.getInstance().getAsyn("http://www.config-api.example/browser/getStockConfig", new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("xxxx", "StockManager requestStockJson success result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    String configGsonStr = BrowserSPUtil.getStockConfig(context.getApplicationContext());
                    List<Stock> configList = transform(configGsonStr);
                    List<Stock> responseList = transform(result);
                    // configList is changed in place, so the list saved and sent below is the
                    // merged one.
                    mergeStockList(configList, responseList);
                    BrowserSPUtil.setStockConfig(context.getApplicationContext(), new Gson().toJson(configList));
                    BrowserSPUtil.setMoushiConfigLastRequestTime(context.getApplicationContext(), System.currentTimeMillis());
                    EventBusShooter.onUpdateStock(configList);
                    if (onGetStockListener != null) {
                        onGetStockListener.onResult(configList);
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "StockManager requestStockJson failed");
            }
        });

        return "";
    }

    /**
     * Gson yields null for null or empty input, and that becomes an empty list, so callers never
     * receive null.
     */
    private List<Stock> transform(String result) {
        List<Stock> stockList = new Gson().fromJson(result, new TypeToken<List<Stock>>(){}.getType());
        if (stockList == null) {
            stockList = new ArrayList<>();
        }

        return stockList;
    }

    /**
     * Keeps local ordered newest first by id. response is sorted ascending, and each entry whose
     * id is above local's first id is inserted at index 0, so the highest id ends up first.
     * Example: local [5,3] and response [7,4,6] sort to [4,6,7]; 6 and then 7 are prepended,
     * giving [7,6,5,3]. With an empty local the bound is -1, so every non-negative id is taken.
     */
    private void mergeStockList(List<Stock> local, List<Stock> response) {
        sortList(response);
        int oldLastId = getOldStockLastId(local);
        for (Stock stock : response) {
            if (stock.getId() > oldLastId) {
                local.add(0, stock);
            }
        }
    }

    private int getOldStockLastId(List<Stock> local) {
        if (local == null || local.size() == 0) {
            return -1;
        } else {
            return local.get(0).getId();
        }
    }

    /**
     * Sorts the given list in place by ascending id and returns that same list.
     */
    public List<Stock> sortList(List<Stock> responseList) {
        Collections.sort(responseList, new Comparator<Stock>() {
            @Override
            public int compare(Stock o1, Stock o2) {
                if (o1.getId() > o2.getId()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        return responseList;
    }

    private static class StockManagerHolder {
        private static StockManager instance = new StockManager();
    }

    /**
     * When user is null, the stored user JSON is parsed instead. stockVip holds a start time in
     * milliseconds as text, and Long.valueOf throws NumberFormatException if it is not numeric.
     */
    public boolean isStockVipValid(Context context, User user) {
        if (user == null) {
            String userStr = BrowserSPUtil.getUser(context);
            if (!TextUtils.isEmpty(userStr)) {
                user = new Gson().fromJson(userStr, User.class);
            }
        }
        if (user == null) {
            return false;
        }

        String stockVip = user.getStockVip();
        if (TextUtils.isEmpty(stockVip)) {
            return false;
        }

        long start = Long.valueOf(stockVip);

        // 有效期 31 天
        return System.currentTimeMillis() - start < 2678400000L;
    }
}
