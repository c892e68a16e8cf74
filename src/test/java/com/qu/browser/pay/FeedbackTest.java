/*
 * Checks that a logged-out user is refused with a login prompt and nothing is sent. After a phone
 * login, the same form posts content, contact and phone number to BackendStandIn and then closes
 * the page.
 */
package com.qu.browser.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.qu.browser.R;
import com.qu.browser.StandInRule;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.FeedbackActivity;
import com.qu.standin.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void feedbackNeedsALoginAndReachesTheServer() throws Exception {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_feedback_content)).setText("视频加载慢");
        ((EditText) page.findViewById(R.id.et_feedback_contact)).setText("qq 12345");
        // Without a login, only the toast appears and the backend's feedback list stays empty.
        page.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals(page.getString(R.string.register_login_none), ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.feedback().isEmpty());

        // The login happens after the page has started, so the submit reads the login state at
        // click time.
        StandInUser.login("13800000006", 0);
        page.findViewById(R.id.tv_feedback_submit).performClick();
        // The page finishes only after the server answers, so the test waits on isFinishing.
        StandInUser.waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = BackendStandIn.feedback().get(0);
        assertEquals("13800000006", sent.get("phoneNumber"));
        assertEquals("视频加载慢", sent.get("content"));
        assertEquals("qq 12345", sent.get("contact"));
    }
}
