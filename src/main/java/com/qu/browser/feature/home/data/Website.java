/*
 * Plain data holder for one home-page shortcut. Every field is a String with a plain getter and
 * setter and no checks, so any field may be null until set. HomeMainFragment reads packageName to
 * choose which screen a tap opens, and otherwise passes the whole object on to AppManager.
 */
package com.qu.browser.feature.home.data;

public class Website {

    private String name;
    private String imageUrl;
    /**
     * The value "music" makes HomeMainFragment open its own music screen instead of handing the
     * shortcut on.
     */
    private String packageName;
    private String webUrl;
    private String url;
    private String action;
    private String component;
    private String copy;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getCopy() {
        return copy;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }
}
