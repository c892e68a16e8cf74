/*
 * Posts user and stock updates to the default greenrobot EventBus.
 */
package com.qu.browser.eventbus;

import com.qu.browser.data.Stock;
import com.qu.browser.data.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventBusShooter {
    public static void onUpdateUser(User user){
        EventBus.getDefault().post(user);
    }

    /**
     * The list itself is the event, so subscribers are matched on its runtime list class.
     */
    public static void onUpdateStock(List<Stock> stockList){
        EventBus.getDefault().post(stockList);
    }
}
