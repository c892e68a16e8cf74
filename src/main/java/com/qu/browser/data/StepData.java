/*
 * Keeps step-count state: today's steps, the step count recorded last time, the time of the first
 * reading and the time of the latest reading. Nothing is computed here; todayStep is stored as
 * given and is not derived from pastStep.
 */
package com.qu.browser.data;

/*
* 计步
* */
public class StepData {

	//今日步数
    private int todayStep;

    //上次的记录的步数
    private int pastStep;

    //第一次的计步时间
    private long initialTime;

    //最后计步时间
    private long lastTime;

    public int getTodayStep() {
        return todayStep;
    }

    public void setTodayStep(int todayStep) {
        this.todayStep = todayStep;
    }

    public int getPastStep() {
        return pastStep;
    }

    public void setPastStep(int pastStep) {
        this.pastStep = pastStep;
    }

    public long getInitialTime() {
        return initialTime;
    }

    public void setInitialTime(long initialTime) {
        this.initialTime = initialTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
