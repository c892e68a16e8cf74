/*
 * Robolectric checks of the start flow: the splash screen waits, then opens the consent screen
 * until the user has agreed and the home screen after that. The splash can also go on early once
 * BrowserService has fetched the config from BackendStandIn. The consent screen refuses to
 * continue until its box is checked, then records agreement and opens home. Agreement state lives
 * in BrowserSPUtil, which is what links consent to later splash runs.
 */
package com.qu.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.qu.browser.R;
import com.qu.browser.service.BrowserService;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.standin.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksForConsentThenLaterStartsGoHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by two seconds, so the splash's delayed step runs without
        // real waiting.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UseConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it hands over.
        assertTrue(splash.isFinishing());

        // With agreement stored, a second splash skips consent and starts home for a result.
        BrowserSPUtil.setUserAgreed(RuntimeEnvironment.getApplication(), true);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        next = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        home.finish();
        // Home sets RESULT_OK when it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
    }

    @Test
    public void splashGoesOnAsSoonAsTheBrowserServiceHasTheConfig() throws Exception {
        // The backend runs only for this test, and the finally block stops it even when an
        // assertion fails.
        BackendStandIn.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Starting the service by hand makes it fetch the config, which is what lets the
            // splash go on.
            Robolectric.buildService(BrowserService.class).startCommand(0, 1);
            // Polls up to 200 times, 25 ms apart, for about 5 seconds in all, running main-looper
            // work each time so the fetched config can reach the splash.
            for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(UseConfirmActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The fetched config is stored as text in preferences, and the backend's answer
            // includes channelControl.
            assertTrue(BrowserSPUtil.getBrowserConfig(splash).contains("channelControl"));
        } finally {
            BackendStandIn.stop();
        }
    }

    @Test
    public void consentNeedsTheBoxAndOpensHome() {
        UseConfirmActivity confirm = Robolectric.buildActivity(UseConfirmActivity.class).setup().get();
        ImageView icon = confirm.findViewById(R.id.usr_confirm_icon);
        assertTrue(icon.getDrawable() != null);

        confirm.findViewById(R.id.usr_confirm_go).performClick();
        // Without the box checked, tapping go only shows a toast: the screen stays open and starts
        // nothing.
        assertEquals(confirm.getString(R.string.use_confirm_select_agreement), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        ((CheckBox) confirm.findViewById(R.id.use_confirm_checkbox)).setChecked(true);
        confirm.findViewById(R.id.usr_confirm_go).performClick();
        assertTrue(BrowserSPUtil.getUserAgreed(confirm));
        Intent home = shadowOf(confirm).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is told to ask for permissions on this first entry.
        assertTrue(home.getBooleanExtra("show_permission", false));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        UseConfirmActivity confirm = Robolectric.buildActivity(UseConfirmActivity.class).setup().get();
        confirm.findViewById(R.id.use_confirm_agreement).performClick();
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals(agreement.getString(R.string.about_agreement),
                ((android.widget.TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://www.agreement-host.example/html/agreement.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
