/*
 * An action entry made of an icon, a name, a description and button text, all read-only and set
 * only by reflective parsing.
 */
package com.qu.browser.data;

public class HotAction {

    private String icon;
    private String name;
    private String description;
    private String btnText;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBtnText() {
        return btnText;
    }
}
