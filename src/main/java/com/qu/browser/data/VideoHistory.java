/*
 * A mutable pair of an int id and a long time; both start at zero until set.
 */
package com.qu.browser.data;

public class VideoHistory {

    private int id;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
