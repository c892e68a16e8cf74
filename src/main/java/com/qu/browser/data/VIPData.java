/*
 * VIP state: methodType -1 means not opened, 0 means VIP and 1 means recurring VIP; time is then
 * the expiry or the next notice time.
 */
package com.qu.browser.data;

public class VIPData {

	private int methodType = -1; // -1 未开通 0开通VIP  1开通循环VIP
	private long time; // methodType为0有效期， methodType为1下次通知时间

	public int getMethodType() {
		return methodType;
	}

	public void setMethodType(int methodType) {
		this.methodType = methodType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
