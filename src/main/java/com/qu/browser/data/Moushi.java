/*
 * A chapter record: its id, title and chapter name, a show count, a duration, a home URL and a
 * source URL, and a show time kept as text. With no setters or constructor, its values come only
 * from reflective parsing and do not change afterwards.
 */
package com.qu.browser.data;

public class Moushi {

    private int chapterId;
    private String title;
    private String chapterName;
    private int showTimes;
    private int sourceDuration;
    private String homeSourceUrl;
    private String sourceUrl;
    private String showDateTime;

    public int getChapterId() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public int getSourceDuration() {
        return sourceDuration;
    }

    public String getHomeSourceUrl() {
        return homeSourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getShowDateTime() {
        return showDateTime;
    }
}
