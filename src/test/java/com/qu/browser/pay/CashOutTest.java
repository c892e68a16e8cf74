/*
 * Checks cash-out on TiXianActivity against BackendStandIn, with StandInRule managing the backend
 * for each test. A user with 20000 coins sees the new-user and big-money tiers. Choosing a tier
 * the balance cannot cover is refused without any transfer. A double tap on an affordable tier
 * produces exactly one transfer and one coin charge, and the page shows the new balance.
 */
package com.qu.browser.pay;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.StandInRule;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.TiXianActivity;
import com.qu.browser.data.TiXian;
import com.qu.standin.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CashOutTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void cashOutChargesTheCoinsItShows() throws Exception {
        // 20000 coins cover the 0.3 new-user tier but not the first big-money tier.
        StandInUser.loginWx("union-1", "13800000003", 20000);
        TiXianActivity page = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        GridView newUser = page.findViewById(R.id.gv_new_user);
        GridView bigMoney = page.findViewById(R.id.gv_big_money);
        assertEquals(0.3f, ((TiXian) newUser.getAdapter().getItem(0)).getAmount(), 0.001f);
        assertEquals(3, bigMoney.getAdapter().getCount());
        assertEquals("0.56元", ((TextView) page.findViewById(R.id.tv_tixian_amount)).getText().toString());

        // getView builds a fresh item view, and clicking it selects that tier.
        bigMoney.getAdapter().getView(0, null, bigMoney).performClick();
        page.findViewById(R.id.tv_tixian).performClick();
        assertEquals(page.getString(R.string.tixian_error_jifen_less), ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendStandIn.transfers().size());

        newUser.getAdapter().getView(0, null, newUser).performClick();
        // a second tap before the answer sends nothing more
        page.findViewById(R.id.tv_tixian).performClick();
        page.findViewById(R.id.tv_tixian).performClick();
        // The request finishes asynchronously, so waitFor polls until the success toast appears.
        StandInUser.waitFor(() -> page.getString(R.string.tixian_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.tixian_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendStandIn.transfers().size());
        // The transfer sends the 0.3 tier as "30", the amount in hundredths.
        assertEquals("30", BackendStandIn.transfers().get(0).get("amount"));
        // The 0.3 tier costs 10800 coins, leaving 9200, which the page also shows.
        assertEquals(20000 - 10800, BackendStandIn.userByUnionid("union-1").jifen);
        assertEquals("9200金币", ((TextView) page.findViewById(R.id.tv_tixian_jifen)).getText().toString());
    }
}
