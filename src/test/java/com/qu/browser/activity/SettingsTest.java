/*
 * Robolectric tests that tap settings rows and check the effect in BrowserSPUtil preferences,
 * dialogs, toasts or the next started activity. settingsRowsDoTheirActions runs its rows in
 * sequence against one SettingsActivity plus a reopened one, so each later step sees the
 * preferences written by the earlier ones. aboutShowsTheVersionAndTheAgreement checks the about
 * screen's version label and the intent its agreement row starts.
 */
package com.qu.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.widget.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsRowsDoTheirActions() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.rl_web_text_size).performClick();
        // getLatestDialog returns the dialog that the row just opened. Choosing rl_largest is
        // expected to store text size 3 and dismiss that dialog.
        Dialog sizeDialog = ShadowDialog.getLatestDialog();
        sizeDialog.findViewById(R.id.rl_largest).performClick();
        assertEquals(3, BrowserSPUtil.getWebTextSize(settings));
        assertFalse(sizeDialog.isShowing());

        SwitchButton copied = settings.findViewById(R.id.sb_open_copied_url);
        // The copied-URL switch starts off, so the row tap must turn it on both on screen and in
        // preferences.
        assertFalse(copied.isRightOn());
        settings.findViewById(R.id.rl_open_copied_url).performClick();
        assertTrue(copied.isRightOn());
        assertTrue(BrowserSPUtil.getOpenCopiedUrl(settings));

        // a stored everyday-select shows on the switch when the screen opens; a tap turns it off
        BrowserSPUtil.setEverydaySelect(settings, true);
        // A fresh SettingsActivity is needed because the switch reflects the stored flag when the
        // screen is built, and the first instance was built before the flag was set.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((SwitchButton) reopened.findViewById(R.id.sb_everyday_select)).isRightOn());
        // Tapping the row, not the switch, clears the stored flag.
        reopened.findViewById(R.id.rl_everyday_select).performClick();
        assertFalse(BrowserSPUtil.getEverydaySelect(reopened));

        // One history entry is seeded as a JSON array so that clearing has something to remove.
        // After confirming, the stored histories are an empty string.
        BrowserSPUtil.setHistories(settings, "[{\"name\":\"a\",\"url\":\"http://a.example/\"}]");
        settings.findViewById(R.id.rl_clean_all).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation text is checked before the positive button is pressed.
        assertEquals(settings.getString(R.string.settings_clean_all_msg),
                ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.positive).performClick();
        assertEquals("", BrowserSPUtil.getHistories(settings));

        settings.findViewById(R.id.rl_version_update).performClick();
        // The version row only shows a toast with the fixed update message.
        assertEquals(settings.getString(R.string.settings_version_update_msg), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rl_about).performClick();
        // getNextStartedActivity returns the intent that the about row started, without launching
        // it.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreement() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label must read V1.0.0.
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.about_version_value)).getText().toString());
        about.findViewById(R.id.rl_about_agreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen receives its title as a string resource id in the title extra. The
        // default of 0 when the extra is absent would fail this check.
        assertEquals(R.string.about_agreement, agreement.getIntExtra("title", 0));
    }
}
