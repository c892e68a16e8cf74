/*
 * Describes a withdrawal option by its amount in yuan, held as a float, along with a remaining
 * count and a multiple. Each field is a plain getter and setter pair with no validation.
 */
package com.qu.browser.data;

/**
 * 余额提现
 */
public class TiXian {

    /**
     * 金额，元
     */
    private float amount;

    /**
     * 剩余提现倍数
     */
    private int leftTimes;

    /**
     * 倍数
     */
    private int multiple;


    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
