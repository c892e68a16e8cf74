/*
 * Stand-in for the video cache library (com.danikula.videocache), which is not served.
 * It keeps whole video files in a cache folder: preLoad downloads a url there, getProxyUrl hands
 * back the cached file ("file://...") or, while it is not cached, the url itself.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File mCacheRoot;
    private ExecutorService mExecutor;

    public HttpProxyCacheServer(Context context) {
        mCacheRoot = getCacheRoot(context);
    }

    public File getCacheRoot(Context context) {
        File root = new File(context.getCacheDir(), "video-cache");
        root.mkdirs();
        return root;
    }

    /**
     * Unlike the library, which returns an uncached url as a local proxy address that fills the
     * cache while it plays, this stub returns the url itself. Playing that url therefore caches
     * nothing; only preLoad fills the cache.
     */
    public String getProxyUrl(String url) {
        return isCached(url) ? "file://" + cacheFile(url).getAbsolutePath() : url;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    /** Downloads the url into the cache in the background (the whole file, whatever the percent). */
    public synchronized void preLoad(final String url, int percent) {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isCached(url)) {
                    return;
                }
                File target = cacheFile(url);
                File part = new File(target.getPath() + ".download");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    part.delete();
                    return;
                }
                part.renameTo(target);
            }
        });
    }

    /** Stops the downloads under way; the server stays usable. */
    public synchronized void shutdown() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    private File cacheFile(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return new File(mCacheRoot, Integer.toHexString(url.hashCode()) + "_" + name);
    }
}
