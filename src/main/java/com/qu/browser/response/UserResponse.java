/*
 * Read-only reply holder: an int code, a message and a User, with getters only.
 */
package com.qu.browser.response;

import com.qu.browser.data.User;

public class UserResponse {

    private int code;
    private String msg;
    private User user;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }
}
