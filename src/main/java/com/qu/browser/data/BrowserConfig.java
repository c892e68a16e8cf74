/*
 * Holds parsed app configuration: channel controls, tab visibility, home websites and lucky-money
 * websites. With no setters or constructor, each list is filled only by reflective parsing and
 * stays null when absent.
 */
package com.qu.browser.data;

import com.qu.browser.feature.home.data.Website;

import java.util.List;

public class BrowserConfig {

    private List<ChannelControl> channelControl;
    private List<TabShown> tabShown;
    private List<Website> websites;
    private List<Website> luckymoney;

    public List<ChannelControl> getChannelControl() {
        return channelControl;
    }

    public List<TabShown> getTabShown() {
        return tabShown;
    }

    public List<Website> getWebsites() {
        return websites;
    }

    /**
     * Uses the same Website type as websites, so LuckyMoneyAdapter can show either list.
     */
    public List<Website> getLuckymoney() {
        return luckymoney;
    }
}
