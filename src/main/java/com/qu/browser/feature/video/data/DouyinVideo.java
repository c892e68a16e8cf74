/*
 * Read-only holder of a video's title, image and url strings, with getters only and no setters or
 * constructor.
 */
package com.qu.browser.feature.video.data;

public class DouyinVideo {

    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
