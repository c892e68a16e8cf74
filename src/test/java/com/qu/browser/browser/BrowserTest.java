/*
 * Robolectric checks of the browser. Typed text becomes an address or a search, and finished page
 * loads are recorded as history unless no-trace is on. The search screen lists input records,
 * bookmarks and history, opens them and clears them. The menu adds bookmarks, opens other screens
 * and reloads, and the history screen groups entries by day. A page download goes through the
 * naming dialogs to DownloadFileService and the system DownloadManager. Stored lists are read back
 * through BrowserSPHelper and BrowserSPUtil on the shared Application, so what one step saves is
 * what the next screen shows.
 */
package com.qu.browser.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.base.common.utils.FileUtils;
import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.activity.DownloadActivity;
import com.qu.browser.activity.HistoryActivity;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.SettingsActivity;
import com.qu.browser.data.DownloadTask;
import com.qu.browser.manager.DownloadFileManager;
import com.qu.browser.model.bean.Bookmark;
import com.qu.browser.model.bean.History;
import com.qu.browser.model.bean.InputRecordsData;
import com.qu.browser.service.DownloadFileService;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.view.X5WebView;
import com.qu.browser.view.searchview.FavoriteView;
import com.qu.browser.view.searchview.InputRecordsView;
import com.qu.browser.view.searchview.VisitHistoryView;
import com.qu.browser.widget.dialog.MenuDialog;

import com.qu.browser.activity.BackgroundTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tapping the search field opens the search panel, and idling the looper lets its pager and
     * lists fill in.
     */
    private HomeActivity openSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_search).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * The home screen starts BrowserActivity for a result with the target in its data, so the
     * browser is built from that same intent.
     */
    private BrowserActivity search(HomeActivity home, String text) {
        ((EditText) home.findViewById(R.id.et_search_view_edit)).setText(text);
        home.findViewById(R.id.search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static X5WebView web(BrowserActivity browser) {
        return browser.findViewById(R.id.browser_webview);
    }

    /** What the engine reports when the page is in. */
    private static void pageLoaded(BrowserActivity browser) {
        X5WebView web = web(browser);
        // Nothing really loads in the test WebView, so callers fire onPageFinished by hand with
        // the current URL; the tests expect the visit to be recorded only after this.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    /**
     * Pages are matched by view class, not by pager position, and a missing page fails with its
     * class name.
     */
    private static <T extends View> T page(HomeActivity home, Class<T> type) {
        ViewPager pager = home.findViewById(R.id.search_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return type.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * The clickable footer is the parent of the clear label, so the click goes to that parent.
     */
    private static void clickFooter(View page) {
        ((View) page.findViewById(R.id.tv_clear_name).getParent()).performClick();
    }

    private static Intent clickRow(HomeActivity home, View page, int row) {
        ListView list = page.findViewById(R.id.hl_input_records);
        // Every page uses the hl_input_records id for its list. Clicking a row starts
        // BrowserActivity for a result, and that intent is returned.
        list.performItemClick(null, row, 0);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    @Test
    public void typedTextOpensThePageAndIsRecorded() {
        HomeActivity home = openSearch();
        BrowserActivity browser = search(home, "news.example.com");
        assertEquals("http://news.example.com", shadowOf(web(browser)).getLastLoadedUrl());
        pageLoaded(browser);
        // Histories are grouped, and the newest group and its newest entry both sit at index 0.
        History visit = BrowserSPHelper.getHistories(app).get(0).getHistoryGroup().get(0);
        assertEquals("http://news.example.com", visit.getUrl());
        // The record keeps the typed text and the URL it resolved to.
        assertEquals(new InputRecordsData("news.example.com", "http://news.example.com"),
                BrowserSPHelper.getInputRecords(app).get(0));

        BrowserActivity words = search(home, "天气 预报");
        // Text with a space is not an address, so it becomes a search with the words
        // percent-encoded and the space written as %20.
        assertEquals("https://m.baidu.com/s?word=%E5%A4%A9%E6%B0%94%20%E9%A2%84%E6%8A%A5",
                shadowOf(web(words)).getLastLoadedUrl());
        // A search record stores an empty URL.
        assertEquals(new InputRecordsData("天气 预报", ""), BrowserSPHelper.getInputRecords(app).get(0));

        BrowserSPUtil.setNoTrace(app, true);
        pageLoaded(words);
        // With no-trace on, finishing the second page adds nothing, so the group still holds only
        // the first visit.
        assertEquals(1, BrowserSPHelper.getHistories(app).get(0).getHistoryGroup().size());
    }

    @Test
    public void searchScreenTabsListOpenAndClear() {
        // cats is added first, so newest-first listing puts site.example at row 0 and cats at row
        // 1.
        BrowserSPHelper.addInputRecord(app, new InputRecordsData("cats", ""));
        BrowserSPHelper.addInputRecord(app, new InputRecordsData("site.example", "http://site.example"));
        BrowserSPHelper.addBookmark(app, new Bookmark("Bee", "http://bee.example/"));
        BrowserSPHelper.addHistory(app, new History("Hen", "http://hen.example/"));
        HomeActivity home = openSearch();
        ViewGroup tabs = home.findViewById(R.id.search_view_tabs);
        // Tab labels sit at child 0 and child 2 of the tab strip, and clicking child 2 selects
        // pager item 2.
        assertEquals("输入记录", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("访问历史", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.search_view_pager)).getCurrentItem());

        InputRecordsView records = page(home, InputRecordsView.class);
        assertEquals("http://site.example", clickRow(home, records, 0).getDataString());
        // A record without a URL reopens as a search for its text.
        assertEquals("https://m.baidu.com/s?word=cats", clickRow(home, records, 1).getDataString());
        FavoriteView bookmarks = page(home, FavoriteView.class);
        assertEquals("http://bee.example/", clickRow(home, bookmarks, 0).getDataString());
        VisitHistoryView history = page(home, VisitHistoryView.class);
        assertEquals("http://hen.example/", clickRow(home, history, 0).getDataString());

        clickFooter(records);
        clickFooter(history);
        assertTrue(BrowserSPHelper.getInputRecords(app).isEmpty());
        assertTrue(BrowserSPHelper.getHistories(app).isEmpty());
        // An emptied list is hidden, not just left blank.
        assertEquals(View.GONE, records.findViewById(R.id.hl_input_records).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.hl_input_records).getVisibility());

        // a new search after clearing shows in both lists again
        pageLoaded(search(home, "dogs"));
        // Tapping the search field again is what brings the lists back up to date with storage
        // before they are checked.
        home.findViewById(R.id.tv_search).performClick();
        ListView list = records.findViewById(R.id.hl_input_records);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("dogs", ((InputRecordsData) list.getItemAtPosition(0)).getName());
        assertEquals(View.VISIBLE, history.findViewById(R.id.hl_input_records).getVisibility());
    }

    private MenuDialog openMenu(BrowserActivity browser) {
        browser.findViewById(R.id.tvMenu).performClick();
        return (MenuDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Every menu item must close the menu before starting its screen; the helper returns that
     * screen's class name.
     */
    private String startedBy(BrowserActivity browser, int item) {
        MenuDialog menu = openMenu(browser);
        menu.findViewById(item).performClick();
        assertFalse(menu.isShowing());
        return shadowOf(browser).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuBookmarksOpensScreensAndRefreshes() {
        // Starts the browser directly on a URL, so the bookmark added from the menu has a known
        // address.
        Intent intent = new Intent(app, BrowserActivity.class).setData(android.net.Uri.parse("http://menu.example/"));
        org.robolectric.android.controller.ActivityController<BrowserActivity> controller =
                Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserActivity browser = controller.get();

        openMenu(browser).findViewById(R.id.tv_add_bookmark).performClick();
        assertEquals("http://menu.example/", BrowserSPHelper.getBookmarks(app).get(0).getUrl());
        assertEquals(HistoryActivity.class.getName(), startedBy(browser, R.id.tv_history));
        assertEquals(DownloadActivity.class.getName(), startedBy(browser, R.id.tv_download));
        assertEquals(SettingsActivity.class.getName(), startedBy(browser, R.id.tv_setting));

        // Zoom starts at 100 for the default size.
        assertEquals(100, web(browser).getSettings().getTextZoom());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_web_text_size).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_larger).performClick();
        // The new size is picked on another screen, so the browser is cycled through pause and
        // resume before the check; the larger size gives zoom 150.
        controller.pause().resume();
        assertEquals(150, web(browser).getSettings().getTextZoom());

        openMenu(browser).findViewById(R.id.tv_reflash).performClick();
        // Refresh from the menu reloads the page exactly once.
        assertEquals(1, shadowOf(web(browser)).getReloadInvocations());
    }

    @Test
    public void historyScreenGroupsByDayOpensAndDeletes() {
        long now = System.currentTimeMillis();
        // a zone where it is just past midnight while UTC is still on the same date
        long minutes = now / 60000 % (24 * 60);
        // Keeps whatever zone was the default so the finally block can restore it, since the
        // change affects the whole JVM.
        TimeZone utc = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT-%02d:%02d", minutes / 60, minutes % 60)));
        ListView list;
        HistoryActivity screen;
        try {
            // One stored group dated three days back holds C, added before today's A and B.
            BrowserSPUtil.setHistories(app, "[{\"date\":" + (now - 3 * 86400000L)
                    + ",\"group\":[{\"name\":\"C\",\"url\":\"http://c.example/\"}]}]");
            BrowserSPHelper.addHistory(app, new History("A", "http://a.example/"));
            BrowserSPHelper.addHistory(app, new History("B", "http://b.example/"));
            BrowserSPHelper.addBookmark(app, new Bookmark("Dee", "http://d.example/"));
            screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            list = screen.findViewById(R.id.hl_history_header);
            // Row 0 is today's header, made of the date plus the today suffix and built in the
            // shifted zone.
            TextView today = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_history_header);
            assertEquals(CommonUtils.timeStampToDate(System.currentTimeMillis())
                    + screen.getString(R.string.history_parse_today), today.getText().toString());
        } finally {
            TimeZone.setDefault(utc);
        }
        ListAdapter rows = list.getAdapter();
        // Two day headers plus A, B and C give five rows, with C last at index 4.
        assertEquals(5, rows.getCount());
        assertEquals("C", ((TextView) rows.getView(4, null, list).findViewById(R.id.tv_history_name)).getText().toString());
        list.performItemClick(null, 4, 0);
        assertEquals("http://c.example/", shadowOf(screen).getNextStartedActivity().getDataString());

        // Clearing history empties both storage and the list but leaves the bookmark Dee.
        screen.findViewById(R.id.tv_clear).performClick();
        assertEquals("", BrowserSPUtil.getHistories(screen));
        assertEquals(0, ((ListView) screen.findViewById(R.id.hl_history_header)).getAdapter().getCount());

        screen.findViewById(R.id.tv_tab_bookmark).performClick();
        ListView bookmarks = screen.findViewById(R.id.lv_bookmark);
        bookmarks.performItemClick(null, 0, 0);
        assertEquals("http://d.example/", shadowOf(screen).getNextStartedActivity().getDataString());
        // On the bookmark tab the same clear button empties the bookmarks.
        screen.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_bookmark)).getAdapter().getCount());
        assertTrue(BrowserSPHelper.getBookmarks(app).isEmpty());
    }

    @Test
    public void pageDownloadIsNamedHandedToTheManagerListedAndOpened() throws Exception {
        BackgroundTest.forgetFileProviderRoots();
        DownloadFileService service = Robolectric.buildService(DownloadFileService.class).create().get();
        // Robolectric does not bind services on its own, so binding to DownloadFileService is
        // wired to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadFileService.class),
                service.onBind(null));
        Intent page = new Intent(app, BrowserActivity.class).setData(android.net.Uri.parse("http://files.example/"));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        String url = "http://files.example/app/tool.apk?v=2";
        // Fires the WebView download callback for an apk URL that carries a query string and a
        // length of 2048 bytes.
        shadowOf(web(browser)).getDownloadListener().onDownloadStart(url, "ua", null,
                "application/vnd.android.package-archive", 2048);

        Dialog named = ShadowDialog.getLatestDialog();
        // The suggested name is the last path segment without the query: tool.apk.
        assertEquals("tool.apk", ((TextView) named.findViewById(R.id.tv_file_name)).getText().toString());
        named.findViewById(R.id.iv_file_name_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.tv_file_name_edit)).setText("mytool.apk");
        edit.findViewById(R.id.positive).performClick();
        // Confirming the edit returns to the naming dialog, which stays open and shows the new
        // name.
        assertTrue(named.isShowing());
        assertEquals("mytool.apk", ((TextView) named.findViewById(R.id.tv_file_name)).getText().toString());
        named.findViewById(R.id.tv_download).performClick();
        ShadowLooper.idleMainLooper();

        // Other services may have been started too, so the loop skips their intents until the
        // download service's intent comes up.
        Intent start = shadowOf(app).getNextStartedService();
        while (!DownloadFileService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(url, start.getStringExtra("url"));
        // Started services are not run automatically, so the command is delivered by hand;
        // afterwards the task and its request exist.
        service.onStartCommand(start, 0, 1);
        DownloadTask task = DownloadFileManager.getInstance().getDownloadTasks().get(0);
        // The task's download id finds the request that the DownloadManager shadow received.
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE))
                .getRequest(task.getDownloadId());
        assertEquals(url, shadowOf(request).getUri().toString());
        assertEquals("mytool.apk", shadowOf(request).getTitle().toString());

        // the manager finishes the file
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(request).setTotalSize(2048);
        shadowOf(request).setBytesSoFar(2048);
        // The file must exist at the task's path before the list shows it as done and can open it.
        FileUtils.createSDFile(task.getFilePath());

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = downloads.findViewById(R.id.lv_download);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("mytool.apk", ((TextView) row.findViewById(R.id.tv_download_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_download_status)).getText().toString()
                .startsWith(downloads.getString(R.string.download_status_done)));
        // Tapping a finished row opens the file with ACTION_VIEW through a content URI from the
        // app's file provider, ending in the chosen name.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.norsatra.browser.BrowserFileProvider", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("/mytool.apk"));
    }
}
