/*
 * Exercises the money tab's coin earning and the screens it opens under Robolectric, using the
 * Money helpers for setup, building screens (home, moneyTab, start), taking started intents
 * (next), moving time (tick) and reading balances. Users log in through StandInUser.loginWx with a
 * starting coin count. Each test then checks the app's balance with Money.localJifen and, where
 * credits also go to the server, waits for Money.serverJifen, since those arrive asynchronously.
 * Started screens are either built with Money.start or answered with receiveResult as if they had
 * finished.
 */
package com.qu.browser.money;

import static com.qu.browser.money.Money.app;
import static com.qu.browser.money.Money.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.manager.AdConfigManager;
import com.qu.browser.R;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.ChengYuActivity;
import com.qu.browser.activity.CoinActivity;
import com.qu.browser.activity.CommonLoginActivity;
import com.qu.browser.activity.DrawFeedActivity;
import com.qu.browser.activity.DzpActivity;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.HongBaoActivity;
import com.qu.browser.activity.MakeMoneyActivity;
import com.qu.browser.activity.MakeMoneyDetailActivity;
import com.qu.browser.activity.ObtainHongBaoActivity;
import com.qu.browser.activity.OpenHongBaoActivity;
import com.qu.browser.activity.WalkAchieveActivity;
import com.qu.browser.data.FreeCoin;
import com.qu.browser.fragment.HomeMoneyFragment;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.FreeCoinManager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.utils.BrowserSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinsTest {

    /**
     * 86,400,000 ms; the long suffix keeps the product in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void setUp() throws Exception {
        Money.setUp();
    }

    @After
    public void tearDown() {
        Money.tearDown();
    }

    @Test
    public void scoreShowsTheCoinsAfterLoginAndScrollsWhenCoinsAreAdded() throws Exception {
        HomeActivity home = Money.home();
        View tab = Money.moneyTab(home).getView();
        // tv_jifen is a row of single-digit TextViews, read through digits(); before login it
        // shows 0.
        assertEquals("0", digits(tab.findViewById(R.id.tv_jifen)));

        // The withdraw link needs a login, so it starts CommonLoginActivity; that start is
        // answered with RESULT_OK below once the user exists.
        tab.findViewById(R.id.tv_tixian).performClick();
        Intent login = next(home);
        assertEquals(CommonLoginActivity.class.getName(), login.getComponent().getClassName());
        StandInUser.loginWx("u-score", Money.PHONE, 500);
        BrowserSPUtil.setVipData(app(), "{\"methodType\":0,\"time\":" + (System.currentTimeMillis() - 2 * DAY - 1000) + "}");
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After three seconds of looper time the score reads 60500, 60,000 above the 500 coins the
        // login started with.
        assertEquals("60500", digits(tab.findViewById(R.id.tv_jifen)));

        // Adding 100 coins and returning to the tab does not change the digits at once: they read
        // 60600 only after another three seconds of looper time.
        AppManager.getInstance().addJifen(home, 100);
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(0).performClick();
        Money.moneyTab(home);
        assertEquals("60500", digits(tab.findViewById(R.id.tv_jifen)));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("60600", digits(tab.findViewById(R.id.tv_jifen)));
    }

    @Test
    public void timeAwayShowsTheOfflineIncomeAndCreditsIt() throws Exception {
        StandInUser.loginWx("u-offline", Money.PHONE, 500);
        // Last exit 90 minutes ago: opening the tab shows the offline dialog offering +90, one
        // coin per minute, credited at once, so 500 becomes 590 both locally and on the server.
        BrowserSPUtil.setLastExistTime(app(), System.currentTimeMillis() - 90 * 60 * 1000L);
        HomeActivity home = Money.home();
        Money.moneyTab(home);
        android.app.Dialog offline = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertEquals("+90" + app().getString(R.string.offline_jinbi),
                ((android.widget.TextView) offline.findViewById(R.id.tv_jinbi)).getText().toString());
        assertEquals(590, Money.localJifen());
        StandInUser.waitFor(() -> Money.serverJifen("u-offline") == 590);
        assertEquals(590, Money.serverJifen("u-offline"));

        // the watched video doubles it
        offline.findViewById(R.id.tv_jinbi_double).performClick();
        ShadowLooper.idleMainLooper();
        // 680 is 590 plus the same 90 again.
        assertEquals(680, Money.localJifen());
        assertEquals(app().getString(R.string.offline_added_double), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVipOpensARedPacketWithoutTheVideoOnce() throws Exception {
        StandInUser.loginWx("u-vip", Money.PHONE, 1000);
        // A VIP time of now: the red packet popup's open button credits its offer directly, with
        // no video, and then disables itself so it can't be opened twice.
        BrowserSPUtil.setVipData(app(), "{\"methodType\":0,\"time\":" + System.currentTimeMillis() + "}");
        CoinActivity popup = popup(new Intent(app(), CoinActivity.class).putExtra(CoinActivity.HONGBAO_TYPE, 1), 100, 399);
        int offered = number(((TextView) popup.findViewById(R.id.tv_open_hongbao_message)).getText());
        View open = popup.findViewById(R.id.ll_open_hongbao);
        open.performClick();
        assertEquals(1000 + offered, Money.localJifen());
        assertFalse(open.isEnabled());
    }

    @Test
    public void redPacketsOpenTheCoinPopupAndTheVideoCreditsTheCoins() throws Exception {
        StandInUser.loginWx("u-packet", Money.PHONE, 1000);
        // yesterday's two step packets set no target for today
        BrowserSPUtil.setStepHongbao(app(), "{\"todayTimes\":2,\"lastTime\":" + (System.currentTimeMillis() - DAY) + "}");
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        HomeActivity home = Money.home();
        View tab = Money.moneyTab(home).getView();

        // Type 1 offers 100 to 399. Opening it credits the offer locally and on the server,
        // finishes the popup and starts ObtainHongBaoActivity.
        CoinActivity random = popup(tapCoin(home, tab, R.id.puzzle_random_1, 1), 100, 399);
        int offered = number(((TextView) random.findViewById(R.id.tv_open_hongbao_message)).getText());
        random.findViewById(R.id.ll_open_hongbao).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1000 + offered, Money.localJifen());
        StandInUser.waitFor(() -> Money.serverJifen("u-packet") == 1000 + offered);
        assertEquals(1000 + offered, Money.serverJifen("u-packet"));
        assertTrue(random.isFinishing());
        ObtainHongBaoActivity result = Money.start(ObtainHongBaoActivity.class, next(random));
        assertEquals(offered + ".00", ((TextView) result.findViewById(R.id.tv_jifen)).getText().toString());
        // The description rounds the offer down to tens and divides by 36000: an offer of 257
        // shows 250 / 36000, about 0.0069.
        assertEquals(app().getString(R.string.obtain_hongbao_des, (offered - offered % 10) / 36000f),
                ((TextView) result.findViewById(R.id.tv_hongbao_des)).getText().toString());

        // Type 2 offers 500 to 999; tapping the same packet again only shows the
        // puzzle_hongbao_12_clock_yet toast.
        popup(tapCoin(home, tab, R.id.puzzle_random_5, 2), 500, 999);
        tab.findViewById(R.id.puzzle_random_5).performClick();
        assertEquals(app().getString(R.string.puzzle_hongbao_12_clock_yet), ShadowToast.getTextOfLatestToast());

        // At 800 steps the step packet only toasts that 1000 steps are needed, and starts nothing.
        steps(sensors, 800);
        assertEquals("800", ((TextView) tab.findViewById(R.id.tv_today_step)).getText().toString());
        tab.findViewById(R.id.puzzle_random_4).performClick();
        assertEquals(app().getString(R.string.puzzle_hongbao_1000_step_yet), ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
        // At 1500 steps the same packet starts a type 4 popup offering 500 to 1499. Once opened
        // and its start answered, the packet's next target reads 2000.
        steps(sensors, 1500);
        Intent request = tapCoin(home, tab, R.id.puzzle_random_4, 4);
        CoinActivity step = popup(request, 500, 1499);
        step.findViewById(R.id.ll_open_hongbao).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        TextView threshold = tab.findViewById(R.id.puzzle_random_4).findViewById(R.id.tv_puzzle_des);
        assertEquals("2000", threshold.getText().toString());
    }

    @Test
    public void freeCoinsAccrueAndTheChestOpensOncePerTenMinutes() throws Exception {
        StandInUser.loginWx("u-free", Money.PHONE, 0);
        long now = System.currentTimeMillis();
        FreeCoin free = FreeCoinManager.getInstance().getFreeCoin(app());
        // Three collections today and a start one minute ago give 6 coins after a one-second tick;
        // the chest, started 11 minutes ago, is past its ten minutes.
        free.setTodayTimes(3);
        free.setStartTime(now - 60_000);
        BrowserSPUtil.setBaoxiangStartTime(app(), now - 11 * 60_000);
        HomeActivity home = Money.home();
        View tab = Money.moneyTab(home).getView();
        Money.tick(1000);
        assertEquals("6", ((TextView) tab.findViewById(R.id.tv_cur_coin)).getText().toString());

        // Fetching credits the 6 coins at once, starts a type 5 popup carrying them, and resets
        // the counter to 0.
        tab.findViewById(R.id.tv_fetch_hongbao).performClick();
        assertEquals(6, Money.localJifen());
        Intent popup = next(home);
        assertEquals(5, popup.getIntExtra(CoinActivity.HONGBAO_TYPE, 0));
        assertEquals(6, popup.getIntExtra(CoinActivity.COIN, 0));
        assertEquals("0", ((TextView) tab.findViewById(R.id.tv_cur_coin)).getText().toString());

        // The chest starts a type 6 popup with 10 to 99 coins, credited before the popup is
        // answered.
        tab.findViewById(R.id.iv_baoxiang).performClick();
        Intent chest = next(home);
        int coin = chest.getIntExtra(CoinActivity.COIN, 0);
        assertEquals(6, chest.getIntExtra(CoinActivity.HONGBAO_TYPE, 0));
        assertTrue(coin >= 10 && coin <= 99);
        assertEquals(6 + coin, Money.localJifen());
        shadowOf(home).receiveResult(chest, Activity.RESULT_OK, null);
        Money.tick(1000);
        // After the chest opens its label counts down from nine minutes, and a second tap starts
        // nothing.
        assertTrue(((TextView) tab.findViewById(R.id.tv_baoxiang)).getText().toString().startsWith("9分"));
        tab.findViewById(R.id.iv_baoxiang).performClick();
        assertNull(next(home));
    }

    @Test
    public void hotActionsOpenWhatTheirPositionNamesBehindTheLoginCheck() throws Exception {
        HomeActivity home = Money.home();
        HomeMoneyFragment tab = Money.moneyTab(home);
        RecyclerView list = tab.getView().findViewById(R.id.rv_hot_action);
        // Seven actions; before login, tapping any of them, here position 0, only starts
        // CommonLoginActivity.
        assertEquals(7, list.getAdapter().getItemCount());
        tap(list, 0);
        assertEquals(CommonLoginActivity.class.getName(), next(home).getComponent().getClassName());

        StandInUser.loginWx("u-hot", Money.PHONE, 0);
        // What each position starts after login; position 2 starts nothing and toasts
        // walk_not_full, and positions 1 and 4 pass 300 and 200 coins to DrawFeedActivity.
        Class<?>[] opens = {WalkAchieveActivity.class, DrawFeedActivity.class, null, DzpActivity.class,
                DrawFeedActivity.class, HongBaoActivity.class, ChengYuActivity.class};
        for (int i = 0; i < opens.length; i++) {
            tap(list, i);
            Intent started = next(home);
            if (opens[i] == null) {
                assertNull(started);
                assertEquals(app().getString(R.string.walk_not_full), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(opens[i].getName(), started.getComponent().getClassName());
            }
            if (i == 1 || i == 4) {
                assertEquals(i == 1 ? 300 : 200, started.getIntExtra("coin", 0));
            }
        }
        // With 3200 steps, position 2 now starts a type 7 coin popup.
        tab.updateStepCount(3200);
        tap(list, 2);
        assertEquals(7, next(home).getIntExtra(CoinActivity.HONGBAO_TYPE, 0));
    }

    @Test
    public void luckySlotRollsStopsAndTheAdCreditsTheNumber() throws Exception {
        StandInUser.loginWx("u-lucky", Money.PHONE, 0);
        // the stored ad config's draw network: CSJ only (the GDT draw ad tells the page nothing)
        AdConfigManager.getInstance().getAdConfig().getDrawAd().forEach(item -> item.setName("csj"));
        HomeActivity home = Money.home();
        Money.moneyTab(home).getView().findViewById(R.id.puzzle_random_3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Set<String> rolled = new HashSet<>();
        // Ten ticks of 100 ms must show more than one three-digit value, which shows the slot is
        // rolling.
        for (int i = 0; i < 10; i++) {
            Money.tick(100);
            rolled.add(slot(dialog));
        }
        assertTrue(rolled.size() > 1);

        // After stop, a further second of ticks leaves the digits unchanged, and the ad button's
        // text names the same number.
        dialog.findViewById(R.id.tv_stop).performClick();
        String shown = slot(dialog);
        Money.tick(1000);
        assertEquals(shown, slot(dialog));
        int coin = Integer.parseInt(shown);
        TextView showAd = dialog.findViewById(R.id.tv_show_ad);
        assertEquals(app().getString(R.string.lucky_dialog_get_coin, coin), showAd.getText().toString());
        showAd.performClick();
        Intent ad = next(home);
        assertEquals(coin, ad.getIntExtra("coin", -1));

        // Closing the draw ad page credits the coin count it was started with and finishes it with
        // RESULT_OK.
        DrawFeedActivity page = Money.start(DrawFeedActivity.class, ad);
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.iv_close).performClick();
        assertEquals(coin, Money.localJifen());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void walkingAchievementsListByStepsDistanceAndDaysAndReachableOnesOpenARedPacket() {
        long now = System.currentTimeMillis();
        // Stored steps: 5000 today, first record eight days ago, last update just over a day ago;
        // the update then reports 12000.
        BrowserSPUtil.setStepData(app(), "{\"todayStep\":5000,\"pastStep\":0,\"initialTime\":" + (now - 8 * DAY)
                + ",\"lastTime\":" + (now - DAY - 60_000) + "}");
        SPManager.getInstance().updateStepData(app(), 12000);
        WalkAchieveActivity page = Money.start(WalkAchieveActivity.class, new Intent());
        android.widget.GridView hongbao = page.findViewById(R.id.gv_walk_hongbao);
        android.widget.GridView toGet = page.findViewById(R.id.gv_walk_to_get);
        android.widget.GridView goals = page.findViewById(R.id.gv_walk_final);
        assertEquals("1000步", row(hongbao, 0).getText().toString());
        assertEquals("10000步", row(toGet, 0).getText().toString());
        assertEquals(5, goals.getAdapter().getCount());

        // Progress texts of the five final goals in order: steps, two distance goals, and two
        // day-count goals.
        String[] progress = {"10000/10000步", "10/10公里", "11/100公里", "7/7天", "8/30天"};
        for (int i = 0; i < progress.length; i++) {
            View item = goals.getAdapter().getView(i, null, goals);
            assertEquals(progress[i], ((TextView) item.findViewById(R.id.tv_get_hongbao)).getText().toString());
        }
        // Goal 2, at 11 of 100 km, starts nothing; goal 1, reached, starts OpenHongBaoActivity
        // named for it with 25 coins.
        goals.getAdapter().getView(2, null, goals).performClick();
        assertNull(next(page));
        goals.getAdapter().getView(1, null, goals).performClick();
        Intent packet = next(page);
        assertEquals(OpenHongBaoActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals("累计10公里", packet.getStringExtra(OpenHongBaoActivity.HONGBAO_NAME));
        assertEquals(25, packet.getIntExtra(OpenHongBaoActivity.JIFEN, 0));

        // The first red packet grid item opens its 1000-step packet, while the first to-get item
        // starts nothing.
        hongbao.getAdapter().getView(0, null, hongbao).performClick();
        assertEquals("1000步", next(page).getStringExtra(OpenHongBaoActivity.HONGBAO_NAME));
        toGet.getAdapter().getView(0, null, toGet).performClick();
        assertNull(next(page));
    }

    @Test
    public void makeMoneyArticlesComeFromTheServerAndOpenAfterTheVideo() throws Exception {
        MakeMoneyActivity page = Money.start(MakeMoneyActivity.class, new Intent());
        RecyclerView list = page.findViewById(R.id.rv_make_money_List);
        // The list fills from the server asynchronously; the stored config afterwards holds the
        // article paths.
        StandInUser.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(BrowserSPUtil.getMakeMoneyConfig(app()).contains("makemoney/02.html"));

        // Row 1 first shows an exchange dialog; watching its video starts DrawFeedActivity, and
        // only an OK result from that starts the article.
        tap(list, 1);
        Dialog exchange = ShadowDialog.getLatestDialog();
        assertTrue(exchange.isShowing());
        exchange.findViewById(R.id.tv_watch_video).performClick();
        Intent video = next(page);
        assertEquals(DrawFeedActivity.class.getName(), video.getComponent().getClassName());
        shadowOf(page).receiveResult(video, Activity.RESULT_OK, null);
        Intent detail = next(page);
        assertEquals(MakeMoneyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is titled with index 1002, and the article page loads row 1's page, 02.html.
        assertEquals(app().getString(R.string.make_money_index, 1002), detail.getStringExtra("DetailTitle"));
        MakeMoneyDetailActivity article = Money.start(MakeMoneyDetailActivity.class, detail);
        WebView web = article.findViewById(R.id.webview);
        assertEquals("http://cdn.example/makemoney/02.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withdrawalMarqueeShowsMaskedNicknamesAndAmounts() {
        HomeActivity home = Money.home();
        ViewGroup marquee = Money.moneyTab(home).getView().findViewById(R.id.marquee_view);
        // Fifteen lines. Each has a non-space character, two asterisks and another non-space
        // character, then the fixed text and one of the amounts 0.3, 1, 5, 10, 50 or 300, and the
        // flipper must be running.
        assertEquals(15, marquee.getChildCount());
        for (int i = 0; i < marquee.getChildCount(); i++) {
            String line = ((TextView) marquee.getChildAt(i)).getText().toString();
            assertTrue(line, line.matches("\\S\\*\\*\\S刚刚提现(0\\.3|1|5|10|50|300)元"));
        }
        assertTrue(((android.widget.ViewFlipper) marquee).isFlipping());
    }

    /** Taps the packet: the coin popup it starts, of the given type. */
    private static Intent tapCoin(HomeActivity home, View tab, int id, int type) {
        // Returns the intent the tap started, after checking that its packet type is the given
        // one.
        tab.findViewById(id).performClick();
        Intent intent = next(home);
        assertEquals(type, intent.getIntExtra(CoinActivity.HONGBAO_TYPE, 0));
        return intent;
    }

    /** Opens the coin popup and checks the amount it offers. */
    private static CoinActivity popup(Intent intent, int min, int max) {
        // The offer is read from the message's digits and must lie within min to max, inclusive; a
        // failure shows the offered number.
        CoinActivity popup = Money.start(CoinActivity.class, intent);
        int offered = number(((TextView) popup.findViewById(R.id.tv_open_hongbao_message)).getText());
        assertTrue(String.valueOf(offered), offered >= min && offered <= max);
        return popup;
    }

    private static void steps(SensorManager sensors, int count) {
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // One step-counter event whose value is the running total, so 800 and then 1500 mean 1500
        // steps, not 2300.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{count}).build());
    }

    private static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder directly, so no layout is needed; the click reaches whatever
        // listener binding set on the item view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static TextView row(android.widget.GridView grid, int position) {
        // A null convertView makes the adapter build a fresh item view for that position.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_name);
    }

    private static int number(CharSequence text) {
        // Drops every non-digit, so "+257 coins" gives 257; text with no digits throws
        // NumberFormatException.
        return Integer.parseInt(text.toString().replaceAll("\\D", ""));
    }

    private static String digits(ViewGroup number) {
        StringBuilder b = new StringBuilder();
        // Joins the digit views in order: children 6, 0, 5, 0, 0 give "60500".
        for (int i = 0; i < number.getChildCount(); i++) b.append(((TextView) number.getChildAt(i)).getText());
        return b.toString();
    }

    private static String slot(Dialog dialog) {
        // Hundreds, tens and units joined as text: "0", "4", "7" give "047", which
        // Integer.parseInt reads as 47.
        return "" + ((TextView) dialog.findViewById(R.id.tv_hundred)).getText() + ((TextView) dialog.findViewById(R.id.tv_ten)).getText()
                + ((TextView) dialog.findViewById(R.id.tv_single)).getText();
    }
}
