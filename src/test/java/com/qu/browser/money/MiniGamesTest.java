/*
 * Drives three mini-games through Robolectric activities: the idiom puzzle, the lucky wheel and
 * the red-packet group chats. Each test first runs the shared Money setup, which records consent,
 * starts BackendStandIn and moves Rx computation timers onto a manual clock, and then logs in a
 * WeChat account. Tests press views directly and advance time with Money.tick so delayed Rx and
 * main-looper work runs. They follow navigation by reading the next started intent. Game progress
 * is checked both on screen and in BrowserSPUtil preferences, where the activities persist it.
 */
package com.qu.browser.money;

import static com.qu.browser.money.Money.app;
import static com.qu.browser.money.Money.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.ChengYuActivity;
import com.qu.browser.activity.DzpActivity;
import com.qu.browser.activity.GroupMessageActivity;
import com.qu.browser.activity.HongBaoActivity;
import com.qu.browser.activity.ObtainHongBaoActivity;
import com.qu.browser.activity.OpenHongBaoActivity;
import com.qu.browser.activity.PauseChengYuActivity;
import com.qu.browser.data.ChengYuData;
import com.qu.browser.data.DzpData;
import com.qu.browser.data.HongBao;
import com.qu.browser.manager.ChengYuManager;
import com.qu.browser.manager.DzpManager;
import com.qu.browser.manager.HongBaoManager;
import com.qu.browser.utils.BrowserSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MiniGamesTest {

    @Before
    public void setUp() throws Exception {
        // Shared setup comes before login so the scheduler hooks and the backend exist before any
        // activity is created.
        Money.setUp();
        StandInUser.loginWx("u-games", Money.PHONE, 0);
    }

    @After
    public void tearDown() {
        // Resets Rx plugins and stops the backend so each test starts with fresh hooks and data.
        Money.tearDown();
    }

    @Test
    public void idiomPuzzleAdvancesOnTheRightPickAndLocksWhenChancesRunOut() {
        // The level counter is used as an index into the manager's level list, so the level shown
        // is the one fetched by get(2) below.
        BrowserSPUtil.setCyLevel(app(), 2);
        // With zero chances left, the first wrong pick drops the count to -1, which the page
        // treats as locked.
        BrowserSPUtil.setCyLeftTimes(app(), 0);
        ChengYuActivity page = Money.start(ChengYuActivity.class, new Intent());
        GridView board = page.findViewById(R.id.gv_chengyu);
        RecyclerView picks = page.findViewById(R.id.rv_select_hanzi);
        ChengYuData level = ChengYuManager.getInstance().getChengYuDataList().get(2);
        int shown = 0;
        // The board is a 4x4 grid of 16 children, and seven cells are expected to be visible for
        // this level.
        for (int i = 0; i < 16; i++) {
            shown += board.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(7, shown);
        // The cell index is row*4+column: the second idiom's hanzi index gives the row and the
        // first idiom's gives the column. That is their shared square, which starts blank.
        int cross = level.getChengYuSecond().getHanziIndex() * 4 + level.getChengYuFirst().getHanziIndex();
        assertEquals("", cellText(board, cross));
        assertEquals(5, picks.getAdapter().getItemCount());

        // Adding one modulo five always lands on a different one of the five candidates, so this
        // pick is always wrong; for example, an answer at position 4 gives 0.
        pick(picks, (level.getSelectPosition() + 1) % 5);
        assertEquals(-1, BrowserSPUtil.getCyLeftTimes(app()));
        assertEquals(View.INVISIBLE, board.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_get_times).getVisibility());
        // Tapping the get-times button and idling the main looper restores the count from -1 to 0
        // and shows the board again.
        page.findViewById(R.id.tv_get_times).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, BrowserSPUtil.getCyLeftTimes(app()));
        assertEquals(View.VISIBLE, board.getVisibility());

        pick(picks, level.getSelectPosition());
        // Advances the test clock 200 ms so the delayed step after a correct pick runs and starts
        // the pause page.
        Money.tick(200);
        Intent pause = next(page);
        assertEquals(PauseChengYuActivity.class.getName(), pause.getComponent().getClassName());
        assertEquals(1, pause.getIntExtra(PauseChengYuActivity.LEVEL_TO_HONGBAO, 0));
        // Returning RESULT_OK from the pause page lets the puzzle move on, and the saved level
        // goes from 2 to 3.
        shadowOf(page).receiveResult(pause, Activity.RESULT_OK, null);
        Money.tick(200);
        assertEquals(3, BrowserSPUtil.getCyLevel(app()));

        // Solving level 3 opens a red packet instead of the pause page and moves the saved level
        // to 4.
        pick(picks, ChengYuManager.getInstance().getChengYuDataList().get(3).getSelectPosition());
        Money.tick(200);
        assertEquals(OpenHongBaoActivity.class.getName(), next(page).getComponent().getClassName());
        Money.tick(200);
        assertEquals(4, BrowserSPUtil.getCyLevel(app()));
    }

    @Test
    public void luckyWheelGivesFiveSpinsAndFourChestsADayAndANewDayResetsBoth() {
        // Ages the saved wheel state by 25 hours and marks every spin and chest as used. Opening
        // the page must therefore treat it as a new day, with five spins and four closed chests.
        DzpData yesterday = DzpManager.getInstance().getDzpData(app());
        yesterday.setLastTime(System.currentTimeMillis() - 25 * 3600 * 1000L);
        yesterday.setTodayTimes(5);
        yesterday.setOpen1(true);
        yesterday.setOpen2(true);
        yesterday.setOpen3(true);
        yesterday.setOpen4(true);
        DzpActivity page = Money.start(DzpActivity.class, new Intent());
        TextView left = page.findViewById(R.id.tv_luck_left_times);
        assertEquals(app().getString(R.string.dzp_luck_left_times, 5), left.getText().toString());

        // Each spin needs 5000 ms of test time to finish and starts one red-packet page, while the
        // shown count falls from 4 to 0.
        for (int spin = 4; spin >= 0; spin--) {
            page.findViewById(R.id.rl_random_layout).performClick();
            Money.tick(5000);
            assertEquals(OpenHongBaoActivity.class.getName(), next(page).getComponent().getClassName());
            assertEquals(app().getString(R.string.dzp_luck_left_times, spin), left.getText().toString());
        }
        // A sixth spin starts nothing because the day's five spins are used up.
        page.findViewById(R.id.rl_random_layout).performClick();
        Money.tick(5000);
        assertNull(next(page));

        int[] chests = {R.id.tv_luck_1, R.id.tv_luck_2, R.id.tv_luck_3, R.id.tv_luck_4};
        // Each chest shows the get label, opens one packet, switches to the taken label and
        // ignores a second tap.
        for (int id : chests) {
            TextView chest = page.findViewById(id);
            assertEquals(app().getString(R.string.dzp_luck_get), chest.getText().toString());
            chest.performClick();
            assertEquals(OpenHongBaoActivity.class.getName(), next(page).getComponent().getClassName());
            assertEquals(app().getString(R.string.dzp_luck_getted), chest.getText().toString());
            chest.performClick();
            assertNull(next(page));
        }
        // Wheel state is saved as JSON in preferences, so the fourth chest's flag must appear
        // there.
        assertTrue(BrowserSPUtil.getDzpData(app()).contains("\"isOpen4\":true"));
    }

    @Test
    public void redPacketGroupsListTheirMessagesAndAnOpenedPacketCreditsAndMovesOn() {
        HongBaoActivity page = Money.start(HongBaoActivity.class, new Intent());
        RecyclerView groups = page.findViewById(R.id.rv_hongbao);
        // Four groups are listed; the first shows the app name as its last message and two unread
        // messages.
        assertEquals(4, groups.getAdapter().getItemCount());
        View first = bind(groups, 0);
        assertEquals("福利红包群", text(first, R.id.tv_group_name));
        assertEquals(app().getString(R.string.app_name), text(first, R.id.tv_message_content));
        assertEquals("2", text(first, R.id.tv_unread_meesage_number));
        assertEquals("小明的好友群", text(bind(groups, 1), R.id.tv_group_name));
        View official = bind(groups, 2);
        assertEquals(app().getString(R.string.app_name) + "官方群", text(official, R.id.tv_group_name));
        assertEquals(app().getString(R.string.group_message_time_soon), text(official, R.id.tv_last_message_time));

        // Opening the first group passes index 0 under GroupMessageActivity.INDEX. Robolectric
        // only records the start, so the chat is built from that intent by hand.
        first.performClick();
        Intent open = next(page);
        assertEquals(0, open.getIntExtra(GroupMessageActivity.INDEX, -1));
        GroupMessageActivity chat = Money.start(GroupMessageActivity.class, open);
        HongBao group = HongBaoManager.getInstance().getHongBaoDataList().get(0);
        // Entering the chat clears the group's unread count.
        assertEquals(0, group.getUnReadMessageNumber());
        RecyclerView messages = chat.findViewById(R.id.rv_message);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("大家好，今天的红包来啦", text(bind(messages, 0), R.id.tv_message_content));

        // Tapping the packet in the second message sets that detail's state to -1 and advances
        // currentMessageIndex to 3. It also reveals two more messages, taking the count from 2 to
        // 4, and saves the index into the JSON in preferences.
        bind(messages, 1).findViewById(R.id.iv_message_hongbao).performClick();
        Intent packet = next(chat);
        assertEquals(OpenHongBaoActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(-1, group.getHongBaoDetailList().get(1).getState());
        assertEquals(3, group.getCurrentMessageIndex());
        assertEquals(4, messages.getAdapter().getItemCount());
        assertTrue(bind(messages, 1).findViewById(R.id.iv_message_hongbao).isSelected());
        assertTrue(BrowserSPUtil.getHongbao(app()).contains("\"currentMessageIndex\":3"));

        // Opening the popup credits 250 coins locally and hands the same amount to
        // ObtainHongBaoActivity under JIFEN.
        OpenHongBaoActivity popup = Money.start(OpenHongBaoActivity.class, packet);
        popup.findViewById(R.id.iv_open_hongbao_open).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(250, Money.localJifen());
        assertEquals(250, next(popup).getIntExtra(ObtainHongBaoActivity.JIFEN, 0));
    }

    /**
     * Reads the hanzi shown in one board cell, addressed by child index.
     */
    private static String cellText(GridView board, int cell) {
        return ((TextView) board.getChildAt(cell).findViewById(R.id.tv_puzzle_hanzi)).getText().toString();
    }

    /**
     * Clicks the background of the candidate at the given position to choose it.
     */
    private static void pick(RecyclerView picks, int position) {
        bind(picks, position).findViewById(R.id.tv_pick_hanzi_bg).performClick();
    }

    /**
     * Creates and binds a fresh view holder instead of reading an attached child, so any position
     * is reachable without a layout pass. The returned view is not attached to the list.
     */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
