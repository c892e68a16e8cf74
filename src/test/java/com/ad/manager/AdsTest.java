/*
 * Robolectric tests that drive the ad managers and check what reaches one OnAdListener, which
 * records each callback as a string in mEvents so a test can compare the whole sequence at once.
 * Before each test, consentAndConfig stores user consent, runs the post-consent app init, points
 * the ad config at a backend address and builds a plain Activity to host ads. Consent is stored
 * before handlerInitAfterUserAgree runs, so that init step sees it. The tests cover reward-video
 * network order, draw-feed preload and display, a splash show event and an install link that saves
 * an invite code.
 */
package com.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.ad.kuaishou.AdKsManager;
import com.base.common.data.AppData;
import com.base.common.listener.OnAdListener;
import com.base.common.manager.AppDataManager;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.activity.DrawFeedActivity;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.umeng.umlink.MobclickLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Activity mActivity;
    /**
     * Holds callbacks in arrival order. JUnit 4 builds a new test instance for each test, so every
     * test starts with an empty list.
     */
    private final List<String> mEvents = new ArrayList<>();

    private final OnAdListener mListener = new OnAdListener() {
        public void onLoad() { mEvents.add("load"); }
        public void onRender(View view) { mEvents.add("render"); }
        // The show type is appended so a test can tell which network reported the show; for
        // example, onShow(3) records "show3".
        public void onShow(int type) { mEvents.add("show" + type); }
        public void onClick() { mEvents.add("click"); }
        public void onError() { mEvents.add("error"); }
        public void onClose() { mEvents.add("close"); }
        public void onReward() { mEvents.add("reward"); }
    };

    @Before
    public void consentAndConfig() {
        BrowserSPUtil.setUserAgreed(RuntimeEnvironment.getApplication(), true);
        APPAplication.handlerInitAfterUserAgree();
        AdConfigManager.getInstance().init(RuntimeEnvironment.getApplication(), "http://www.browser-api.example/browser/getAdConfig");
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardVideoReachesTheListenerInNetworkOrder() {
        // A 360 by 640 reward video. Idling the main looper runs the posted callbacks, so the full
        // show, reward and close sequence is in mEvents before the assertion.
        AdManager.getInstance().showRewardVideoAd(mActivity, 360, 640, mListener);
        ShadowLooper.idleMainLooper();
        // With every app id configured, the first network answers with show type 1.
        assertEquals("[show1, reward, close]", mEvents.toString());

        // a network without an app id is skipped: CSJ and GDT off, Baidu is next
        AppData data = AppDataManager.getInstance().getAppData();
        // The original ids are kept so the finally block can restore them on the shared AppData
        // singleton, which outlives this test.
        String csj = data.getCsjAppId(), gdt = data.getGdtAppid();
        data.setCsjAppId("");
        data.setGdtAppid("");
        try {
            // Cleared so that only the second request's events are compared.
            mEvents.clear();
            AdManager.getInstance().showRewardVideoAd(mActivity, 360, 640, mListener);
            ShadowLooper.idleMainLooper();
            // Type 3 is expected once the networks with blank app ids are passed over.
            assertEquals("[show3, reward, close]", mEvents.toString());
        } finally {
            // Restoring in finally means a failed assertion cannot leave blank ids for later tests
            // in the same JVM.
            data.setCsjAppId(csj);
            data.setGdtAppid(gdt);
        }
    }

    @Test
    public void drawFeedAdPreloadsAndShows() {
        // Loading comes before showing; isAdExist confirms that the manager now holds the
        // preloaded ad.
        AdManager.getInstance().loadDrawFeedAd(360, 640, mListener);
        assertTrue(AdManager.getInstance().isAdExist());
        FrameLayout container = new FrameLayout(mActivity);
        AdManager.getInstance().showDrawFeedAd(container, mListener);
        // Showing places exactly one child view into the supplied container.
        assertEquals(1, container.getChildCount());

        // Built fresh, DrawFeedActivity puts the ad into fl_draw_feed on setup, and its close
        // button finishes it with RESULT_OK.
        DrawFeedActivity page = Robolectric.buildActivity(DrawFeedActivity.class).setup().get();
        assertEquals(1, ((FrameLayout) page.findViewById(R.id.fl_draw_feed)).getChildCount());
        page.findViewById(R.id.iv_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void kuaishouSplashReportsOneShowWhenItsAdLoads() {
        AdKsManager.getInstance().showSplashAd(mActivity, new FrameLayout(mActivity), mListener);
        // The splash call reports a single show of type 4 with no looper idle, so the event must
        // arrive synchronously.
        assertEquals("[show4]", mEvents.toString());
    }

    @Test
    public void installLinkStoresTheInviteCode() {
        // The install parameters are set on MobclickLink before HomeActivity starts, and
        // HomeActivity setup is expected to save their inviteCode through BrowserSPHelper.
        HashMap<String, String> install = new HashMap<>();
        install.put("inviteCode", "AB12");
        MobclickLink.setInstallParams(install, Uri.parse("https://link.example/invite?_scene_=install&inviteCode=AB12"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("AB12", BrowserSPHelper.getInviteCode(RuntimeEnvironment.getApplication()));
    }
}
