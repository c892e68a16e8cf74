/*
 * Groups a pair of idioms that share one character, together with the shared character itself, a
 * string of candidate characters and the column where the shared character sits. Every field is
 * only set and read through getters and setters. No check ties the fields together, so callers
 * must keep the shared character consistent with each ChengYu's index.
 */
package com.qu.browser.data;

/**
 * 一对相关连成语
 */
public class ChengYuData {

    //第一个成语
    private ChengYu chengYuFirst;

    //第二个成语 含有共同汉字
    private ChengYu chengYuSecond;

    //共同汉字
    private String sameHanzi;

    //可选汉字数组
    private String selectHanziArray;

    //共同汉字所在的列
    private int selectPosition;

    public ChengYu getChengYuFirst() {
        return chengYuFirst;
    }

    public void setChengYuFirst(ChengYu chengYuFirst) {
        this.chengYuFirst = chengYuFirst;
    }

    public ChengYu getChengYuSecond() {
        return chengYuSecond;
    }

    public void setChengYuSecond(ChengYu chengYuSecond) {
        this.chengYuSecond = chengYuSecond;
    }

    public String getSameHanzi() {
        return sameHanzi;
    }

    public void setSameHanzi(String sameHanzi) {
        this.sameHanzi = sameHanzi;
    }

    public String getSelectHanziArray() {
        return selectHanziArray;
    }

    public void setSelectHanziArray(String selectHanziArray) {
        this.selectHanziArray = selectHanziArray;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
