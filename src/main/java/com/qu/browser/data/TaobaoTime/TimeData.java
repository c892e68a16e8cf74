/*
 * Wraps a single string t, which is read-only and set only by parsing.
 */
package com.qu.browser.data.TaobaoTime;

public class TimeData {

    private String t;

    public String getT() {
        return t;
    }
}
