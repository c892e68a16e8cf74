/*
 * Shows one customer-service conversation as plain text lines and lets the user send text into it.
 * onCreate looks up the conversation named by IntentBuilder.EXTRA_IM_NUMBER, registers this
 * activity as a ChatClient message listener and fills the list. refresh rebuilds every line from
 * the conversation's stored messages, and it runs after each send and after each incoming batch.
 * The listener is removed in onDestroy, so it stays registered for as long as the activity exists.
 */
package com.qu.browser.activity.kefu;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;

import java.util.List;

/**
 * The customer-service conversation: its messages, and a box to send one.
 */
public class KefuChatActivity extends BaseActivity implements ChatManager.MessageListener {
    /**
     * Fixed in onCreate; both send and refresh read from it.
     */
    private Conversation mConversation;
    private ArrayAdapter<String> mAdapter;
    private EditText mEtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu_chat);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.kefu_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mConversation = ChatClient.getInstance().chatManager().getConversation(getIntent().getStringExtra(IntentBuilder.EXTRA_IM_NUMBER));
        // Holds one digest string per message rather than the messages, and refresh clears and
        // refills it in full.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(mAdapter);
        mEtMessage = findViewById(R.id.et_message);
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        ChatClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    private void send() {
        // Trimmed first, so a box holding only spaces sends nothing and is not cleared.
        String text = mEtMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(text, mConversation.conversationId()));
        mEtMessage.setText("");
        // The sent message is read back from the conversation rather than added by hand, so the
        // list keeps the conversation's own order.
        refresh();
    }

    private void refresh() {
        mAdapter.clear();
        for (Message message : mConversation.getAllMessages()) {
            mAdapter.add(CommonUtils.getMessageDigest(message, this));
        }
    }

    @Override
    public void onMessage(List<Message> messages) {
        // Not assumed to arrive on the main thread. The incoming batch itself is ignored, and the
        // whole list is rebuilt from the conversation.
        runOnUiThread(this::refresh);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so no later onMessage reaches this activity once it is
        // destroyed.
        ChatClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }
}
