/*
 * One withdrawal entry: when it happened and its amount, held as an int, unlike the float amount
 * in TiXian.
 */
package com.qu.browser.data;

public class TiXianRecord {

    private long tixianTime;

    private int amount;

    public long getTixianTime() {
        return tixianTime;
    }

    public void setTixianTime(long tixianTime) {
        this.tixianTime = tixianTime;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
