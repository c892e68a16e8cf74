/*
 * Keeps a list of MakeMoney entries in step with a server. initMakeMoneyJson returns the copy
 * cached through BrowserSPUtil. getMakeMoneyJson fetches a fresh list asynchronously, caches the
 * raw body and hands the parsed list to a listener. addMakeMoneyItem posts a new entry. The size
 * of the last fetched list is held in mListSize on the singleton and read through getListSize.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.data.MakeMoney;
import com.qu.browser.interfaces.OnMakeMoneyListener;
import com.qu.browser.utils.BrowserSPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MakeMoneyManager {

    private static final String GET_MAKE_MONEY_URL = "http://browser.example:8080/browser/getMakeMoneyConfig";
    private static final String ADD_MAKE_MONEY_URL = "http://browser.example:8080/browser/addMakeMoneyItem";

    private static final String MAKE_MONEY_JSON_FILE = "json/makeMoney.json";

    /**
     * Zero until a remote fetch succeeds or setListSize is called; initMakeMoneyJson does not
     * update it.
     */
    private int mListSize = 0;//线上赚钱列表长度

    private MakeMoneyManager() {

    }

    private static class MakeMoneyManagerHolder {
        private static MakeMoneyManager instance = new MakeMoneyManager();
    }

    public static MakeMoneyManager getInstance() {
        return MakeMoneyManagerHolder.instance;
    }

    public List<MakeMoney> initMakeMoneyJson(Context context) {
        String json = BrowserSPUtil.getMakeMoneyConfig(context.getApplicationContext());
        if (!TextUtils.isEmpty(json)) {
            // Gson errors from a corrupt cached string are not caught here and propagate to the
            // caller; an empty cache gives an empty list.
            return new Gson().fromJson(json, new TypeToken<List<MakeMoney>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * 远程更新赚钱版json
     */
    public String getMakeMoneyJson(Context context, OnMakeMoneyListener listener) {
        // The request is asynchronous, so the method returns "" at once; the list arrives only
        // through listener.onFetch.
        OkHttpUtils.getInstance().getAsyn(GET_MAKE_MONEY_URL, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("xxxx", "MakeMoneyManager getMakeMoneyJson success result:" + result);

                if (!TextUtils.isEmpty(result)) {
                    List<MakeMoney> makeMoneyList;
                    try {
                        makeMoneyList = new Gson().fromJson(result, new TypeToken<List<MakeMoney>>() {
                        }.getType());
                    } catch (JsonParseException e) {
                        Log.e("xxxx", "MakeMoneyManager getMakeMoneyJson parse failed");
                        return;
                    }
                    // Gson can yield null, for example for a body of the literal null, and that
                    // case is ignored as well.
                    if (makeMoneyList == null) {
                        return;
                    }
                    //更新sp赚钱数据
                    BrowserSPUtil.setMakeMoneyConfig(context.getApplicationContext(), result);

                    mListSize = makeMoneyList.size();
                    Log.e("xxxx", "MakeMoneyManager getMakeMoneyJson success mListSize:" + mListSize);
                    //通知UI刷新
                    if (listener != null) {
                        // With a null listener the cache and the size are still updated; only the
                        // notification is skipped.
                        listener.onFetch(makeMoneyList);
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "MakeMoneyManager getMakeMoneyJson failed");
            }
        });
        return "";
    }

    // 后台配置赚钱版项目
    public void addMakeMoneyItem(String title, String filePath) {
        try {
            Map<String, Object> map = new HashMap<>();
            // Title and filePath are the two request fields; the response is only logged, and
            // nothing reaches the caller.
            map.put("title", title);
            map.put("filePath", filePath);
            OkHttpUtils.getInstance().postAsyn(ADD_MAKE_MONEY_URL, map, new OkHttpUtils.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.e("xxxx", "MakeMoneyManager addMakeMoneyItem success result:" + result);
                }

                @Override
                public void failed(Call call, IOException e) {
                    Log.e("xxxx", "MakeMoneyManager getMakeMoneyJson failed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getListSize() {
        return mListSize;
    }

    public void setListSize(int listSize) {
        this.mListSize = listSize;
    }
}
