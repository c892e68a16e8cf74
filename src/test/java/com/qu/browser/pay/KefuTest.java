/*
 * Drives the customer-service path end to end under Robolectric. A menu click starts
 * KefuLoginActivity, which logs ChatClient in under the stored phone number and then starts
 * KefuChatActivity, where a sent message appears in the list. Each activity is built from the
 * intent the one before it started, so the steps must run in this order.
 */
package com.qu.browser.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.ChatClient;
import com.qu.browser.R;
import com.qu.browser.activity.kefu.KefuChatActivity;
import com.qu.browser.activity.kefu.KefuLoginActivity;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.view.MenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KefuTest {

    @Test
    public void menuOpensTheChatForThePhoneAndKeepsSentMessages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The number must be stored before the menu click, because the login screen is expected to
        // use it as the ChatClient user name.
        BrowserSPUtil.setPhoneNumber(host, "13800000004");
        // MenuView is built with a null attribute set, and only its tv_kefu item is clicked; the
        // started intent is read back from the host activity's shadow.
        new MenuView(host, null).findViewById(R.id.tv_kefu).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(KefuLoginActivity.class.getName(), login.getComponent().getClassName());

        // setup() runs the login screen's lifecycle, and during it the screen is expected to log
        // in and start the chat screen with no further input.
        KefuLoginActivity kefuLogin = Robolectric.buildActivity(KefuLoginActivity.class, login).setup().get();
        assertEquals("13800000004", ChatClient.getInstance().currentUserName());
        Intent chatIntent = shadowOf(kefuLogin).getNextStartedActivity();
        assertEquals(KefuChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        KefuChatActivity chat = Robolectric.buildActivity(KefuChatActivity.class, chatIntent).setup().get();
        ((EditText) chat.findViewById(R.id.et_message)).setText("你好");
        chat.findViewById(R.id.tv_send).performClick();
        ListView messages = chat.findViewById(R.id.lv_messages);
        // One send must give exactly one row, so the typed text is kept once as the adapter's
        // item.
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("你好", messages.getAdapter().getItem(0));
    }
}
