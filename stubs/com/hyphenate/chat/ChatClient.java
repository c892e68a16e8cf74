// Stand-in for the Hyphenate (Easemob) customer-service SDK, which is not served: a small working replacement
// with a visitor login, conversations that keep the messages sent, and listeners told of new messages. No agent.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final ChatManager chatManager = new ChatManager();
    private boolean inited;
    private String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        inited = true;
        return true;
    }

    /** Logs the visitor in; needs init first and a user name. */
    public void login(String userName, String password, Callback callback) {
        // Unlike the real SDK, which checks the password with its server and answers later, this
        // stub ignores the password and calls back before login returns.
        if (!inited || TextUtils.isEmpty(userName)) {
            callback.onError(inited ? 204 : 1, inited ? "user not found" : "not initialized");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    public String currentUserName() {
        return currentUser;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public static class Options {
        public void setAppkey(String appkey) {
        }

        public void setTenantId(String tenantId) {
        }

        public Options showAgentInputState() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }

        public void setAppVersion(String version) {
        }
    }
}
