/*
 * A video URL, an image URL and a nested VideoResourceDetail. The two URLs can be replaced, but
 * the detail is read-only and comes only from parsing.
 */
package com.qu.browser.data.videoresource;

public class VideoResource {

    private String video;
    private String image;
    private VideoResourceDetail resource;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public VideoResourceDetail getResource() {
        return resource;
    }
}
