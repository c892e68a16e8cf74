/*
 * Holds a daily withdrawal history: the time of the last withdrawal, an index and a list of
 * TiXianRecord entries. The list is null until setTixianRecords is called, so readers of
 * getTixianRecords must handle null.
 */
package com.qu.browser.data;

import java.util.List;

/**
 * 每天的提现记录
 */

public class TiXianEveryday {

    private long lastTiXianTime;

    private int index;

    private List<TiXianRecord> tixianRecords;

    public long getLastTiXianTime() {
        return lastTiXianTime;
    }

    public void setLastTiXianTime(long lastTiXianTime) {
        this.lastTiXianTime = lastTiXianTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<TiXianRecord> getTixianRecords() {
        return tixianRecords;
    }

    public void setTixianRecords(List<TiXianRecord> tixianRecords) {
        this.tixianRecords = tixianRecords;
    }
}
