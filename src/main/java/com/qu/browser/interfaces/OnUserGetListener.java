/*
 * Result callback with a success flag and a User, which callers null-check.
 */
package com.qu.browser.interfaces;

import com.qu.browser.data.User;

public interface OnUserGetListener {
    public void onResult(boolean isSuccess, User user);
}
