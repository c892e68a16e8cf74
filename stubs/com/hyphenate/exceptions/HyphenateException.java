// Stand-in for the Hyphenate (Easemob) customer-service SDK, which is not served: a small working replacement
// with a visitor login, conversations that keep the messages sent, and listeners told of new messages. No agent.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
