/*
 * equals also requires the other object to be a Bookmark, so a History with the same fields never
 * equals it.
 */
package com.qu.browser.model.bean;

/**
 * A saved page: name and url, stored as JSON like the input records.
 */
public class Bookmark extends InputRecordsData {

    public Bookmark() {
    }

    public Bookmark(String name, String url) {
        super(name, url);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Bookmark && super.equals(object);
    }
}
