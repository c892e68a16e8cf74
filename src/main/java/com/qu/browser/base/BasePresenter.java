/*
 * Presenter contract for a BaseView type, with hooks to attach and detach a view.
 */
package com.qu.browser.base;

public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
