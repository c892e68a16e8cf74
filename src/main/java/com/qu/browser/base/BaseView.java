/*
 * View contract for showing and hiding a dialog and for showing a message.
 */
package com.qu.browser.base;

public interface BaseView {

    void showDialog();

    void hideDialog();

    /**
     * 显示提示信息
     */
    void showMsg(String msg);


}
