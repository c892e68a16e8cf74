/*
 * Holds setup and helpers shared by the earn-coins tests. setUp records consent and a recent exist
 * time, runs the post-consent init and the ad config init, and starts BackendStandIn. It then
 * swaps the Rx schedulers: computation work waits on CLOCK until tick advances it, and io work
 * runs at once on the calling thread. tearDown undoes both steps. The remaining helpers start
 * activities, read coin balances locally or from the backend, and switch the home screen to the
 * money tab.
 */
package com.qu.browser.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ad.manager.AdConfigManager;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.fragment.HomeMoneyFragment;
import com.qu.browser.manager.SPManager;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.standin.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** Shared setup for the earn-coins tests: consent (ads start), the backend stand-in, Rx timers on a test clock (subscribed at once). */
final class Money {

    /**
     * A single static clock shared by every test in the JVM; timed computation work fires only
     * when tick advances it.
     */
    static final TestScheduler CLOCK = new TestScheduler();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setUp() throws Exception {
        BrowserSPUtil.setUserAgreed(app(), true);
        BrowserSPUtil.setLastExistTime(app(), System.currentTimeMillis());
        APPAplication.handlerInitAfterUserAgree();
        AdConfigManager.getInstance().init(app(), "http://www.browser-api.example/browser/getAdConfig");
        BackendStandIn.start();
        // Every request for the computation scheduler returns CLOCK, so intervals and timers move
        // only by tick.
        RxJavaPlugins.setComputationSchedulerHandler(s -> CLOCK);
        // Trampoline runs io subscriptions synchronously on the calling thread instead of a
        // background pool.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    static void tearDown() {
        RxJavaPlugins.reset();
        BackendStandIn.stop();
    }

    /** The phone bound to each earn-coins test's WeChat account. */
    static final String PHONE = "13800000010";

    static int localJifen() {
        return SPManager.getInstance().getJifen(app());
    }

    static int serverJifen(String unionid) {
        return BackendStandIn.userByUnionid(unionid).jifen;
    }

    /** The home screen switched to the earn-coins tab. */
    static HomeMoneyFragment moneyTab(HomeActivity home) {
        // Clicks every tab whose text matches the money tab string, then returns the first visible
        // HomeMoneyFragment. It throws AssertionError when none is visible.
        ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (home.getString(R.string.tab_money).contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        }
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMoneyFragment && f.isVisible()) return (HomeMoneyFragment) f;
        }
        throw new AssertionError("no money tab");
    }

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void tick(long ms) {
        // The clock advances first so timed emissions fire; idling the main looper afterwards runs
        // any work they posted to it.
        CLOCK.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    static Intent next(Activity activity) {
        // Removes and returns the next recorded started intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
