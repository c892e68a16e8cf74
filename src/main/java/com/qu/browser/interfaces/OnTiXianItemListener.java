/*
 * Click callback carrying an int position and a float tixianValue.
 */
package com.qu.browser.interfaces;

public interface OnTiXianItemListener {
    public void onClicked(int position, float tixianValue);

}
