/*
 * An OkHttp interceptor that logs the method and URL, passes the request down the chain, then logs
 * the status code and returns the reply as it came. If proceed throws, only the first line is
 * logged.
 */
package com.qu.browser.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each Retrofit request and the status of its reply.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.v("LogInterceptor", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.v("LogInterceptor", response.code() + " " + request.url());
        return response;
    }
}
