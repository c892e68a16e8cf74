/*
 * Checks that PayJifenDialog unlocks a video by spending coins through BackendStandIn. With 1500
 * coins, a price of 1000 succeeds: the balance drops to 500 and the video id joins videoVip. A
 * second attempt with the same dialog fails with the not-enough toast and leaves the balance
 * unchanged.
 */
package com.qu.browser.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.StandInRule;
import com.qu.browser.StandInUser;
import com.qu.browser.widget.dialog.PayJifenDialog;
import com.qu.standin.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JifenPayTest {
    private static final String PHONE = "13800000002";

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void coinsUnlockAVideoOnlyWhenEnough() throws Exception {
        StandInUser.login(PHONE, 1500);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> data = new HashMap<>();
        data.put("title", "video");
        // The price goes under the key amout; 1000 of the 1500 balance.
        data.put("amout", 1000);
        data.put("description", "one video");
        data.put("phoneNumber", PHONE);
        data.put("videoId", "1");
        PayJifenDialog dialog = new PayJifenDialog(host, data, host.getLayoutInflater().inflate(R.layout.layout_pay_jifen_dialog, null), R.style.MenuDialogStyle);
        boolean[] unlocked = {false};
        // The listener writes into a one-element array because the lambda can only capture
        // effectively final locals.
        dialog.setJifenPayListener(isSuccess -> unlocked[0] = isSuccess);
        dialog.show();
        assertEquals("1500", ((TextView) dialog.findViewById(R.id.tv_total_jifen)).getText().toString());

        dialog.findViewById(R.id.go_to_pay).performClick();
        // Payment completes asynchronously; waitFor polls until the listener reports success.
        StandInUser.waitFor(() -> unlocked[0]);
        assertEquals(host.getString(R.string.jifen_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(500, BackendStandIn.userByPhone(PHONE).jifen);
        assertTrue(BackendStandIn.userByPhone(PHONE).videoVip.contains("1"));

        // Reopening the dialog now offers 500 coins against a 1000 price, so the server refuses
        // and the balance stays at 500.
        dialog.show();
        dialog.findViewById(R.id.go_to_pay).performClick();
        StandInUser.waitFor(() -> host.getString(R.string.jifen_not_enough).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(host.getString(R.string.jifen_not_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(500, BackendStandIn.userByPhone(PHONE).jifen);
    }
}
