/*
 * Callback that delivers a result list of Stock objects in one call.
 */
package com.qu.browser.interfaces;

import com.qu.browser.data.Stock;

import java.util.List;

public interface OnGetStockListener {
    public void onResult(List<Stock> stockList);
}
