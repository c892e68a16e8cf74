/*
 * Shows a full-screen music site in a WebView, hides its footer with injected script, blocks ad
 * requests and turns taps on .mp3 links into a download dialog. Page callbacks and the download
 * client do not touch the UI directly; they post HIDE_FOOTER, SHOW_DOWNLOAD_DIALOG or
 * SHOW_DOWNLOAD_RESULT messages to MainHandler, which calls back into the activity. A download
 * goes through DownloadDialog, optionally EditDialog for renaming, a path check against the music
 * folder, then OkHttpUtils, whose callbacks end in a result dialog or a toast. The back, forward,
 * home and close buttons share one click handler.
 */
package com.qu.browser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.permission.PermissionUtil;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.FileUtils;
import com.base.common.utils.HttpUtils;
import com.base.common.utils.OkHttpUtils;
import com.qu.browser.R;
import com.qu.browser.config.Constants;
import com.qu.browser.utils.ADFilterTool;
import com.qu.browser.widget.dialog.DownloadDialog;
import com.qu.browser.widget.dialog.DownloadResultDialog;
import com.qu.browser.widget.dialog.EditDialog;
import com.qu.browser.widget.toast.ToastPlus;
import com.umeng.UmengManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class MusicActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the full-screen custom view from MyWebChromeClient and is visible only while one is
     * shown.
     */
    private FrameLayout mFrameLayout;

    /**
     * Parent of mWebView outside full-screen mode; the chrome client and onDestroy remove mWebView
     * from it.
     */
    private FrameLayout mParentFrameLayout;

    private WebView mWebView;

    /**
     * Set to the view passed to onPageFinished; hideFooter injects script into it, and onDestroy
     * tears it down separately from mWebView.
     */
    private WebView mTempWebView;

    private LinearLayout llWebClose, llBack, llForward, llHome;

    private DownloadDialog mDownloadDialog;

    private EditDialog mEditDialog;

    /**
     * Message codes understood by MainHandler.handleMessage; any other what value is ignored.
     */
    private static final int HIDE_FOOTER = 1;

    private static final int SHOW_DOWNLOAD_DIALOG = 2;

    private static final int SHOW_DOWNLOAD_RESULT = 3;

    /**
     * Created with the activity and set to null in onDestroy, so code that may run after
     * destruction must check it first, as handleShowDownloadResult does.
     */
    private MainHandler mHandler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Window features must be requested before super.onCreate and setContentView add any
        // content, so this call has to stay first.
        requestWindowFeature(1);
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_movie_fullscreen);

        initWindow();
        initView();

        Log.e("TestMovieActivity", "onCreate");
    }

    private void initWindow() {
        // The full-screen flag and the hidden action bar give the page the whole display; the
        // status bar styling below applies only on API 23 and later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        Window window = getWindow();
        // On API 28 and later the layout may extend into the short-edge display cutout; older
        // versions keep the default behaviour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Binds the toolbar buttons to this activity's onClick, configures the WebView, installs the
     * client callbacks and loads the start page; the view lookups need setContentView to have run
     * first.
     */
    private void initView() {
        mParentFrameLayout = findViewById(R.id.fl_parent);
        mFrameLayout = findViewById(R.id.fl_video_view);
        llWebClose = findViewById(R.id.ll_web_close);

        llBack = findViewById(R.id.ll_ic_back);
        llForward = findViewById(R.id.ll_ic_forward);
        llHome = findViewById(R.id.ll_ic_home);
        llWebClose = findViewById(R.id.ll_web_close);

        llBack.setOnClickListener(this);
        llForward.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llWebClose.setOnClickListener(this);

        mWebView = findViewById(R.id.webview);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 关闭webview中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 5.0以上禁止混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // This later call overrides the true set above, so the WebView runs with multiple windows
        // disabled.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabasePath(getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        mWebView.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded into this same WebView and true is returned; URLs
            // containing .mp3? or .MP3? are not loaded at all and instead open the download dialog
            // through the handler.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isMp3FileUrl(url)) {
                    handleShowDownloadDialog(url);
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs the footer-hiding script at once and schedules a second run 2000 ms later
                // through HIDE_FOOTER.
                mTempWebView = webView;
                hideFooter();
                handleHideFooter();
            }

            public WebResourceResponse shouldInterceptRequest(WebView paramAnonymousWebView,
                    WebResourceRequest paramAnonymousWebResourceRequest) {
                // The WebResourceRequest overload exists from API 21. Ad URLs reported by
                // ADFilterTool get an empty text/javascript response with no body, so they deliver
                // no content, and every other request falls through to default loading.
                if (Build.VERSION.SDK_INT >= 21) {
                    String uri = paramAnonymousWebResourceRequest.getUrl().toString();
                    Log.e("MusicActivity", "shouldInterceptRequest uri=" + uri);
                    if (ADFilterTool.isInAdUrls(getApplicationContext(), uri)) {
                        return new WebResourceResponse("text/javascript", "utf-8", null);
                    }
                    return super.shouldInterceptRequest(paramAnonymousWebView,
                            paramAnonymousWebResourceRequest);
                }
                return super.shouldInterceptRequest(paramAnonymousWebView,
                        paramAnonymousWebResourceRequest);
            }
        });

        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Initial page load; all later navigation stays inside this WebView.
        mWebView.loadUrl("http://music-tool.example/music/");
    }

    /**
     * Back steps through the WebView history first and leaves the activity only when there is no
     * earlier page.
     */
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Detaches and tears down both WebView references, then drops every pending handler message so
     * no queued footer, dialog or result message reaches the destroyed activity; nulling mHandler
     * makes later handleShowDownloadResult calls return early.
     */
    protected void onDestroy() {
        mParentFrameLayout.removeView(mWebView);
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();
            mWebView.setWebViewClient(null);
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
        if (mTempWebView != null) {
            mTempWebView.stopLoading();
            mTempWebView.removeAllViewsInLayout();
            mTempWebView.removeAllViews();
            mTempWebView.setWebViewClient(null);
            CookieSyncManager.getInstance().stopSync();
            mTempWebView.loadUrl("about:blank");
            mTempWebView.freeMemory();
            mTempWebView.destroy();
            mTempWebView = null;
        }
        mHandler.removeMessages(HIDE_FOOTER);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    /**
     * Matches only when a query string follows the extension: "song.mp3?id=7" is true, while
     * "song.mp3", "song.Mp3?id=7", null and empty are false.
     */
    private boolean isMp3FileUrl(String url) {
        return (!TextUtils.isEmpty(url) && (url.contains(".mp3?") || url.contains(".MP3?")));
    }

    /**
     * Needs write-storage permission. Without it the permission request starts and the method
     * returns without keeping url, so the dialog appears only on a later tap once permission is
     * granted.
     */
    private void showDownloadDialog(String url) {
        boolean isHasStoragePermission = PermissionUtil
                .hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isHasStoragePermission) {
            PermissionUtil.requestPermissions(MusicActivity.this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }

        String fileName = HttpUtils.getFileName("", url);
        // The dialog is built once and reused; its file name and listeners are replaced on each
        // call, so they refer to the latest url.
        if (mDownloadDialog == null) {
            View contentView = getLayoutInflater()
                    .inflate(R.layout.layout_download_dialog, null);
            mDownloadDialog = new DownloadDialog(this, 0, 0, contentView,
                    R.style.MenuDialogStyle);
            mDownloadDialog.setCancelable(true);
        }
        mDownloadDialog.setFileName(fileName);
        mDownloadDialog.setOnEditListener(new DownloadDialog.EditListener() {
            @Override
            public void onEdit() {
                mDownloadDialog.hide();
                // Editing starts from the name derived from url, not from any name typed earlier.
                showEditDialog(fileName);
            }
        });
        mDownloadDialog.setOnDownloadListener(new DownloadDialog.DownloadListener() {
            @Override
            public void onDownload(String newFileName) {
                mDownloadDialog.dismiss();
                String path = Constants.MUSIC_DOWNLOAD_DIR + newFileName;
                // newFileName comes from the dialog and may contain path segments; a name
                // resolving outside MUSIC_DOWNLOAD_DIR is reported as a failed download and
                // nothing is written.
                if (!isInsideDir(Constants.MUSIC_DOWNLOAD_DIR, path)) {
                    handleShowDownloadResult(0);
                    return;
                }
                ToastPlus.showLong(getApplicationContext(), R.string.download_progress_des,
                        R.string.download_progress_show, new ToastPlus.OnToastListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), DownloadActivity.class);
                                startActivity(intent);
                            }
                        });
                // Creates the empty target file before the download starts.
                if (!FileUtils.isFileExist(path)) {
                    FileUtils.createSDFile(path);
                }
                String realUrl = CommonUtils.getRealMusicUrl(url);
                Log.e("MusicActivity", "onDownload realUrl:" + realUrl);
                Log.e("MusicActivity", "onDownload newFileName:" + newFileName);
                Log.e("MusicActivity", "onDownload filePath:" + path);
                // The request goes to the URL returned by CommonUtils.getRealMusicUrl, not to the
                // tapped link, and completion is reported through netCall.
                OkHttpUtils.getInstance().downloadFile(realUrl, path, netCall);
                UmengManager.getInstance().onEvent("home.music.download", null);
            }
        });
        mDownloadDialog.show();
    }

    /**
     * Compares canonical paths so ".." and symbolic links are resolved before the prefix test:
     * with dir /data/music, the path /data/music/../x.mp3 becomes /data/x.mp3 and fails. The
     * separator is appended so /data/music2/a.mp3 is not treated as inside /data/music. An
     * IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shown after the download dialog is hidden; either button dismisses it and shows the download
     * dialog again, and only the positive button applies the typed name.
     */
    private void showEditDialog(String fileName) {
        if (mEditDialog == null) {
            View contentViewEdit = getLayoutInflater().inflate(R.layout.layout_edit_dialog,
                    null);
            mEditDialog = new EditDialog(this, 0, 0, contentViewEdit,
                    R.style.EditDialog);
            mEditDialog.setCancelable(true);
        }

        mEditDialog.setFileName(fileName)
                .setOnClickBottomListener(new EditDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String name) {
                        mEditDialog.dismiss();
                        mDownloadDialog.setFileName(name);
                        mDownloadDialog.show();
                    }

                    @Override
                    public void onNegtiveClick() {
                        mEditDialog.dismiss();
                        mDownloadDialog.show();
                    }
                });
        mEditDialog.show();
    }

    private void handleHideFooter() {
        // Delivers HIDE_FOOTER two seconds from now; each finished page load queues its own
        // message.
        mHandler.sendEmptyMessageDelayed(HIDE_FOOTER, 2000);
    }

    /**
     * Posted rather than calling showDownloadDialog directly, so the dialog opens from the
     * handler's message loop instead of from inside the WebViewClient callback.
     */
    private void handleShowDownloadDialog(String url) {
        Message msg = Message.obtain();
        msg.what = SHOW_DOWNLOAD_DIALOG;
        msg.obj = url;
        mHandler.sendMessage(msg);
    }

    /**
     * Status 1 means success and 0 failure, as read by showDownloadResult. The handler is copied
     * to a local and checked, so a download that finishes after onDestroy is silently dropped.
     */
    private void handleShowDownloadResult(int status) {
        Message msg = Message.obtain();
        msg.what = SHOW_DOWNLOAD_RESULT;
        msg.arg1 = status;
        MainHandler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.sendMessage(msg);
    }

    /**
     * Defines a page function that hides every footer element through the page's $ function and
     * then calls it, so it has an effect only when the page provides $. Both strings run as
     * javascript: URLs on mTempWebView.
     */
    private void hideFooter() {
        if (mTempWebView != null) {
            String js = "javascript:function hideFooter() { $('footer').css('display','none');}";
            mTempWebView.loadUrl(js);
            mTempWebView.loadUrl("javascript:hideFooter();");
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep it alive, and messages that
     * arrive after it has been collected are discarded.
     */
    static class MainHandler extends Handler {
        WeakReference<MusicActivity> mActivityReference;

        MainHandler(MusicActivity activity) {
            mActivityReference = new WeakReference<MusicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MusicActivity activity = mActivityReference.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HIDE_FOOTER:
                        activity.hideFooter();
                        break;
                    case SHOW_DOWNLOAD_DIALOG:
                        activity.showDownloadDialog((String) msg.obj);
                        break;
                    case SHOW_DOWNLOAD_RESULT:
                        activity.showDownloadResult(msg.arg1);
                        break;
                }
            }
        }
    }

    private void showDownloadResult(int status) {
        // Only status 1 shows the success dialog, which names the file currently set in
        // mDownloadDialog; every other value shows the failure toast.
        if (status == 1) {
            String pathShow = getResources().getString(R.string.download_file_dir);
            String fileNameShow =
                    getResources().getString(R.string.download_file_name)
                            + mDownloadDialog.getFileName();
            final DownloadResultDialog dialog = new DownloadResultDialog(this);
            dialog.setPath(pathShow).setFileName(fileNameShow)
                    .setTitle(getString(R.string.download_file_success))
                    .setOnClickBottomListener(new DownloadResultDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.download_file_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Download callbacks; both only forward a status through handleShowDownloadResult and leave
     * the UI work to MainHandler.
     */
    private OkHttpUtils.NetCall netCall = new OkHttpUtils.NetCall() {
        @Override
        public void success(Call call, Response response) throws IOException {
            // Reads the response body as a string for the log line; an IOException here propagates
            // out of success before any result is posted.
            String url = response.body().string();
            Log.e("MusicActivity", "onDownload success url:" + url);
            handleShowDownloadResult(1);
        }

        @Override
        public void failed(Call call, IOException e) {
            Log.e("MusicActivity", "onDownload failed");
            handleShowDownloadResult(0);
        }
    };

    /**
     * Moves HTML5 full-screen content between mWebView's place in mParentFrameLayout and
     * mFrameLayout, and reloads pages whose title contains 503.
     */
    class MyWebChromeClient extends WebChromeClient {

        private View myView = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The WebView is removed while the custom view shows and is put back into
            // mParentFrameLayout when it hides, so its parent is expected to be
            // mParentFrameLayout.
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            viewGroup.removeView(mWebView);
            mFrameLayout.addView(view);
            mFrameLayout.setVisibility(View.VISIBLE);
            myView = view;
            setFullScreen();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // myView guards against a hide with no matching show, which would otherwise add
            // mWebView to its parent a second time.
            if (myView != null) {
                mFrameLayout.removeAllViews();
                mParentFrameLayout.addView(mWebView);
                mFrameLayout.setVisibility(View.GONE);
                myView = null;
                quitFullScreen();
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (!TextUtils.isEmpty(title) && title.contains("503")) {
                mWebView.reload();
            }
        }
    }

    /**
     * Used while custom content is shown: sets the full-screen flag and forces landscape.
     */
    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void quitFullScreen() {
        // Clears only the full-screen bit and keeps the other flags, then drops layout-no-limits
        // and forces portrait.
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void goBackPage() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    private void goForwardPage() {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    /**
     * Home reloads the current page rather than returning to the start page.
     */
    private void goHomePage() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four toolbar buttons bound in initView; close finishes the activity.
        switch (v.getId()) {
            case R.id.ll_ic_back:
                goBackPage();
                break;
            case R.id.ll_ic_forward:
                goForwardPage();
                break;
            case R.id.ll_ic_home:
                goHomePage();
                break;
            case R.id.ll_web_close:
                finish();
                break;
        }
    }
}
