/*
 * Checks both share paths reached from the menu. ShareAppActivity copies the app download link,
 * and InviteFriendActivity copies that same link with the logged-in user's invite code appended.
 * BackendStandIn runs around each test, so the login and the invite code come from it.
 * handlerInitAfterUserAgree is called first, so app setup gated on user consent has already run.
 * Dialogs are reached through ShadowDialog.getLatestDialog, so each click acts on whichever sheet
 * was shown last.
 */
package com.qu.browser.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.InviteFriendActivity;
import com.qu.browser.activity.ShareAppActivity;
import com.qu.browser.config.Constants;
import com.qu.browser.view.MenuView;
import com.qu.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareInviteTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        com.qu.browser.APPAplication.handlerInitAfterUserAgree();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void shareTheAppLinkAndTheInviteLink() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new MenuView(host, null).findViewById(R.id.tv_share).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareAppActivity.class.getName(), intent.getComponent().getClassName());
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class, intent).setup().get();
        // ShareAppActivity shows its share sheet during setup, so the latest dialog is already
        // that sheet before anything is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_link).performClick();
        assertEquals(Constants.APK_URL, clipboard(share));
        assertEquals(share.getString(R.string.me_share_copied), ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs the work posted after the copy; only after that is the
        // activity expected to be finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(share.isFinishing());

        // The invite code is read from BackendStandIn's record for this phone after login, so the
        // expected text follows whatever code was assigned.
        StandInUser.login("13800000005", 0);
        String code = BackendStandIn.userByPhone("13800000005").inviteCode;
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        assertEquals(invite.getString(R.string.invite_code, code), ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        invite.findViewById(R.id.tv_invite_share).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        board.findViewById(R.id.tv_share_wx).performClick();
        // Tapping a share target closes the sheet, so the next share tap opens a new sheet and the
        // latest dialog has to be fetched again.
        assertFalse(board.isShowing());
        invite.findViewById(R.id.tv_invite_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_link).performClick();
        // The expected link is APK_URL, then "?inviteCode=", then the code; a code X gives
        // APK_URL?inviteCode=X.
        assertEquals(Constants.APK_URL + "?inviteCode=" + code, clipboard(invite));
    }

    /**
     * Reads the current clipboard text through the given activity's ClipboardManager, so it
     * returns whatever the last copy put there.
     */
    private static String clipboard(Activity activity) {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }
}
