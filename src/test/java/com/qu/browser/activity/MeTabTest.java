/*
 * Robolectric checks of the Me tab: logging in and out through the for-result round trips, buying
 * the stock VIP card through the pay dialog, and both ways into settings. Accounts and coins are
 * seeded on the server through the AccountTest and StandInUser helpers before the home screen is
 * built. tearDown closes leftover dialogs and resets PayManager, so each test starts with payments
 * refused.
 */
package com.qu.browser.activity;

import static com.qu.browser.activity.AccountTest.click;
import static com.qu.browser.activity.AccountTest.login;
import static com.qu.browser.activity.AccountTest.serverAccount;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pay.lib.PayManager;
import com.qu.browser.R;
import com.qu.browser.StandInRule;
import com.qu.browser.StandInUser;
import com.qu.browser.invest.InvestTest;
import com.qu.browser.widget.dialog.PayStockDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private static final String PHONE = "13800005678";

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Casts without checking, so the id must belong to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the Me tab of a new home screen. */
    private static HomeActivity meTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout bar = home.findViewById(R.id.home_tab_bar);
        // Matches the tab by its label text; if no label equals tab_me, nothing is clicked and the
        // home screen stays on its default tab.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(home.getString(R.string.tab_me))) {
                bar.getChildAt(i).performClick();
            }
        }
        // Runs the work the click posted to the main looper, so the Me page is laid out before
        // callers look up its views.
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void loginShowsTheUserAndLogoutTheLoggedOutState() throws Exception {
        serverAccount(PHONE, "abc123");
        // Seeds the account with 36000 coins before the screen loads, which drives the coin and
        // balance values checked after login.
        StandInUser.post("addJifen", "phoneNumber=" + PHONE + "&jifen=36000");
        HomeActivity home = meTab();
        assertEquals(home.getString(R.string.me_nickname_default), text(home, R.id.user_nickname));

        click(home, R.id.user_nickname);
        ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 3, and its result is later
        // fed back on that same intent.
        assertEquals(3, toLogin.requestCode);
        login(PHONE, "abc123");
        shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        // The expected nickname ends with the last four digits of PHONE.
        assertEquals("用户5678", text(home, R.id.user_nickname));
        assertEquals("36000", text(home, R.id.tv_coin_value));
        // The 36000 seeded coins are expected to show as a balance formatted from 1.0f.
        assertEquals(home.getString(R.string.me_coin_to_money, 1.0f), text(home, R.id.tv_yue_value));

        // Once logged in, the same nickname tap leads to the user screen instead of the login
        // screen.
        click(home, R.id.user_nickname);
        ShadowActivity.IntentForResult toUser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UserActivity.class.getName(), toUser.intent.getComponent().getClassName());
        UserActivity user = Robolectric.buildActivity(UserActivity.class, toUser.intent).setup().get();
        click(user, R.id.logout);
        // Passes on whatever result code the user screen set on logout, after which the home
        // screen shows the default nickname and zero coins.
        shadowOf(home).receiveResult(toUser.intent, shadowOf(user).getResultCode(), null);
        assertEquals(home.getString(R.string.me_nickname_default), text(home, R.id.user_nickname));
        assertEquals("0", text(home, R.id.tv_coin_value));
    }

    @After
    public void tearDown() {
        // a success dialog left open would keep later ones from showing
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Later tests expect a payment to be refused unless they ask otherwise.
        PayManager.answerPaid(false);
    }

    @Test
    public void stockVipCardPaysOnlyForAPaymentAndThenOpensTheStudyPage() throws Exception {
        StandInUser.login("13800005679", 0);
        HomeActivity home = meTab();
        ViewPager pager = home.findViewById(R.id.vp_vip);
        // The stock card sits on the second pager page.
        pager.setCurrentItem(1);
        View open = pager.findViewById(R.id.user_stock_open_vip);
        open.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("288", ((TextView) dialog.findViewById(R.id.tv_pay_price)).getText().toString());
        dialog.findViewById(R.id.go_to_pay).performClick();
        // PayManager refuses by default here, so the result is RESULT_CANCELED and the open button
        // must stay visible.
        assertEquals(Activity.RESULT_CANCELED, InvestTest.pay(home, PayStockDialog.REQUEST_CODE_STOCK));
        assertEquals(View.VISIBLE, open.getVisibility());

        PayManager.answerPaid(true);
        dialog.findViewById(R.id.go_to_pay).performClick();
        assertEquals(Activity.RESULT_OK, InvestTest.pay(home, PayStockDialog.REQUEST_CODE_STOCK));
        // The dialog closes only after the paid result is handled, so the test waits before
        // checking that the open button is gone.
        StandInUser.waitFor(() -> !dialog.isShowing());
        assertEquals(View.GONE, open.getVisibility());
        pager.findViewById(R.id.user_stock_study).performClick();
        assertEquals(StudyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsButtonAndMenuRowOpenSettings() {
        HomeActivity home = meTab();
        click(home, R.id.me_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The header button's intent was already taken by the previous call, so the next started
        // activity comes from the menu row.
        home.findViewById(R.id.tv_setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
