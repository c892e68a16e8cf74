/*
 * Stores how many step red packets were opened today and when the last one was opened, with no
 * daily reset of its own.
 */
package com.qu.browser.data;

/*
 * 步数红包
 * */
public class StepHongBao {

    //今天已经开了多少次
    private int todayTimes;

    //上次开步数红包时间
    private long lastTime;

    public int getTodayTimes() {
        return todayTimes;
    }

    public void setTodayTimes(int todayTimes) {
        this.todayTimes = todayTimes;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
