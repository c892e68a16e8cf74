/*
 * Mutable holder of an int type, image and video strings, and a VideoResourceDetail resource. It
 * has plain getters and setters with no checks. Until set, type is 0 and the other fields are
 * null.
 */
package com.qu.browser.feature.video.data;

import com.qu.browser.data.videoresource.VideoResourceDetail;

public class MeiNvAdVideo {

    private int type;
    private String image;
    private String video;
    private VideoResourceDetail resource;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public VideoResourceDetail getResource() {
        return resource;
    }

    public void setResource(VideoResourceDetail resource) {
        this.resource = resource;
    }
}
