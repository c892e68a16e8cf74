/*
 * Robolectric checks of the home site grid and the site screens. A shortcut opens its app when its
 * package is installed and its web page otherwise. The music site downloads a song through the
 * naming dialog and saves the bytes the backend serves, and the movie and news screens load their
 * URLs. install() registers packages with the shadow PackageManager, so the same click can be
 * tried before and after install. readAll loads the expected song bytes from test resources for
 * the comparison.
 */
package com.qu.browser.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.StandInRule;
import com.qu.browser.StandInUser;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.activity.DownloadActivity;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.MovieActivity;
import com.qu.browser.activity.MusicActivity;
import com.qu.browser.activity.NewsDetailActivity;
import com.qu.browser.config.Constants;
import com.qu.browser.feature.home.data.Website;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.BrowserManager;
import com.qu.standin.BackendStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SitesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Sets the package name on both the PackageInfo and its ApplicationInfo before registering it,
     * so the app can see the package as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Looks a site up by its exact display name, and a missing one fails with that name.
     */
    private static Website named(List<Website> sites, String name) {
        for (Website site : sites) {
            if (site.getName().equals(name)) {
                return site;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void shortcutsAndLuckyMoneyOpenTheAppElseThePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the grid lay out so view holders exist for findViewHolderForAdapterPosition; the
        // adapter order is taken to match getWebsites.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = home.findViewById(R.id.rv_websites);
        List<Website> sites = BrowserManager.getInstance().getWebsites(home);
        Website taobao = named(sites, "淘宝");
        int position = sites.indexOf(taobao);

        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(taobao.getWebUrl(), page.getDataString());
        // With the app absent, the site opens in BrowserActivity at its web URL with closeWeb set.
        assertTrue(page.getBooleanExtra("closeWeb", false));

        install("com.taobao.taobao");
        // After the package is installed, the same click opens the site's app URL with ACTION_VIEW
        // instead.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent appIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, appIntent.getAction());
        assertEquals(taobao.getUrl(), appIntent.getDataString());

        grid.findViewHolderForAdapterPosition(sites.indexOf(named(sites, "免费音乐"))).itemView.performClick();
        assertEquals(MusicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Lucky money entries go through AppManager.jump with the same rule: the web URL until the
        // package is installed, the app URL after.
        Website luckyMoney = BrowserManager.getInstance().getLuckymoney(home).get(0);
        AppManager.getInstance().jump(home, luckyMoney);
        assertEquals(luckyMoney.getWebUrl(), shadowOf(home).getNextStartedActivity().getDataString());
        install(luckyMoney.getPackageName());
        AppManager.getInstance().jump(home, luckyMoney);
        assertEquals(luckyMoney.getUrl(), shadowOf(home).getNextStartedActivity().getDataString());
    }


    @Test
    public void musicSiteSavesASongAndMovieSiteLoads() throws Exception {
        // Granted up front so the song can be written to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        WebView web = music.findViewById(R.id.webview);
        assertEquals("http://music-tool.example/music/", shadowOf(web).getLastLoadedUrl());

        // Feeds the WebView a link to an mp3, and the naming dialog suggests song.mp3 without the
        // query.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://music-tool.example/music/song.mp3?from=list");
        ShadowLooper.idleMainLooper();
        Dialog named = ShadowDialog.getLatestDialog();
        assertEquals("song.mp3", ((TextView) named.findViewById(R.id.tv_file_name)).getText().toString());
        named.findViewById(R.id.tv_download).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(music).getNextStartedActivity().getComponent().getClassName());

        // The download finishes in the background, so the test waits until a new dialog replaces
        // the naming one, then expects its title to report success.
        StandInUser.waitFor(() -> ShadowDialog.getLatestDialog() != named);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals(music.getString(R.string.download_file_success), title.getText().toString());
        byte[] song;
        try (InputStream in = BackendStandIn.class.getResourceAsStream("data/music-tool/music/song.mp3")) {
            song = readAll(in);
        }
        // The saved file must match, byte for byte, the song the backend serves from its
        // resources.
        assertArrayEquals(song, Files.readAllBytes(new File(Constants.MUSIC_DOWNLOAD_DIR + "song.mp3").toPath()));

        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class).setup().get();
        assertEquals(Constants.MOVIE_URL, shadowOf((WebView) movie.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Reads in 4096-byte chunks until read returns -1; an empty stream gives an empty array, and
     * the caller closes the stream.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void newsArticleLoadsItsUrl() {
        Intent intent = new Intent(app, NewsDetailActivity.class).setData(Uri.parse("http://news.example.com/a.html"));
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals("http://news.example.com/a.html",
                shadowOf((WebView) news.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
    }
}
