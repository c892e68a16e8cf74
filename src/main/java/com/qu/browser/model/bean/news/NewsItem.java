package com.qu.browser.model.bean.news;

/**
 * One news article of the news list (NewsView); the list has no source yet, so it has no fields.
 */
public class NewsItem {
}
