/*
 * Drives the invest and moushi parts of HomeActivity under Robolectric against the server that
 * BackendStandIn runs. It checks the fund banners and pay bar, stock lesson locking and refresh,
 * the study and stock-free web pages, and the moushi chapter list. Each test builds a fresh
 * HomeActivity through home(), which opens the invest tab. login() registers PHONE and storeUser()
 * copies the server's user record into BrowserSPUtil, so a change made to the server's user
 * reaches the app only after storeUser(). Payments go through pay(), whose outcome
 * PayManager.answerPaid decides; tearDown resets that and any RxJavaPlugins scheduler handlers.
 */
package com.qu.browser.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.norsatra.browser.wxapi.WXPayEntryActivity;
import com.pay.lib.PayManager;
import com.qu.browser.R;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.AgreementActivity;
import com.qu.browser.activity.CommonLoginActivity;
import com.qu.browser.activity.FundActivity;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.MoneyVideoDetailActivity;
import com.qu.browser.activity.StockFreeActivity;
import com.qu.browser.activity.StudyActivity;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.FundManager;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.widget.dialog.PayStockDialog;
import com.qu.standin.Backend;
import com.qu.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class InvestTest {
    /**
     * Every test registers this number, and BackendStandIn.userByPhone finds the server's user
     * record by it.
     */
    private static final String PHONE = "13900000010";
    /**
     * Server time is moved in whole days from registerTime: one DAY after registration a lesson
     * still plays, four DAYs after it is locked.
     */
    private static final long DAY = CommonUtils.ONE_DAY;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // EventBus keeps one instance per JVM: a main-thread delivery left pending when an earlier
        // test ended would hold back every later one, and earlier screens stay subscribed
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        // The field is not public, so reflection has to open it before writing.
        bus.setAccessible(true);
        // With the static instance cleared, the next EventBus.getDefault() creates a fresh bus
        // with no subscribers and no pending deliveries.
        bus.set(null, null);
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        // a success dialog left open would keep later ones from showing
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Payments fail by default; tests switch this to paid partway through, so it must go back
        // before the next test starts.
        PayManager.answerPaid(false);
        // Undoes the computation and io scheduler handlers that the banner test installs.
        RxJavaPlugins.reset();
        BackendStandIn.stop();
    }

    @Test
    public void fundBannersRotateOpenArticlesAndThePayBarShowsUntilTheFundIsBought() throws Exception {
        // The banner timer now advances only on clock.advanceTimeBy, and io work runs inline on
        // the calling thread, so each step's result is ready when the next line runs.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        HomeActivity home = home();
        ViewPager banner = home.findViewById(R.id.vp_fund_banner);
        ViewGroup dots = home.findViewById(R.id.ll_dot_layout);
        // Each four-second step moves the banner one page, and the looper is idled so the posted
        // page change applies. The expected pages 0, 1, 2, 0 show the rotation wrapping after the
        // third page, with the dot at the same index marked selected.
        for (int page : new int[]{0, 1, 2, 0}) {
            clock.advanceTimeBy(4, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(page, banner.getCurrentItem());
            assertTrue(dots.getChildAt(page).isSelected());
        }
        // A down and an up at the same point 80 ms apart count as a tap on the current page, page
        // 0, which starts FundActivity with banner1's article URL.
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(FundActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("articleUrl").endsWith("/fund/banner1.html"));

        // Before login, tapping a fund row only toasts register_login_none and starts
        // CommonLoginActivity.
        RecyclerView funds = home.findViewById(R.id.rv_fund_List);
        row(funds, 0).performClick();
        assertEquals(home.getString(R.string.register_login_none), ShadowToast.getTextOfLatestToast());
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        login();
        row(funds, 0).performClick();
        // Robolectric records started activities without running them, so FundActivity is built by
        // hand from the recorded intent.
        FundActivity fund = Robolectric.buildActivity(FundActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View bar = fund.findViewById(R.id.rl_pay_layout);
        // The pay bar is decided when the page finishes loading, so onPageFinished is fired here;
        // for an unbought fund the bar shows the price 9.9.
        pageFinished(fund.findViewById(R.id.webview));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("9.9", ((TextView) fund.findViewById(R.id.tv_fund_pay)).getText().toString());

        // answerPaid is still false, so the payment comes back RESULT_CANCELED, the bar stays
        // after a reload and the server's fundVip stays empty.
        fund.findViewById(R.id.ll_pay_layout).performClick();
        assertEquals(Activity.RESULT_CANCELED, pay(fund, FundActivity.REQUEST_CODE_FUND_PAY));
        pageFinished(fund.findViewById(R.id.webview));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("", BackendStandIn.userByPhone(PHONE).fundVip);

        PayManager.answerPaid(true);
        fund.findViewById(R.id.ll_pay_layout).performClick();
        // A paid result hides the bar at once and adds fund 005827 to the server's fundVip. The
        // wait below lets FundManager see the purchase too, so the next page load keeps the bar
        // hidden.
        assertEquals(Activity.RESULT_OK, pay(fund, FundActivity.REQUEST_CODE_FUND_PAY));
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(BackendStandIn.userByPhone(PHONE).fundVip.contains("005827"));
        StandInUser.waitFor(() -> FundManager.getInstance().isFundPayed(app, "005827"));
        pageFinished(fund.findViewById(R.id.webview));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void stockListRefreshesAndPlayNeedsTheTrialOrStockVip() throws Exception {
        login();
        Backend.User user = BackendStandIn.userByPhone(PHONE);
        // Server time one day after registration: the first lesson still plays without stockVip.
        BackendStandIn.setTime(user.registerTime + DAY);
        // A video stored as playing makes the floating player visible on the stock page; it hides
        // when the pager moves to page 0.
        BrowserSPUtil.setVideoPlaying(app, "{\"chapterId\":-1,\"title\":\"K线入门\",\"type\":1,\"totalDuration\":305}");
        HomeActivity home = home();
        RecyclerView stocks = stockPage(home, user.registerTime + DAY);
        ViewPager pages = home.findViewById(R.id.invest_view_pager);
        View player = home.findViewById(R.id.video_play_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        pages.setCurrentItem(0);
        assertEquals(View.GONE, player.getVisibility());
        pages.setCurrentItem(1);
        SwipeRefreshLayout swipe = ((View) stocks.getParent()).findViewById(R.id.swipeRefreshLayout_stock);
        // The list loads asynchronously, so the test waits for four rows and an ended refresh
        // before checking either.
        StandInUser.waitFor(() -> stocks.getAdapter().getItemCount() == 4 && !swipe.isRefreshing());
        assertEquals(4, stocks.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());

        String lessons = BrowserSPUtil.getStockConfig(app);
        // replaceFirst on the first "[" puts a new lesson at the front of the stored config's
        // array, so the server's next getStockConfig reply has five lessons with the new one in
        // row 0.
        BackendStandIn.publish("browser/getStockConfig", lessons.replaceFirst("\\[", "[{\"id\":5,\"title\":\"新课：支撑与压力\",\"time\":\"2021-03-15\",\"duration\":420,\"videoUrl\":\"http://www.config-api.example/stock/lesson5.mp4\",\"articleUrl\":\"http://www.config-api.example/stock/lesson5.html\"},"));
        ((SwipeRefreshLayout.OnRefreshListener) swipe.getParent().getParent()).onRefresh();
        assertTrue(swipe.isRefreshing());
        StandInUser.waitFor(() -> stocks.getAdapter().getItemCount() == 5 && !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        assertEquals("新课：支撑与压力", ((TextView) row(stocks, 0).findViewById(R.id.tv_stock_title)).getText().toString());

        VideoView video = row(stocks, 0).findViewById(R.id.vv_stock_videoview);
        row(stocks, 0).findViewById(R.id.iv_video_button).performClick();
        assertTrue(video.isPlaying());

        // A new HomeActivity built at registerTime plus 4 days: stockPage waits until the app's
        // online time matches, so the lock check sees the later time.
        BackendStandIn.setTime(user.registerTime + 4 * DAY);
        RecyclerView later = stockPage(home(), user.registerTime + 4 * DAY);
        VideoView locked = row(later, 0).findViewById(R.id.vv_stock_videoview);
        // Past the free days, tapping play starts no video and opens PayStockDialog instead.
        row(later, 0).findViewById(R.id.iv_video_button).performClick();
        assertFalse(locked.isPlaying());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayStockDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // A stockVip time one day in the past, copied to the app by storeUser, unlocks the same
        // row without rebuilding the page.
        user.stockVip = String.valueOf(System.currentTimeMillis() - DAY);
        storeUser();
        row(later, 0).findViewById(R.id.iv_video_button).performClick();
        assertTrue(locked.isPlaying());
    }

    @Test
    public void buyingStockVipUnpaidLeavesTheVideosLocked() throws Exception {
        login();
        // Registration moved ten days back, so no free day is left.
        BackendStandIn.userByPhone(PHONE).registerTime -= 10 * DAY;
        storeUser();
        HomeActivity home = home();
        RecyclerView stocks = stockPage(home, System.currentTimeMillis());
        // The stock pay entry opens PayStockDialog with the stock pay title and the price 288.
        home.findViewById(R.id.ll_stock_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayStockDialog);
        assertEquals(home.getString(R.string.pay_title_stock), ((TextView) dialog.findViewById(R.id.tv_pay_title)).getText().toString());
        assertEquals("288", ((TextView) dialog.findViewById(R.id.tv_pay_price)).getText().toString());

        // The agreement link starts AgreementActivity carrying the title string's resource id and
        // the agreement page URL.
        dialog.findViewById(R.id.use_confirm_agreement).performClick();
        Intent agreement = shadowOf(home).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(R.string.stock_pay_confirm_agreement, agreement.getIntExtra("title", 0));
        assertEquals("http://www.agreement-host.example/html/stock_agreement.html", agreement.getStringExtra("url"));

        dialog.findViewById(R.id.go_to_pay).performClick();
        // Unpaid, the payment comes back RESULT_CANCELED and the server's stockVip stays empty.
        assertEquals(Activity.RESULT_CANCELED, pay(home, PayStockDialog.REQUEST_CODE_STOCK));
        assertEquals("", BackendStandIn.userByPhone(PHONE).stockVip);
        dialog.dismiss();
        // With the dialog dismissed, tapping play still starts no video and shows the same dialog
        // again.
        StandInUser.waitFor(() -> stocks.getAdapter().getItemCount() > 0);
        VideoView video = row(stocks, 0).findViewById(R.id.vv_stock_videoview);
        row(stocks, 0).findViewById(R.id.iv_video_button).performClick();
        assertFalse(video.isPlaying());
        assertTrue(dialog.isShowing());

        PayManager.answerPaid(true);
        dialog.findViewById(R.id.go_to_pay).performClick();
        // A paid result closes the dialog by itself, asynchronously, hence the wait; the same row
        // then plays.
        assertEquals(Activity.RESULT_OK, pay(home, PayStockDialog.REQUEST_CODE_STOCK));
        StandInUser.waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        row(stocks, 0).findViewById(R.id.iv_video_button).performClick();
        assertTrue(video.isPlaying());
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void studyAndStockFreePagesLoadTheirUrlsAndHideThePageParts() throws Exception {
        HomeActivity home = home();
        // stockStudy starts StudyActivity, which loads its fixed document page.
        home.stockStudy();
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = study.findViewById(R.id.webview);
        assertEquals("https://www.yuque.com/sample-user/cognition", shadowOf(web).getLastLoadedUrl());
        // Navigating to the site's login page hides the web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.yuque.com/login");
        assertEquals(View.GONE, web.getVisibility());

        // Cleared so the checks below see only the scripts issued after the page finished.
        RecordingWebView.urls.clear();
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.yuque.com/sample-user/cognition");
        // The page reports its HTML back through the JavaScript interface named local_obj; calling
        // showSource with two known class names drives the hiding step.
        Object js = shadowOf(web).getJavascriptInterface("local_obj");
        Method showSource = js.getClass().getMethod("showSource", String.class);
        // getMethod finds only public methods; setAccessible also allows the call when the
        // interface's class itself is not public.
        showSource.setAccessible(true);
        showSource.invoke(js, "<div class=\"m-book-header\"></div><div class=\"H5DocReader-module_headMeta_x1Y2\">作者</div>");
        // Two seconds of main-looper time let delayed posts run: one javascript: URL hides the
        // first element of each class, hideDynamic0 is called, the view shows again and the
        // loading text hides.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(RecordingWebView.urls.toString().contains("getElementsByClassName('m-book-header')[0].style.display='none'"));
        assertTrue(RecordingWebView.urls.toString().contains("getElementsByClassName('H5DocReader-module_headMeta_x1Y2')[0].style.display='none'"));
        assertTrue(RecordingWebView.urls.contains("javascript:hideDynamic0();"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, study.findViewById(R.id.tv_loading).getVisibility());

        login();
        RecyclerView stocks = stockPage(home, System.currentTimeMillis());
        StandInUser.waitFor(() -> stocks.getAdapter().getItemCount() > 0);
        // The first row's icon, not its video, starts StockFreeActivity, which loads that lesson's
        // article page.
        row(stocks, 0).findViewById(R.id.rl_stock_icon_layout).performClick();
        Intent free = shadowOf(home).getNextStartedActivity();
        assertEquals(StockFreeActivity.class.getName(), free.getComponent().getClassName());
        StockFreeActivity page = Robolectric.buildActivity(StockFreeActivity.class, free).setup().get();
        assertEquals("http://www.config-api.example/stock/lesson4.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void moushiListShowsChaptersAndCommentsAndOpensTheDetail() throws Exception {
        // Built without home() because this test needs the moushi tab rather than the invest tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickTab(home, R.string.tab_moushi);
        RecyclerView list = home.findViewById(R.id.rv_moushi_List);
        // Row 0 is the first chapter: its duration and a marquee of five comment views.
        assertEquals("10:12", ((TextView) row(list, 0).findViewById(R.id.tv_moushi_first_duration)).getText().toString());
        ViewGroup marquee = row(list, 0).findViewById(R.id.cmv_moushi_first_marqueeView);
        assertEquals(5, marquee.getChildCount());
        String comment = ((TextView) marquee.getChildAt(0).findViewById(R.id.tv_sentance_1)).getText().toString();
        // The text from the full-width colon onward must appear in ms_commits.json, so only the
        // part before the colon comes from elsewhere.
        assertTrue(CommonUtils.getJsonFromAsset("ms_commits.json", app).contains(comment.substring(comment.indexOf('：'))));

        // Row 2 is the third chapter; tapping it starts MoneyVideoDetailActivity with chapterId 3.
        View chapter = row(list, 2);
        assertEquals("第三章 指数基金", ((TextView) chapter.findViewById(R.id.tv_moushi_sub_title)).getText().toString());
        assertEquals("12:13", ((TextView) chapter.findViewById(R.id.tv_moushi_duration)).getText().toString());
        chapter.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MoneyVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("chapterId", 0));
    }

    /** Records every script and page the web views load. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView and kept between tests; the test clears it
         * before the step it checks.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Still delegates, so getLastLoadedUrl keeps working for the assertions that use it.
            super.loadUrl(url);
        }
    }

    /**
     * clickTab idles the looper, so the invest tab's views exist when this returns.
     */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickTab(home, R.string.tab_invest);
        return home;
    }

    /** The invest tab's stock page, once the start has fetched the trusted time (the server's clock). */
    private static RecyclerView stockPage(HomeActivity home, long serverTime) throws Exception {
        // Lock decisions use BrowserManager's online time, so this waits until it is within one
        // minute of the expected server time; page 1 of the invest pager is the stock list.
        StandInUser.waitFor(() -> Math.abs(BrowserManager.getInstance().getOnlineTime() - serverTime) < 60000);
        ((ViewPager) home.findViewById(R.id.invest_view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return home.findViewById(R.id.rv_stock_List);
    }

    /**
     * Tabs are found by their text: each child of the tab bar is a TextView compared with the
     * string resource. The looper is idled afterwards so the switch applies before views are
     * looked up.
     */
    private static void clickTab(HomeActivity home, int text) {
        ViewGroup bar = home.findViewById(R.id.home_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(home.getString(text))) {
                bar.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates no rows until it is measured and laid out. A 1080 by 4000 layout
        // makes the first rows exist; a position not laid out gives a null holder, and reading its
        // itemView then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pageFinished(WebView web) {
        // Replays the engine's page-finished callback with the last loaded URL, which is where the
        // screens decide what to show.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** Runs the pay entry activity the host started and hands its result back. */
    public static int pay(Activity host, int requestCode) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).setup().get();
        StandInUser.waitFor(entry::isFinishing);
        shadowOf(host).receiveResult(started.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        ShadowLooper.idleMainLooper();
        return shadowOf(entry).getResultCode();
    }

    /** Registers the phone on the server and logs the app in as that user. */
    private void login() throws Exception {
        // The SMS step must come first, since BackendStandIn.smsCode reads the code it produced;
        // registering sets the registerTime that the stock tests shift.
        StandInUser.post("sendRegisterSms", "phoneNumber=" + PHONE);
        StandInUser.post("register", "phoneNumber=" + PHONE + "&password=abc123&verificationCode=" + BackendStandIn.smsCode(PHONE));
        storeUser();
    }

    /** Stores the server's copy of the user, as the app keeps it after a login. */
    private void storeUser() throws Exception {
        // The getUser reply is parsed with Gson into UserResponse, and only the user part is
        // stored, as JSON together with the phone number.
        String reply = StandInUser.post("getUser", "phoneNumber=" + PHONE);
        BrowserSPUtil.setUser(app, new Gson().fromJson(reply, UserResponse.class).getUser().toJson());
        BrowserSPUtil.setPhoneNumber(app, PHONE);
    }
}
