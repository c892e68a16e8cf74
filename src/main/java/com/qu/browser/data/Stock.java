/*
 * A read-only stock video item: its id, title, time as text, play count, duration, and URLs for
 * the video, its image and an article. Values come only from reflective parsing; fields missing
 * from the source stay zero or null.
 */
package com.qu.browser.data;

public class Stock {

    private int id;
    private String title;
    private String time;
    private int playTimes;
    private int duration;
    private String videoUrl;
    private String imageUrl;
    private String articleUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public int getDuration() {
        return duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getArticleUrl() {
        return articleUrl;
    }
}
