/*
 * Pairs an order index with a CSS class name; both are set once in the constructor and only read
 * afterwards.
 */
package com.qu.browser.data;

/** A page element to hide: its order and the CSS class found in the page (key is only the class prefix). */
public class StudyData {

    private final int index;
    private final String id;

    public StudyData(int index, String key, String id) {
        this.index = index;
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public String getId() {
        return id;
    }
}
