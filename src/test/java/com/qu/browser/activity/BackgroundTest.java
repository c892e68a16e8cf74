/*
 * Robolectric tests of the app's background work: the upgrade download and install prompt, the
 * promotion screen, the consecutive launch-day count, the daily dynamic config fetch and the
 * one-time permission request. Tests that talk to the server start BackendStandIn themselves and
 * stop it in finally; the others run with no backend. The waits reuse AccountTest.waitFor.
 */
package com.qu.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.base.common.manager.AppDataManager;
import com.google.gson.Gson;
import com.qu.browser.R;
import com.qu.browser.data.StartupData;
import com.qu.browser.manager.AppStartupManager;
import com.qu.browser.manager.DynamicConfigManager;
import com.qu.browser.manager.UpgradeManager;
import com.qu.browser.service.UpgradeService;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionOnTheServerIsDownloadedAndOffered() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // With no backend running, no upgrade is known, so HomeActivity shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        BackendStandIn.start();
        try {
            AppDataManager.getInstance().init(mApp, "http://www.browser-api.example/");
            // Waits until the server's upgrade version code, 2 here, has reached AppData.
            AccountTest.waitFor(() -> AppDataManager.getInstance().getAppData().getUpgradeVersionCode() == 2);
            // Creating UpgradeService starts the download; the test waits on isNewVersionReady
            // before it reads the file's modified time.
            Robolectric.buildService(UpgradeService.class).create();
            File apk = new File(mApp.getCacheDir(), "GoodsBrowser/new.apk");
            AccountTest.waitFor(() -> UpgradeManager.getInstance().isNewVersionReady(mApp));
            long downloaded = apk.lastModified();
            // A second service start with the file ready must not download again: after 300 ms the
            // modified time is unchanged.
            Robolectric.buildService(UpgradeService.class).create();
            Thread.sleep(300);
            assertEquals(downloaded, apk.lastModified());

            // The roots are cleared before HomeActivity builds the install URI, so that the
            // provider resolves this test's cache folder rather than one cached by an earlier
            // test.
            forgetFileProviderRoots();
            Robolectric.buildActivity(HomeActivity.class).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The upgrade dialog hides its close icon, and pressing upgrade starts an installer
            // intent that offers the APK through a content URI.
            assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
            dialog.findViewById(R.id.tv_upgrade).performClick();
            Intent install = shadowOf(mApp).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.norsatra.browser.BrowserFileProvider", install.getData().getAuthority());
        } finally {
            BackendStandIn.stop();
        }
    }

    /** FileProvider keeps its roots per JVM, but each test has its own storage folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Empties FileProvider's private static sCache map by reflection; this relies on that
        // field name in the AndroidX class.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void promotionOpensTheBrowserAndCloses() {
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        // Tapping the image opens BrowserActivity with the promotion address as its data and
        // finishes the promotion; the close icon only finishes it.
        promotion.findViewById(R.id.iv_promotion).performClick();
        Intent browser = shadowOf(promotion).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://p.pinduoduo.com/s3kFcxyj", browser.getDataString());
        assertTrue(promotion.isFinishing());

        PromotionActivity other = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        other.findViewById(R.id.iv_promotion_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void consecutiveLaunchDays() {
        // One day is 86,400,000 ms.
        long day = 24 * 60 * 60 * 1000L;
        StartupData data = new StartupData();
        data.setCount(28);
        // A count of 28 with the last launch yesterday: the check stores 29 but is not full, and a
        // second check on the same day leaves 29.
        data.setLastTime(System.currentTimeMillis() - day);
        BrowserSPUtil.setStartupData(mApp, new Gson().toJson(data));
        assertFalse(AppStartupManager.getInstance().isFullTime(mApp));
        assertEquals(29, AppStartupManager.getInstance().getStartupData(mApp).getCount());
        assertFalse(AppStartupManager.getInstance().isFullTime(mApp));
        assertEquals(29, AppStartupManager.getInstance().getStartupData(mApp).getCount());

        data.setCount(29);
        BrowserSPUtil.setStartupData(mApp, new Gson().toJson(data));
        // Starting from 29 with the last launch yesterday, isFullTime is true, where 28 was not.
        assertTrue(AppStartupManager.getInstance().isFullTime(mApp));

        StartupData missed = new StartupData();
        missed.setCount(12);
        missed.setLastTime(System.currentTimeMillis() - 3 * day);
        BrowserSPUtil.setStartupData(mApp, new Gson().toJson(missed));
        // A three-day gap breaks the run: the check is not full and the count restarts at 1.
        assertFalse(AppStartupManager.getInstance().isFullTime(mApp));
        assertEquals(1, AppStartupManager.getInstance().getStartupData(mApp).getCount());
    }

    @Test
    public void dynamicConfigIsFetchedOncePerDay() throws Exception {
        BackendStandIn.start();
        try {
            DynamicConfigManager.getInstance().initDynamicConfig(mApp);
            AccountTest.waitFor(() -> DynamicConfigManager.getInstance().getDynamicConfig(mApp).getApkUrl() != null);
            // The first fetch stores a positive local timestamp; a second init on the same day
            // leaves it unchanged after 300 ms.
            long fetched = DynamicConfigManager.getInstance().getDynamicConfig(mApp).getLocalLastTime();
            assertTrue(fetched > 0);
            DynamicConfigManager.getInstance().initDynamicConfig(mApp);
            Thread.sleep(300);
            assertEquals(fetched, DynamicConfigManager.getInstance().getDynamicConfig(mApp).getLocalLastTime());
        } finally {
            BackendStandIn.stop();
        }
    }

    @Test
    public void permissionsAreAskedOnTheFirstHomeAfterConsentOnly() {
        // The extra makes HomeActivity ask for permissions, with READ_PHONE_STATE first; a second
        // build with the same extra asks for none.
        Intent intent = new Intent(mApp, HomeActivity.class).putExtra("show_permission", true);
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
