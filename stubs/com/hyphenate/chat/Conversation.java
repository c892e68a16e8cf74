// Stand-in for the Hyphenate (Easemob) customer-service SDK, which is not served: a small working replacement
// with a visitor login, conversations that keep the messages sent, and listeners told of new messages. No agent.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final String id;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String id) {
        this.id = id;
    }

    synchronized void add(Message message) {
        messages.add(message);
    }

    public String conversationId() {
        return id;
    }

    public OfficialAccount officialAccount() {
        return null;
    }

    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }
}
