/*
 * Wraps one shared OkHttpClient behind a lazy singleton and turns requests into NetCall callbacks.
 * get blocks and returns the Response. The async methods build a request and pass it to enqueue,
 * which forwards OkHttp's failure or response to the NetCall. downloadFile is built on getAsyn and
 * writes the body to disk before it forwards success. Every Response handed out is left open, so
 * the receiver must close it.
 */
package com.base.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttp client for the whole app. Asynchronous callbacks arrive on OkHttp's worker thread.
 */
public class OkHttpUtils {

    /**
     * A callback pair for async calls; success receives any HTTP status, errors included, because
     * only downloadFile checks isSuccessful.
     */
    public interface NetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Allows 10 s to connect and 20 s per read, so a slow download fails only when a single read
     * stalls for more than 20 s.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * The holder class loads on the first getInstance, so the client is built lazily and only
     * once, with class loading providing the thread safety.
     */
    private static class Holder {
        private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    }

    public static OkHttpUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Blocks the calling thread, so it must not run on the main thread; the caller closes the
     * returned Response.
     */
    public Response get(String url) throws IOException {
        return mClient.newCall(new Request.Builder().url(url).build()).execute();
    }

    public void getAsyn(String url, NetCall netCall) {
        enqueue(new Request.Builder().url(url).build(), netCall);
    }

    /**
     * Sends params as a form-encoded body, and a null map posts an empty form; values go through
     * String.valueOf, so 3 becomes "3".
     */
    public void postAsyn(String url, Map<String, Object> params, NetCall netCall) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // OkHttp rejects a null value: send it as an empty field
                body.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), netCall);
    }

    public void postJsonAsyn(String url, String json, NetCall netCall) {
        // Posts the string as the body under the UTF-8 JSON media type.
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), netCall);
    }

    /**
     * Writes the whole body to filePath before success is called.
     */
    public void downloadFile(String url, final String filePath, final NetCall netCall) {
        // The inner NetCall sees the raw response first, and only a complete write reaches
        // netCall.success.
        getAsyn(url, new NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Turns a non-2xx status such as 404 into "HTTP 404" and routes it through
                    // this wrapper's own failed, which forwards it to netCall.
                    failed(call, new IOException("HTTP " + response.code()));
                    return;
                }
                File file = new File(filePath);
                if (file.getParentFile() != null) {
                    // Creates any missing parent folders so that FileOutputStream can open the
                    // path.
                    file.getParentFile().mkdirs();
                }
                // the body stays open: success may still read it (it is then empty)
                InputStream in = response.body().byteStream();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // Removes the partial file so that no truncated download is left at filePath.
                    file.delete();
                    failed(call, e);
                    return;
                }
                // netCall may be null; the download still runs and only writes the file.
                if (netCall != null) {
                    netCall.success(call, response);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                if (netCall != null) {
                    netCall.failed(call, e);
                }
            }
        });
    }

    /**
     * Every async method ends up here; a null netCall makes the request fire-and-forget.
     */
    private void enqueue(Request request, final NetCall netCall) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (netCall != null) {
                    netCall.failed(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (netCall != null) {
                    netCall.success(call, response);
                }
            }
        });
    }
}
