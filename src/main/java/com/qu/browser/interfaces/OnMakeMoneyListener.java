/*
 * Callback whose onFetch receives a list of MakeMoney items.
 */
package com.qu.browser.interfaces;

import com.qu.browser.data.MakeMoney;

import java.util.List;

public interface OnMakeMoneyListener {
    public void onFetch(List<MakeMoney> makeMoneyList);
}
