/*
 * A red-packet group: its id, name, icon and HongBaoDetail messages as parsed, plus an unread
 * count, a current message index and a time. Only those last three have setters, so the group's
 * identity and message list stay as they were read.
 */
package com.qu.browser.data;

import java.util.List;

public class HongBao {

    private int groupId;
    private String groupName;
    private String groupIcon;
    private int unReadMessageNumber;
    private int currentMessageIndex;
    private long time;
    private List<HongBaoDetail> hongBaoDetailList;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public int getUnReadMessageNumber() {
        return unReadMessageNumber;
    }

    public void setUnReadMessageNumber(int unReadMessageNumber) {
        this.unReadMessageNumber = unReadMessageNumber;
    }

    public int getCurrentMessageIndex() {
        return currentMessageIndex;
    }

    public void setCurrentMessageIndex(int currentMessageIndex) {
        this.currentMessageIndex = currentMessageIndex;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<HongBaoDetail> getHongBaoDetailList() {
        // Returns the stored list itself, so a caller's changes to it change this group.
        return hongBaoDetailList;
    }
}
