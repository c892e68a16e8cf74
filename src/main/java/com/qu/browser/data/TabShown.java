/*
 * A tab name and whether that tab is shown, read-only once parsed.
 */
package com.qu.browser.data;

public class TabShown {

    private String name;
    private boolean shown;

    public String getName() {
        return name;
    }

    public boolean isShown() {
        return shown;
    }
}
