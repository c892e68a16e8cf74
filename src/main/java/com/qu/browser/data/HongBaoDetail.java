/*
 * One message in a red-packet group: text, sender and icon as parsed, plus an int state, which is
 * the only field callers can change.
 */
package com.qu.browser.data;

public class HongBaoDetail {

    private String content;
    private String sender;
    private String icon;
    private int state;

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public String getIcon() {
        return icon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
