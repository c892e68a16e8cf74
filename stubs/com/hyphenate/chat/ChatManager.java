// Stand-in for the Hyphenate (Easemob) customer-service SDK, which is not served: a small working replacement
// with a visitor login, conversations that keep the messages sent, and listeners told of new messages. No agent.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> listeners = new ArrayList<>();

    public synchronized Conversation getConversation(String id) {
        Conversation c = conversations.get(id);
        if (c == null) {
            c = new Conversation(id);
            conversations.put(id, c);
        }
        return c;
    }

    /** Keeps the message in its conversation (only a logged-in visitor may send) and tells the listeners. */
    public void sendMessage(Message message) {
        // Without a login the message is dropped silently; otherwise the listeners hear the
        // visitor's own sent message at once, where the real SDK's listeners hear incoming
        // messages.
        if (ChatClient.getInstance().currentUserName() == null) {
            return;
        }
        getConversation(message.to()).add(message);
        for (MessageListener l : new ArrayList<>(listeners)) {
            l.onMessage(Collections.singletonList(message));
        }
    }

    public synchronized void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public interface MessageListener {
        void onMessage(List<Message> messages);
    }
}
