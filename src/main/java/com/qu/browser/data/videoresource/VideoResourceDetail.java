/*
 * The details behind a VideoResource: an id, a float price, content text, a type string, a URL and
 * a package name. All are read-only and set only by reflective parsing.
 */
package com.qu.browser.data.videoresource;

public class VideoResourceDetail {

    private int id;
    private float price;
    private String content;
    private String type;
    private String url;
    private String packageName;

    public int getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }
}
