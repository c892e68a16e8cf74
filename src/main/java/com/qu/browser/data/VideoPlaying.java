/*
 * Describes the video being played: its chapter id, title and source URL, a type int, and total
 * and current durations. Every field has a setter, so one object can be updated in place rather
 * than rebuilt. Both durations start at zero, and their unit is whatever the caller uses.
 */
package com.qu.browser.data;

public class VideoPlaying {

    private int chapterId;
    private String title;
    private String sourceUrl;
    private int type;
    private int totalDuration;
    private int currentDuration;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }
}
