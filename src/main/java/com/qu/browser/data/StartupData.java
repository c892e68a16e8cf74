/*
 * A mutable record of a count, a last time as a long and a full flag. All three can be set, and
 * they start at zero or false.
 */
package com.qu.browser.data;

public class StartupData {

    private int count;
    private long lastTime;
    private boolean full;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
