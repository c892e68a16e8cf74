/*
 * Read-only holder of an origin string, with no setter or constructor.
 */
package com.qu.browser.model.bean;

public class IPData {

    private String origin;

    public String getOrigin() {
        return origin;
    }
}
