/*
 * Records a timed free-coin activity's start time and how many times it has been used today,
 * through plain getters and setters.
 */
package com.qu.browser.data;

/**
 * 限时金币(逛抖音)
 */
public class FreeCoin {

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 今天次数
     */
    private int todayTimes;


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTodayTimes() {
        return todayTimes;
    }

    public void setTodayTimes(int todayTimes) {
        this.todayTimes = todayTimes;
    }
}
