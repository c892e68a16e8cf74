/*
 * Tracks daily draw state: four flags for whether each of four draws has been opened today, the
 * number of draws left today (0 means none), and the time of the last draw. Values are stored as
 * given, and nothing here resets them when the day changes.
 */
package com.qu.browser.data;

public class DzpData {
	private boolean isOpen1;// 今日是否已开奖 1
	private boolean isOpen2;// 今日是否已开奖 2
	private boolean isOpen3;// 今日是否已开奖 3
	private boolean isOpen4;// 今日是否已开奖 4
	private int todayTimes; // 今日次数 0表示没次数了
	private long lastTime;// 上次抽奖时间

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getTodayTimes() {
		return todayTimes;
	}

	public void setTodayTimes(int todayTimes) {
		this.todayTimes = todayTimes;
	}

	public boolean isOpen1() {
		return isOpen1;
	}

	public void setOpen1(boolean isOpen1) {
		this.isOpen1 = isOpen1;
	}

	public boolean isOpen2() {
		return isOpen2;
	}

	public void setOpen2(boolean isOpen2) {
		this.isOpen2 = isOpen2;
	}

	public boolean isOpen3() {
		return isOpen3;
	}

	public void setOpen3(boolean isOpen3) {
		this.isOpen3 = isOpen3;
	}

	public boolean isOpen4() {
		return isOpen4;
	}

	public void setOpen4(boolean isOpen4) {
		this.isOpen4 = isOpen4;
	}

}
