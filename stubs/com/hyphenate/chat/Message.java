// Stand-in for the Hyphenate (Easemob) customer-service SDK, which is not served: a small working replacement
// with a visitor login, conversations that keep the messages sent, and listeners told of new messages. No agent.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class Message {
    public enum Direct { SEND, RECEIVE }

    public enum Type { TXT }

    private final String from, to;
    private final String text;

    private Message(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new Message(ChatClient.getInstance().currentUserName(), to, content);
    }

    public Direct direct() {
        return from != null && from.equals(ChatClient.getInstance().currentUserName()) ? Direct.SEND : Direct.RECEIVE;
    }

    public Type getType() {
        return Type.TXT;
    }

    public String from() {
        return from;
    }

    public String to() {
        return to;
    }

    public OfficialAccount getOfficialAccount() {
        return null;
    }

    /** The visitor's text messages carry no attributes. */
    public String getStringAttribute(String name) throws HyphenateException {
        throw new HyphenateException("no attribute " + name);
    }

    public String getText() {
        return text;
    }
}
