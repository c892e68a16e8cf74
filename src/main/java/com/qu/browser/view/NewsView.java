/*
 * Contract for handing a list of news items and a pull-up flag to a BaseView.
 */
package com.qu.browser.view;

import com.qu.browser.base.BaseView;
import com.qu.browser.model.bean.news.NewsItem;

import java.util.List;

public interface NewsView extends BaseView {
     void refreshNews (List<NewsItem> newsList, boolean isPullUp);
}
