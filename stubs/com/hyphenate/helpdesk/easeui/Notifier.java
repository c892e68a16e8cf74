// Stand-in for the Hyphenate (Easemob) customer-service SDK, which is not served: a small working replacement
// with a visitor login, conversations that keep the messages sent, and listeners told of new messages. No agent.
package com.hyphenate.helpdesk.easeui;

import android.content.Intent;

import com.hyphenate.chat.Message;

public class Notifier {
    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
    }

    public interface NotificationInfoProvider {
        String getTitle(Message message);

        int getSmallIcon(Message message);

        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        Intent getLaunchIntent(Message message);
    }
}
