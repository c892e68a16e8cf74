/*
 * Contract through which a list of DouyinVideo items reaches a screen, along with a flag telling
 * whether the call is a load-more result.
 */
package com.qu.browser.view;

import com.qu.browser.base.BaseView;
import com.qu.browser.feature.video.data.DouyinVideo;

import java.util.List;

public interface DouyinVideosView extends BaseView {

    void refreshNews(List<DouyinVideo> splashBeans, boolean isLoadMore);

}
