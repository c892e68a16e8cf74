// Stand-in for the Hyphenate (Easemob) customer-service SDK, which is not served: a small working replacement
// with a visitor login, conversations that keep the messages sent, and listeners told of new messages. No agent.
package com.hyphenate.helpdesk.model;

public class AgentInfo {
    public String getNickname() {
        return null;
    }

    public String getAvatar() {
        return null;
    }
}
