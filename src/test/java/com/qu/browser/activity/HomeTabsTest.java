/*
 * Robolectric checks of the home screen: the tab bar and the fragments in home_container are
 * expected to pair up by index, so tab i shows fragment i and hides the rest. The home tab's
 * weather text is expected to fill in once the backend answers. Both tests build a fresh
 * HomeActivity and rely on the rule field for the server side.
 */
package com.qu.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qu.browser.R;
import com.qu.browser.StandInRule;
import com.qu.browser.StandInUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void tappingATabShowsItsFragmentAndHidesTheOthers() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout bar = home.findViewById(R.id.home_tab_bar);
        List<Fragment> fragments = new ArrayList<>();
        // Only fragments hosted in home_container count, because any other fragment the manager
        // holds would break the index pairing with the tabs.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.home_container) {
                fragments.add(fragment);
            }
        }
        assertEquals(bar.getChildCount(), fragments.size());
        assertTrue(fragments.size() > 1);
        // Walking from the last tab down means the first click lands on a tab other than the
        // first, so every step checks a real switch. After each click only fragment i is visible
        // and only tab i is selected.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            for (int j = 0; j < fragments.size(); j++) {
                assertEquals(i != j, fragments.get(j).isHidden());
                assertEquals(i == j, bar.getChildAt(j).isSelected());
            }
        }
    }

    /** The weather of where the app runs: the stand-in places its loopback address in Beijing. */
    @Test
    public void homeTabShowsTheLocalWeather() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView weather = home.findViewById(R.id.tv_weather);
        // The text is set asynchronously, so the test polls until it is non-empty before
        // comparing.
        StandInUser.waitFor(() -> weather.getText().length() > 0);
        assertEquals("北京市 晴 12℃", weather.getText().toString());
    }
}
