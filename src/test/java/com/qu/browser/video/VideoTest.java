/*
 * Robolectric tests of the video screens: the home feed tab, share and save, the heart animation,
 * favourites and history, paid resources, the mini player bar, the chapter detail with its trial,
 * the full-screen and Douyin pages, and backend sync with prefetch. Static helpers find a page's
 * VideoView, locate the video tab by its label, send synthetic taps and swipes, log a user in
 * through stored preferences and open detail activities from captured intents. Many assertions
 * read state back through BrowserSPHelper and BrowserSPUtil, which persists across the steps of a
 * test, so step order matters. Conditions that settle later are checked with StandInUser.waitFor,
 * and queued main-looper work is flushed with ShadowLooper before assertions.
 */
package com.qu.browser.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ad.manager.AdConfigManager;
import com.ad.manager.AdManager;
import com.altador.hotheart.HeartRelativeLayout;
import com.base.common.manager.AppDataManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.norsatra.browser.wxapi.WXPayEntryActivity;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.StandInRule;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.activity.DouyinVideoPlayActivity;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.LoginActivity;
import com.qu.browser.activity.MoneyVideoDetailActivity;
import com.qu.browser.activity.TestDouyinActivity;
import com.qu.browser.activity.VideoDetailActivity;
import com.qu.browser.activity.VideoFullScreenActivity;
import com.qu.browser.activity.VideoHistoryActivity;
import com.qu.browser.activity.VideoHotHeartActivity;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.MeiNvVideoManager;
import com.qu.browser.manager.VideoResourceManager;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.view.home.VideoPlayView;
import com.qu.browser.view.resource.ResourceCommandView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * The Robolectric application, used as the context for preferences, resources, the clipboard
     * and the video cache.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final StandInRule standIn = new StandInRule();


    /**
     * A feed or detail page holds its VideoView as the first child of video_layout. The cast
     * throws if a page puts another view there.
     */
    static VideoView video(View page) {
        return (VideoView) ((FrameLayout) page.findViewById(R.id.video_layout)).getChildAt(0);
    }

    /** The feed's tab, found by its label. */
    static View videoTab(HomeActivity home) {
        ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
        // Matching by text rather than by index finds the tab whatever set of tabs the browser
        // config shows. If no tab matches, the AssertionError ends the test.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (home.getString(R.string.tab_video).contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no video tab");
    }

    /**
     * Sends a down and an up at (10, 10), 20 ms apart and sharing downTime, so the view sees one
     * short tap. Two calls with downTimes 50 ms apart make a double tap.
     */
    static void tap(View view, long downTime) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A drag of a third of a page, then a fling, as a finger swipes. */
    static void swipe(RecyclerView list, int direction) {
        // For a list 1200 px high and direction 1, this drags 400 px down and flings at 5000 px/s.
        // One second of looper time lets the fling and any snapping settle before the caller reads
        // children.
        list.scrollBy(0, direction * list.getHeight() / 3);
        list.fling(0, direction * 5000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void feedPlaysOnePageAtATimeWithTapsHeartsHistoryAndAds() throws Exception {
        // draw-feed ad ids as the app-data config hands them out
        AppDataManager.getInstance().getAppData().setCsjDrawFeedId("draw-csj");
        // Ad ids, AdManager init and the ad config are set before HomeActivity is built, so the
        // feed can insert ad rows.
        AppDataManager.getInstance().getAppData().setGdtDrawFeedId("draw-gdt");
        AdManager.getInstance().init(app, app.getPackageName());
        AdConfigManager.getInstance().init(app, "http://www.browser-api.example/browser/getAdConfig");
        // The browser config marks the video fragment's tab as shown, so videoTab can find it.
        BrowserManager.getInstance().updateBrowserConfig("{\"tabShown\":[{\"name\":\"HomeMeiNvVideoFragment\",\"shown\":true}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
        videoTab(home).performClick();
        // Idling after the tab click lets the list lay out and start playing its first page.
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(R.id.rv_meinv_video_play_List);
        View page0 = list.getChildAt(0);
        assertTrue(video(page0).isPlaying());
        // The first clip is the bundled raw resource a1, addressed by resource id. History stores
        // it with .mp4 appended, and the newest entry sits at index 0.
        String clip0 = "android.resource://" + app.getPackageName() + "/" + R.raw.a1;
        assertEquals(clip0 + ".mp4", BrowserSPHelper.getVideoHistory(app).get(0).getVideo());

        // a tap pauses, the next one resumes (the tap is reported after 200 ms)
        Thread.sleep(250);
        // The sleep before this tap keeps it from pairing with earlier input, and the sleep after
        // lets the 200 ms single-tap delay pass so the pause lands.
        tap(page0, SystemClock.uptimeMillis());
        Thread.sleep(300);
        StandInUser.waitFor(() -> !video(page0).isPlaying());
        tap(page0, SystemClock.uptimeMillis());
        Thread.sleep(300);
        StandInUser.waitFor(() -> video(page0).isPlaying());

        // the feed pauses while its tab is hidden
        tabs.getChildAt(0).performClick();
        assertFalse(video(page0).isPlaying());
        videoTab(home).performClick();
        assertTrue(video(page0).isPlaying());

        // a double tap adds the heart; the heart button toggles it
        long t = SystemClock.uptimeMillis();
        // Two taps 50 ms apart fall within the double-tap window and add the heart.
        tap(page0, t);
        tap(page0, t + 50);
        assertTrue(BrowserSPHelper.isVideoHotHeartExist(app, clip0 + ".mp4"));
        // Each press of tv_heart flips the stored heart for this clip: off, then on again.
        page0.findViewById(R.id.tv_heart).performClick();
        assertFalse(BrowserSPHelper.isVideoHotHeartExist(app, clip0 + ".mp4"));
        page0.findViewById(R.id.tv_heart).performClick();
        assertTrue(BrowserSPHelper.isVideoHotHeartExist(app, clip0 + ".mp4"));

        // a swipe plays the next page alone and records it
        swipe(list, 1);
        // After the swipe, the first visible child is the page at adapter position 1, and only its
        // video plays.
        View page1 = list.getChildAt(0);
        assertEquals(1, list.getChildAdapterPosition(page1));
        assertTrue(video(page1).isPlaying());
        assertFalse(video(page0).isPlaying());
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.a2 + ".mp4",
                BrowserSPHelper.getVideoHistory(app).get(0).getVideo());

        // an ad row comes right after the page where 2 to 4 pages have passed since the last one
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Video rows have view type 0 and ad rows type 1. The loop swipes to positions 2 through 4
        // and stops at the first p whose next row is an ad. For example, if row 3 is type 1 while
        // p is 2, ad becomes 3.
        int ad = -1;
        for (int p = 2; ad < 0 && p <= 4; p++) {
            swipe(list, 1);
            assertEquals(p, list.getChildAdapterPosition(list.getChildAt(0)));
            if (adapter.getItemViewType(p + 1) == 1) ad = p + 1;
        }
        // The first ad sits at row 3 or later, and every row before it must be a video row.
        assertTrue(ad >= 3);
        for (int i = 0; i < ad; i++) assertEquals(0, adapter.getItemViewType(i));
        swipe(list, 1);
        View adPage = list.getChildAt(0);
        assertEquals(ad, list.getChildAdapterPosition(adPage));
        // Landing on the ad row must find ad_layout already filled with the ad view.
        assertTrue(((ViewGroup) adPage.findViewById(R.id.ad_layout)).getChildCount() > 0);
    }

    @Test
    public void shareAndSaveAVideo() throws Exception {
        // The post-consent app init runs before the feed is opened.
        com.qu.browser.APPAplication.handlerInitAfterUserAgree();
        BrowserManager.getInstance().updateBrowserConfig("{\"tabShown\":[{\"name\":\"HomeMeiNvVideoFragment\",\"shown\":true}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        videoTab(home).performClick();
        ShadowLooper.idleMainLooper();
        View page0 = ((RecyclerView) home.findViewById(R.id.rv_meinv_video_play_List)).getChildAt(0);
        page0.findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Copying the link puts the share page address carrying the clip's resource URI into the
        // clipboard and shows the copied toast.
        share.findViewById(R.id.tv_share_link).performClick();
        String clip0 = "android.resource://" + app.getPackageName() + "/" + R.raw.a1;
        assertEquals("http://www.video-share.example/html/share_tianxiu_video.html?video=" + clip0,
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(app.getString(R.string.me_share_copied), ShadowToast.getTextOfLatestToast());
        // The test reuses the share reference here, so the sheet must be the same Dialog object on
        // each open. The second entry is expected to close it.
        page0.findViewById(R.id.tv_share).performClick();
        share.findViewById(R.id.tv_share_wx).performClick();
        StandInUser.waitFor(() -> !share.isShowing());

        // saving a bundled clip from the feed copies it from its raw resource
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is granted beforehand, so the save step can write.
        page0.findViewById(R.id.tv_share).performClick();
        share.findViewById(R.id.tv_share_video).performClick();
        // A bundled clip is copied into the video cache root as share_ followed by the raw
        // resource id, with no extension. Its bytes are the text of the a1 raw resource.
        File bundled = new File(APPAplication.getProxy(app).getCacheRoot(app), "share_" + R.raw.a1);
        assertEquals("clip a1", new String(Files.readAllBytes(bundled.toPath()), "UTF-8").trim());
        // After saving, the latest dialog is the one containing layout_open_wx.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layout_open_wx) != null);

        // save from the detail pager, through the share sheet's save entry
        BrowserSPHelper.addVideoHistory(app, "s2");
        // History mode opens the detail pager on the history list, whose newest entry is s2, so
        // the save writes share_s2.mp4.
        Intent intent = new Intent(app, VideoDetailActivity.class).putExtra(VideoDetailActivity.VIDEO_TYPE, VideoDetailActivity.VIDEO_TYPE_HISTORY);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View page = ((RecyclerView) detail.findViewById(R.id.rv_meinv_video_detail)).getChildAt(0);
        page.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_video).performClick();
        File saved = new File(APPAplication.getProxy(app).getCacheRoot(app), "share_s2.mp4");
        // This save completes later, so the test waits for a non-empty file and the follow-up
        // dialog before reading the bytes.
        StandInUser.waitFor(() -> saved.length() > 0);
        StandInUser.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.layout_open_wx) != null);
        assertEquals("placeholder video/share_s2.mp4", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The saved video is also recorded as an insert into the external video media store.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHeartLayoutMadeInCodeDrawsItsOwnImageGrowingAroundTheDoubleTap() {
        // NATIVE graphics mode renders real pixels, so the drawn bitmap can be compared with the
        // decoded image.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeartRelativeLayout hearts = new HeartRelativeLayout(activity);
        hearts.setSwipeImage(R.drawable.ic_baidu);
        hearts.setDegreesInterval(0, 0);
        activity.setContentView(hearts);
        // Measuring and laying out at 720 by 1280 gives the view its size without a window pass,
        // so the touch at (360, 640) is its centre.
        hearts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        hearts.layout(0, 0, 720, 1280);
        long t = SystemClock.uptimeMillis();
        // Two ACTION_DOWN events 50 ms apart at the same point serve as the double tap. No
        // ACTION_UP is sent.
        hearts.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 640, 0));
        hearts.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_DOWN, 360, 640, 0));
        ShadowLooper.idleMainLooper();

        // the first frame grows the heart to 1.9 times around the touch point
        Bitmap image = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_baidu);
        Bitmap drawn = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        hearts.draw(new Canvas(drawn));
        // The drawn pixel 0.7 image widths right of the touch point must match the image's centre
        // pixel. For a 100 px wide image that is x = 430, inside a 1.9 times heart spanning 265 to
        // 455 around x = 360.
        assertEquals(image.getPixel(image.getWidth() / 2, image.getHeight() / 2), drawn.getPixel(360 + image.getWidth() * 7 / 10, 640));
    }

    @Test
    public void favouritesAndHistoryOpenTheDetailPagerAtTheVideo() {
        // Three hearts are stored, so the grid shows three items. Clicking the second opens the
        // detail pager at s2.
        for (String v : new String[]{"s1", "s2", "s3"}) BrowserSPHelper.addVideoHotHeart(app, v);
        ActivityController<VideoHotHeartActivity> hearts = Robolectric.buildActivity(VideoHotHeartActivity.class).setup();
        RecyclerView grid = hearts.get().findViewById(R.id.rv_history_List);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(hearts.get()).getNextStartedActivity();
        // The intent captured from the grid is fed to a new VideoDetailActivity, which links the
        // two screens without a real launch.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View page = ((RecyclerView) detail.findViewById(R.id.rv_meinv_video_detail)).getChildAt(0);
        assertTrue(video(page).isPlaying());
        // The shadow reports the path given to the VideoView, with .mp4 added to the stored name.
        assertTrue(((ShadowVideoView) Shadow.extract(video(page))).getVideoPath().endsWith("s2.mp4"));
        page.findViewById(R.id.tv_heart).performClick();
        detail.finish();
        // Pausing and resuming the favourites screen is expected to reload its hearts, so removing
        // s2 drops the count to 2.
        hearts.pause().resume();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(BrowserSPHelper.isVideoHotHeartExist(app, "s2.mp4"));

        // s4 is added last and so is listed first, which makes child 1 the s5 entry.
        BrowserSPHelper.addVideoHistory(app, "s5");
        BrowserSPHelper.addVideoHistory(app, "s4");
        VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history_List);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        intent = shadowOf(history).getNextStartedActivity();
        // The history screen opens the pager in history mode.
        assertEquals(VideoDetailActivity.VIDEO_TYPE_HISTORY, intent.getIntExtra(VideoDetailActivity.VIDEO_TYPE, 0));
        detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        page = ((RecyclerView) detail.findViewById(R.id.rv_meinv_video_detail)).getChildAt(0);
        assertTrue(((ShadowVideoView) Shadow.extract(video(page))).getVideoPath().endsWith("s5.mp4"));
    }

    @Test
    public void videosWhoseNamesShareDigitsKeepTheirOwnHistoryAndHearts() {
        // Added in this order, 1 is listed first and 10 second. The loop clicks child 1 and then
        // child 0, hearting 10 and then 1. Both hearts must remain, so the lookup for one name
        // must not match the other.
        BrowserSPHelper.addVideoHistory(app, "10");
        BrowserSPHelper.addVideoHistory(app, "1");
        VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history_List);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 1; i >= 0; i--) {
            list.getChildAt(i).performClick();
            VideoDetailActivity detail = resourceDetail(shadowOf(history).getNextStartedActivity());
            ((RecyclerView) detail.findViewById(R.id.rv_meinv_video_detail)).getChildAt(0).findViewById(R.id.tv_heart).performClick();
        }
        assertTrue(BrowserSPHelper.isVideoHotHeartExist(app, "10.mp4"));
        assertTrue(BrowserSPHelper.isVideoHotHeartExist(app, "1.mp4"));
    }

    /**
     * Stores a phone number and a user JSON carrying registerTime in milliseconds and the given
     * videoVip value. Tests pass an empty videoVip for a user without VIP.
     */
    static void login(Context app, long registerTime, String videoVip) {
        BrowserSPUtil.setPhoneNumber(app, "13800000009");
        BrowserSPUtil.setUser(app, "{\"phoneNumber\":\"13800000009\",\"registerTime\":" + registerTime + ",\"videoVip\":\"" + videoVip + "\"}");
    }

    static VideoDetailActivity resourceDetail(Intent intent) {
        // The looper is idled so the pager has laid out its first page before the caller reads
        // children.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return detail;
    }

    @Test
    public void resourceGridActionsAndAPaidResourceStaysLocked() throws Exception {
        // init starts the resource-list load, and the wait that follows lasts until four entries
        // are present.
        VideoResourceManager.getInstance().init(app);
        // the backend's list replaces the asset's; the one naming an app that is not installed is left out
        StandInUser.waitFor(() -> VideoResourceManager.getInstance().getVideoResourceData(app).size() == 4);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The grid is built in code with a null attribute set and given a host activity, from
        // which it starts its screens.
        ResourceCommandView grid = new ResourceCommandView(host, null);
        grid.setActivity(host);
        host.setContentView(grid);
        ShadowLooper.idleMainLooper();
        RecyclerView list = grid.findViewById(R.id.rv_video_resource_List);
        assertEquals(4, list.getAdapter().getItemCount());
        // The first item's title must equal the title that the backend list gives it.
        assertEquals("高清电影合集", ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_title)).getText().toString());

        list.getChildAt(0).performClick();
        // With no stored user, a click shows the login-needed toast and starts LoginActivity for
        // result with request code 3.
        assertEquals(app.getString(R.string.register_login_none), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);

        // The user is logged in now but has no VIP, so the first resource opens with a
        // paid-download action priced 9.9.
        login(app, System.currentTimeMillis(), "");
        list.getChildAt(0).performClick();
        VideoDetailActivity detail = resourceDetail(shadowOf(host).getNextStartedActivity());
        View page = ((RecyclerView) detail.findViewById(R.id.rv_meinv_video_detail)).getChildAt(0);
        TextView action = page.findViewById(R.id.tv_action);
        assertEquals(app.getString(R.string.resource_action_download_pay), action.getText().toString());
        assertEquals("9.9" + app.getString(R.string.pay_rmb), ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
        action.performClick();
        ShadowActivity.IntentForResult pay = shadowOf(detail).getNextStartedActivityForResult();
        // The pay intent carries the amount as a float under amout and the resource id 101 as a
        // string.
        assertEquals(9.9f, pay.intent.getFloatExtra("amout", 0), 0.001);
        assertEquals("101", pay.intent.getStringExtra("videoId"));
        // The payment page is run from the same intent and finishes with RESULT_CANCELED. That
        // result is fed back to detail, resource 101 stays unpaid, and a second tap starts payment
        // again.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
        StandInUser.waitFor(entry::isFinishing);
        shadowOf(detail).receiveResult(pay.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());
        assertFalse(VideoResourceManager.getInstance().isVideoResourcePayed(app, "101"));
        action.performClick();
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // a free download resource opens its link; a text one shows its label
        list.getChildAt(3).performClick();
        detail = resourceDetail(shadowOf(host).getNextStartedActivity());
        page = ((RecyclerView) detail.findViewById(R.id.rv_meinv_video_detail)).getChildAt(0);
        // The free item's action starts an ACTION_VIEW intent on the application for its download
        // link.
        page.findViewById(R.id.tv_action).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.resource-host.example/app/free.apk", open.getDataString());
        list.getChildAt(1).performClick();
        detail = resourceDetail(shadowOf(host).getNextStartedActivity());
        action = ((RecyclerView) detail.findViewById(R.id.rv_meinv_video_detail)).getChildAt(0).findViewById(R.id.tv_action);
        // The label is blanked first, so the check proves that the tap itself writes the text
        // label.
        action.setText("");
        action.performClick();
        assertEquals(app.getString(R.string.resource_action_text), action.getText().toString());
    }

    @Test
    public void miniPlayerBarShowsPlaysAndCloses() {
        // The stored playing state gives chapter 7 with 300 s total and 30 s watched, which the
        // bar formats as 00:30/05:00.
        BrowserSPUtil.setVideoPlaying(app, "{\"chapterId\":7,\"title\":\"第七集\",\"sourceUrl\":\"http://cdn.browser-media.example/m7.mp4\",\"type\":0,\"totalDuration\":300,\"currentDuration\":30}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        VideoPlayView bar = home.findViewById(R.id.video_play_view);
        // Passing true to hide and then to show toggles the bar's visibility directly.
        home.hideVideoPlayView(true);
        assertEquals(View.GONE, bar.getVisibility());
        home.showVideoPlayView(true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("第七集", ((TextView) bar.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals("00:30/05:00", ((TextView) bar.findViewById(R.id.tv_video_time)).getText().toString());

        VideoView player = bar.findViewById(R.id.vv_videoview);
        // Robolectric's VideoView says canPause() before it has a source; a real one does not
        player.stopPlayback();
        // Play loads the stored source, seeks to 30 s (30000 ms) and starts.
        bar.findViewById(R.id.iv_video_play).performClick();
        assertTrue(player.isPlaying());
        assertEquals("http://cdn.browser-media.example/m7.mp4", ((ShadowVideoView) Shadow.extract(player)).getVideoPath());
        assertEquals(30000, player.getCurrentPosition());
        // After a seek to 42 s and one second of looper time, the saved currentDuration reads 42,
        // so position is saved in whole seconds.
        player.seekTo(42000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(BrowserSPUtil.getVideoPlaying(app).contains("\"currentDuration\":42"));
        bar.findViewById(R.id.iv_video_play).performClick();
        assertFalse(player.isPlaying());

        // Tapping the bar body opens MoneyVideoDetailActivity for chapter 7.
        bar.findViewById(R.id.rl_video_play_layout).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MoneyVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra(MoneyVideoDetailActivity.CHAPTER_ID, 0));

        // Once the bar is closed, showVideoPlayView leaves it hidden.
        bar.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        home.showVideoPlayView(true);
        assertEquals(View.GONE, bar.getVisibility());
    }

    static String moushi(int id) {
        // Builds one chapter as JSON for id, with a source URL ending in m<id>.mp4 and a title
        // made from the id. The detail test matches that title against the chapter id.
        return "{\"chapterId\":" + id + ",\"title\":\"课程" + id + "\",\"chapterName\":\"第" + id + "讲\",\"showTimes\":25000,"
                + "\"sourceDuration\":600,\"sourceUrl\":\"http://cdn.browser-media.example/m" + id + ".mp4\",\"showDateTime\":\"2021-03-01 10:00\"}";
    }

    @Test
    public void moushiDetailPlaysTheChapterWithATrialUnlessVip() {
        StringBuilder list = new StringBuilder("[");
        // Builds ids 1 to 8 into a JSON array, adding a comma before every entry but the first.
        for (int id = 1; id <= 8; id++) list.append(id > 1 ? "," : "").append(moushi(id));
        BrowserSPUtil.setMoushiConfig(app, list.append("]").toString());
        // Registration is 10 * 24 * 3600 * 1000L = 864,000,000 ms ago, and videoVip is empty, so
        // the trial limit applies.
        login(app, System.currentTimeMillis() - 10 * 24 * 3600 * 1000L, "");
        Intent intent = new Intent(app, MoneyVideoDetailActivity.class).putExtra(MoneyVideoDetailActivity.CHAPTER_ID, 1);
        MoneyVideoDetailActivity detail = Robolectric.buildActivity(MoneyVideoDetailActivity.class, intent).setup().get();
        VideoView player = detail.findViewById(R.id.money_video_view);
        assertEquals("http://cdn.browser-media.example/m1.mp4", ((ShadowVideoView) Shadow.extract(player)).getVideoPath());
        assertTrue(player.isPlaying());
        assertEquals("课程1", ((TextView) detail.findViewById(R.id.tv_moushi_title)).getText().toString());
        assertTrue(BrowserSPUtil.getVideoPlaying(app).contains("\"chapterId\":1"));

        // the free trial ends after 3 minutes
        View paywall = detail.findViewById(R.id.try_buy_layout);
        // At 170 s the 180 s trial has not ended, so the paywall stays hidden after three seconds
        // of looper time. At 181 s it shows and playback stops.
        player.seekTo(170 * 1000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, paywall.getVisibility());
        player.seekTo(181 * 1000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, paywall.getVisibility());
        assertFalse(player.isPlaying());

        // recommendations open their chapters
        RecyclerView recommended = detail.findViewById(R.id.rv_moushi_detail_List);
        ShadowLooper.idleMainLooper();
        assertTrue(recommended.getAdapter().getItemCount() > 0);
        // The first recommendation's title is kept so it can be matched against the chapter id in
        // the started intent. The click also finishes this page.
        String title = ((TextView) recommended.getChildAt(0).findViewById(R.id.tv_moushi_title)).getText().toString();
        recommended.getChildAt(0).performClick();
        assertTrue(detail.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("课程" + next.getIntExtra(MoneyVideoDetailActivity.CHAPTER_ID, 0), title);

        // a VIP plays on
        login(app, System.currentTimeMillis() - 10 * 24 * 3600 * 1000L, "[\\\"all\\\"]");
        // The recommendation's intent is reused for a VIP user, so seeking to 200 s, past the
        // trial, leaves the paywall hidden and playback running after six seconds.
        detail = Robolectric.buildActivity(MoneyVideoDetailActivity.class, next).setup().get();
        player = detail.findViewById(R.id.money_video_view);
        player.seekTo(200 * 1000);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.GONE, detail.findViewById(R.id.try_buy_layout).getVisibility());
        assertTrue(player.isPlaying());
    }

    /**
     * Finds the pager page whose VideoView was given url as its URI, because child order need not
     * match item position. Returns null if no page has that URI.
     */
    static VideoView playerOf(ViewGroup pager, String url) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VideoView v = pager.getChildAt(i).findViewById(R.id.douyin_video_surface_view);
            if (url.equals(((ShadowVideoView) Shadow.extract(v)).getVideoURIString())) return v;
        }
        return null;
    }

    @Test
    public void fullScreenDouyinAndDouyinTestPagesRunFromTheirIntents() throws Exception {
        // The url extra is relative, and the full-screen page prefixes the media host before
        // playing it.
        Intent intent = new Intent(app, VideoFullScreenActivity.class).putExtra("title", "股票入门").putExtra("url", "course/1.mp4");
        VideoFullScreenActivity full = Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup().get();
        VideoView player = full.findViewById(R.id.fullscreen_video_view);
        assertEquals("http://cdn.browser-media.example/course/1.mp4", ((ShadowVideoView) Shadow.extract(player)).getVideoPath());
        assertTrue(player.isPlaying());
        assertEquals("file:///android_asset/webpage/fullscreenVideo.html", shadowOf((WebView) full.findViewById(R.id.video_webview)).getLastLoadedUrl());
        ((ShadowVideoView) Shadow.extract(player)).setDuration(90000);
        // A 90 s duration is set before the taps. The first click pauses and shows the lock icon,
        // and the second resumes.
        player.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, full.findViewById(R.id.iv_lock).getVisibility());
        player.performClick();
        assertTrue(player.isPlaying());

        // the Douyin list comes from the backend
        BrowserManager.getInstance().requestVideos(app);
        // Four backend entries are awaited before the pager opens at position 1, whose page plays
        // d2.
        StandInUser.waitFor(() -> BrowserManager.getInstance().getDouyinVideo(app).size() == 4);
        DouyinVideoPlayActivity douyin = Robolectric.buildActivity(DouyinVideoPlayActivity.class,
                new Intent(app, DouyinVideoPlayActivity.class).putExtra("position", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = douyin.findViewById(R.id.rv_douyin_video_play_List);
        VideoView second = playerOf(pager, "http://cdn.videohost.example/douyin/d2.mp4");
        assertTrue(second.isPlaying());
        // Moving to item 2 plays d3 and stops and hides the d2 player.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        VideoView third = playerOf(pager, "http://cdn.videohost.example/douyin/d3.mp4");
        assertTrue(third.isPlaying());
        assertFalse(second.isPlaying());
        assertEquals(View.GONE, second.getVisibility());
        // A click on the playing video pauses it.
        third.performClick();
        assertFalse(third.isPlaying());

        TestDouyinActivity test = Robolectric.buildActivity(TestDouyinActivity.class).setup().get();
        // On setup, TestDouyinActivity starts BrowserActivity with the Douyin OAuth connect
        // address.
        Intent auth = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getDataString().startsWith("https://open.douyin.com/platform/oauth/connect/?client_key="));
        // performClick returns true only when a click listener ran, so the access-token button
        // must have one.
        assertTrue(test.findViewById(R.id.user_get_access_token).performClick());
    }

    @Test
    public void feedListSyncsFromTheBackendAndItsFirstVideosArePrefetched() throws Exception {
        MeiNvVideoManager.getInstance().requestMeiNvVideos(app);
        // Eight feed entries are awaited. The first entry's video name, joined to the video host,
        // is the address the feed plays.
        StandInUser.waitFor(() -> MeiNvVideoManager.getInstance().getLocalMeiNvVideo().size() == 8);
        HttpProxyCacheServer proxy = APPAplication.getProxy(app);
        String first = "http://cdn.videohost.example/video/" + MeiNvVideoManager.getInstance().getLocalMeiNvVideo().get(0).getVideo();
        // prefetched at the address the feed plays from
        StandInUser.waitFor(() -> proxy.isCached(first));
        assertTrue(proxy.getProxyUrl(first).startsWith("file://"));
    }
}
