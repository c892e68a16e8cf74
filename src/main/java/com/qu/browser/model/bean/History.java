/*
 * equals requires the other object to be a History as well, so a Bookmark with identical fields
 * compares unequal.
 */
package com.qu.browser.model.bean;

/**
 * A visited page: name and url.
 */
public class History extends InputRecordsData {

    public History() {
    }

    public History(String name, String url) {
        super(name, url);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof History && super.equals(object);
    }
}
