/*
 * Checks that all-video VIP on VipActivity is granted only after a paid result. A tap while logged
 * out sends the user to LoginActivity. After login, the pay dialog leads to WXPayEntryActivity,
 * and its result is handed back to the VIP page. PayManager.answerPaid decides whether that pay
 * activity reports success, and tearDown resets it to false so the next test starts unpaid.
 * BackendStandIn holds the user record the assertions read, so it is started before each test and
 * stopped after.
 */
package com.qu.browser.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.norsatra.browser.wxapi.WXPayEntryActivity;
import com.pay.lib.PayManager;
import com.qu.browser.R;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.LoginActivity;
import com.qu.browser.activity.VipActivity;
import com.qu.browser.widget.dialog.PayMoneyDialog;
import com.qu.browser.widget.dialog.PaySuccessDialog;
import com.qu.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipPayTest {
    /**
     * The same phone is used for the login and for the backend lookups; the two must match for the
     * videoVip checks to see this user.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        // Reset before the backend stops, so the paid answer set during the test cannot carry into
        // the next test.
        PayManager.answerPaid(false);
        BackendStandIn.stop();
    }

    @Test
    public void allVideoVipIsGivenOnlyForAPayment() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.tv_open_vip).performClick();
        // With no logged-in user, the button only shows a toast and starts LoginActivity; no pay
        // dialog opens.
        assertEquals(vip.getString(R.string.register_login_none), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        StandInUser.login(PHONE, 0);
        vip.findViewById(R.id.tv_open_vip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's price field shows the plain string "99", with no currency text.
        assertEquals("99", ((TextView) dialog.findViewById(R.id.tv_pay_price)).getText().toString());

        // The pay stand-in answers unpaid: the user cancelled in WeChat.
        WXPayEntryActivity entry = pay(vip, dialog);
        // The cancel path must leave videoVip empty and the description unchanged, so nothing is
        // granted without payment.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());
        assertEquals(vip.getString(R.string.pay_error_user_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.userByPhone(PHONE).videoVip.isEmpty());
        assertEquals(vip.getString(R.string.vip_des), ((TextView) vip.findViewById(R.id.tv_vip_des)).getText().toString());

        PayManager.answerPaid(true);
        // The same dialog object is reused: it stays open after the cancel, so its pay button can
        // be tapped again.
        entry = pay(vip, dialog);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertTrue(BackendStandIn.userByPhone(PHONE).videoVip.contains("all"));
        // (screens of earlier tests may answer the user update with dialogs of their own)
        StandInUser.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PaySuccessDialog && d.isShowing()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PaySuccessDialog && d.isShowing()));
        // After success the pay dialog is closed and the page description switches to
        // vip_payed_des.
        assertFalse(dialog.isShowing());
        assertEquals(vip.getString(R.string.vip_payed_des), ((TextView) vip.findViewById(R.id.tv_vip_des)).getText().toString());
    }

    /** Taps pay, runs the pay entry activity it starts and hands its result back to the VIP page. */
    private static WXPayEntryActivity pay(VipActivity vip, Dialog dialog) throws Exception {
        dialog.findViewById(R.id.go_to_pay).performClick();
        ShadowActivity.IntentForResult started = shadowOf(vip).getNextStartedActivityForResult();
        // The request code must be REQUEST_CODE_VEDIO_VIP, the code under which the VIP page
        // handles the pay result.
        assertEquals(PayMoneyDialog.REQUEST_CODE_VEDIO_VIP, started.requestCode);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).setup().get();
        // The pay activity answers asynchronously; waiting until it is finishing ensures its
        // result code and intent are set before they are read.
        StandInUser.waitFor(entry::isFinishing);
        // The result is delivered to vip explicitly with receiveResult, matched by the started
        // intent, as a finished activity returning to its caller would.
        shadowOf(vip).receiveResult(started.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        return entry;
    }
}
