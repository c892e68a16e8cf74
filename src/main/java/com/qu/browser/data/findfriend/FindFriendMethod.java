/*
 * Three int ids for one find-a-friend entry: an icon, a title text and a description text. Each is
 * set and read on its own, and all start at zero.
 */
package com.qu.browser.data.findfriend;

public class FindFriendMethod {

    private int iconId;
    private int textId;
    private int textDecId;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTextId() {
        return textId;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public int getTextDecId() {
        return textDecId;
    }

    public void setTextDecId(int textDecId) {
        this.textDecId = textDecId;
    }
}
