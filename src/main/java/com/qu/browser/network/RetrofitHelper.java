/*
 * Holds one shared Retrofit setup for the app's network calls. getInstance returns a lazily
 * created singleton through the holder class. init must be called with a Context before getServer,
 * because getServer builds the ApiService from the Retrofit instance that init creates. Responses
 * are parsed with Gson, and calls are adapted to RxJava 2 types.
 */
package com.qu.browser.network;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    private Context context;

    public static final int DEFAULT_TIME_S = 10;

    /**
     * Every request shares this client: reads, connects and writes each give up after 10 seconds,
     * requests pass through LogInterceptor, and failed connections are retried.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .readTimeout(DEFAULT_TIME_S, TimeUnit.SECONDS)
            .connectTimeout(DEFAULT_TIME_S, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIME_S, TimeUnit.SECONDS)
            .addInterceptor(new LogInterceptor())
            .retryOnConnectionFailure(true)
            .build();

    private final GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder().create());

    private Retrofit retrofit = null;

    public static RetrofitHelper getInstance() {
        return RetrofitHelperHolder.sInstance;
    }

    private static class RetrofitHelperHolder {
        /**
         * The holder class loads only on the first getInstance call, so the instance is created
         * once, with class initialization guarding against races.
         */
        private static final RetrofitHelper sInstance = new RetrofitHelper();
    }

    public void init(Context context) {
        this.context = context;
        initRetrofit(context);
    }

    private void initRetrofit(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.browser-api.example/")
                .client(okHttpClient)
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public ApiService getServer() {
        return retrofit.create(ApiService.class);
    }
}
