/*
 * Runs the browser screen around an X5WebView: onCreate wires up the page client, the download
 * listener and the menu button, then loads the url that getStartUrl picks. Finished pages are
 * written to history unless no-trace is on, and ad urls are answered with an empty script. A
 * download passes from the download dialog, optionally through the edit dialog for renaming, to
 * startDownload, which starts and binds DownloadFileService. The bound service then reports back
 * through onDownloadFinish. onDestroy drops the binding and destroys the WebView.
 */
package com.qu.browser.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.common.permission.PermissionUtil;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.Constant;
import com.base.common.utils.HttpUtils;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.interfaces.OnDownloadListener;
import com.qu.browser.manager.DownloadFileManager;
import com.qu.browser.model.bean.Bookmark;
import com.qu.browser.model.bean.History;
import com.qu.browser.model.bean.InputRecordsData;
import com.qu.browser.service.DownloadFileService;
import com.qu.browser.utils.ADFilterTool;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.view.X5WebView;
import com.qu.browser.widget.dialog.DownloadDialog;
import com.qu.browser.widget.dialog.DownloadResultDialog;
import com.qu.browser.widget.dialog.EditDialog;
import com.qu.browser.widget.dialog.MenuDialog;

import java.io.File;

/**
 * The browser: opens the intent's URL, or the typed text "input_record" (a URL, else a search),
 * records visits and input, filters ads, and hands downloads to DownloadFileService.
 */
public class BrowserActivity extends BaseActivity implements OnDownloadListener {

    /** WebSettings.TextSize zoom of the saved sizes 0..3: smaller, normal, larger, largest. */
    private static final int[] TEXT_ZOOM = {75, 100, 150, 200};

    /**
     * Taken from the layout in onCreate and destroyed in onDestroy; every other method assumes it
     * is set.
     */
    private X5WebView mWebView;
    /** Set by the shortcut links: back closes the page instead of stepping back through it. */
    private boolean mCloseWeb;
    /**
     * Created on the first download and reused, so each download sets its own file name and
     * listeners again.
     */
    private DownloadDialog mDownloadDialog;
    /**
     * Created lazily and reused for every rename.
     */
    private EditDialog mEditDialog;
    /**
     * Non-null only while the service is bound; mConnection sets and clears it, and startDownload
     * checks it to avoid binding twice.
     */
    private DownloadFileService mDownloadService;

    /**
     * Registers this activity as the download listener once the bind completes, since the service
     * can only be reached from that point.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownloadService = ((DownloadFileService.DownloadBinder) service).getService();
            mDownloadService.setDownloadListener(BrowserActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service is lost unexpectedly, not on unbindService.
            mDownloadService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Defaults to false, so an ordinary launch steps back through the web history.
        mCloseWeb = getIntent().getBooleanExtra("closeWeb", false);
        // HomeBottomBar starts below its place; the browser shows it at once
        findViewById(R.id.browser_bottom_bar).setTranslationY(0);
        findViewById(R.id.tvMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        mWebView = findViewById(R.id.browser_webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // No-trace mode skips only the history; getStartUrl still saves input records.
                if (!BrowserSPUtil.getNoTrace(BrowserActivity.this)) {
                    // An untitled page falls back to its url as the history name.
                    String title = view.getTitle();
                    BrowserSPHelper.addHistory(BrowserActivity.this,
                            new History(TextUtils.isEmpty(title) ? url : title, url));
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (ADFilterTool.isInAdUrls(getApplicationContext(), request.getUrl().toString())) {
                    // A response with a null stream serves an empty body, so a blocked ad script
                    // loads as nothing instead of making the page fail.
                    return new WebResourceResponse("text/javascript", "utf-8", null);
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // HttpUtils derives the proposed file name from the header and the url; the size
                // is passed through to the service unchanged.
                showDownloadDialog(url, HttpUtils.getFileName(contentDisposition, url), contentLength);
            }
        });
        // The page is loaded once in onCreate, so a recreated activity reloads the start url
        // instead of restoring the previous page.
        mWebView.loadUrl(getStartUrl());
    }

    private String getStartUrl() {
        Uri data = getIntent().getData();
        if (data != null) {
            return data.toString();
        }
        String text = getIntent().getStringExtra("input_record");
        // Missing text becomes "", so the checks below never see null.
        text = text == null ? "" : text.trim();
        String url = "";
        if (CommonUtils.isUrl(text)) {
            url = text.contains("://") ? text : "http://" + text;
        }
        // Empty text is not recorded, but it still falls through to a search url with an empty
        // keyword.
        if (!text.isEmpty()) {
            // Records both the raw text and the resolved url; url is "" when the text was treated
            // as a search.
            BrowserSPHelper.addInputRecord(this, new InputRecordsData(text, url));
        }
        return url.isEmpty() ? Constant.URL_SEARCH_KEYWORD + Uri.encode(text) : url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so that a size changed in settings takes effect on return;
        // the saved index must be 0..3, or the array lookup throws.
        mWebView.getSettings().setTextZoom(TEXT_ZOOM[BrowserSPUtil.getWebTextSize(this)]);
    }

    /** Reloads the page; the menu's refresh item calls it. */
    public void reflash() {
        mWebView.reload();
    }

    /**
     * A new MenuDialog is built on every tap, so its enabled items match the current page.
     */
    private void showMenu() {
        View view = getLayoutInflater().inflate(R.layout.layout_menu_dialog, null);
        MenuDialog dialog = new MenuDialog(this, 0, 0, view, R.style.MenuDialogStyle);
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(url)) {
            // A blank page has nothing to bookmark or reload, so both items are disabled.
            dialog.setMenuAddBookmarkDisable();
            dialog.setMenuReflashDisable();
        } else {
            String title = mWebView.getTitle();
            // The bookmark title falls back to the url, as history does.
            dialog.setBookmark(new Bookmark(TextUtils.isEmpty(title) ? url : title, url));
        }
        dialog.show();
    }

    private void showDownloadDialog(final String url, String fileName, final long size) {
        if (mDownloadDialog == null) {
            mDownloadDialog = new DownloadDialog(this, 0, 0,
                    getLayoutInflater().inflate(R.layout.layout_download_dialog, null), R.style.MenuDialogStyle);
        }
        mDownloadDialog.setFileName(fileName);
        // The listeners are replaced each time so that they capture this download's url and size,
        // not those of an earlier download.
        mDownloadDialog.setOnEditListener(new DownloadDialog.EditListener() {
            @Override
            public void onEdit() {
                // hide keeps the dialog and its file name so it can be shown again after editing.
                mDownloadDialog.hide();
                showEditDialog(mDownloadDialog.getFileName());
            }
        });
        mDownloadDialog.setOnDownloadListener(new DownloadDialog.DownloadListener() {
            @Override
            public void onDownload(String name) {
                // Dismissed first so the dialog is gone before the permission request or the
                // download begins.
                mDownloadDialog.dismiss();
                startDownload(url, name, size);
            }
        });
        mDownloadDialog.show();
    }

    private void showEditDialog(String fileName) {
        if (mEditDialog == null) {
            mEditDialog = new EditDialog(this, 0, 0,
                    getLayoutInflater().inflate(R.layout.layout_edit_dialog, null), R.style.EditDialog);
        }
        // Both outcomes return to the download dialog: positive replaces the proposed name and
        // negative keeps it.
        mEditDialog.setFileName(fileName).setOnClickBottomListener(new EditDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String newName) {
                mEditDialog.dismiss();
                mDownloadDialog.setFileName(newName);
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

    /** Below Android 10 the manager needs storage permission to write the public folder. */
    private void startDownload(String url, String fileName, long size) {
        // On Android 9 and lower without the permission, this asks for it and returns without
        // starting the download.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && !PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }
        // Loads the saved tasks first, so the new one is added to them.
        DownloadFileManager.getInstance().prepareDownload(this);
        Intent intent = new Intent(this, DownloadFileService.class);
        // The extras carry the download under the keys that DownloadFileManager defines.
        intent.putExtra(DownloadFileManager.KEY_SIZE, size);
        intent.putExtra(DownloadFileManager.KEY_URL, url);
        intent.putExtra(DownloadFileManager.KEY_FILE_NAME, fileName);
        startService(intent);
        // Binds only once per activity, and later downloads reuse the bound service; startService
        // keeps the service running after unbinding.
        if (mDownloadService == null) {
            bindService(new Intent(this, DownloadFileService.class), mConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Progress updates are ignored on this screen.
     */
    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onDownloadFinish(String path) {
        File file = new File(path);
        final DownloadResultDialog dialog = new DownloadResultDialog(this);
        dialog.setTitle(getString(R.string.download_file_success)).setPath(file.getParent())
                .setFileName(getString(R.string.download_file_name) + file.getName())
                .setOnClickBottomListener(new DownloadResultDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // With mCloseWeb set, back leaves the activity at once even when there is web history.
        if (!mCloseWeb && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener before unbinding so the service keeps no reference to this finishing
        // activity.
        if (mDownloadService != null) {
            mDownloadService.setDownloadListener(null);
            unbindService(mConnection);
        }
        // Destroyed after unbinding and before super, which releases the WebView's resources.
        mWebView.destroy();
        super.onDestroy();
    }
}
