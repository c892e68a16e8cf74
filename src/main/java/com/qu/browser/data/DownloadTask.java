/*
 * One download record. Its size, URL, file name and path are set at creation, and its download id,
 * bytes received and status are set as the download proceeds. toJson maps the fields through Gson
 * into an org.json object.
 */
package com.qu.browser.data;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file handed to the system DownloadManager. Saved with toJson and read back with Gson, so the
 * JSON keys are the field names.
 */
public class DownloadTask {

    private long size;
    private String url;
    private String fileName;
    private String filePath;
    /**
     * Zero until setDownloadId is called, because the field has no initializer.
     */
    private long downloadId;
    private long downloadedSize;
    private int status;

    public DownloadTask(long size, String url, String fileName, String filePath) {
        this.size = size;
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /** A DownloadManager.STATUS_* value. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Serialised to a Gson string and then parsed by org.json, so field names rather than getter
     * names become the keys, and renaming a field changes the saved form.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            // A JSONException here would mean org.json rejected Gson's output; wrapping it keeps
            // toJson free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
