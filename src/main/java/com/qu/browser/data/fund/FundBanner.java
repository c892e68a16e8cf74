/*
 * A fund banner with an image URL, an article URL and a float price, all read-only and set only by
 * parsing.
 */
package com.qu.browser.data.fund;

public class FundBanner {

    private String imageUrl;
    private String articleUrl;
    private float price;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public float getPrice() {
        return price;
    }
}
