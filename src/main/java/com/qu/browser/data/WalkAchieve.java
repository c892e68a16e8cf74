/*
 * A walking achievement: its icon and name, the amount needed to reach it, and an int saying which
 * kind of amount that is. It is read-only once parsed.
 */
package com.qu.browser.data;

public class WalkAchieve {

    private String icon;
    private String name;
    private int requirement;
    private int requireType;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getRequirement() {
        return requirement;
    }

    public int getRequireType() {
        return requireType;
    }
}
