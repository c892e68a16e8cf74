/*
 * A recommended fund card: title, description, annual and max-back figures, image and article
 * URLs, a float price and a name. All are read-only, and the annual and maxBack figures are kept
 * as strings that are never parsed here.
 */
package com.qu.browser.data.fund;

public class FundRecommend {

    private String title;
    private String des;
    private String annual;
    private String maxBack;
    private String imageUrl;
    private String articleUrl;
    private float price;
    private String name;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getAnnual() {
        return annual;
    }

    public String getMaxBack() {
        return maxBack;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }
}
