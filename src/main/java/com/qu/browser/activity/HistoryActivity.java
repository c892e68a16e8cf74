/*
 * Switches between a history page and a bookmark page shown in one container, under two tab labels
 * whose selected state follows mShowBookmarks. Each switch throws away the current page view and
 * builds a new one, so a page always shows what BrowserSPUtil holds at that moment. Clearing
 * writes an empty string to the stored history or bookmarks, then rebuilds the same tab to show
 * the now empty list.
 */
package com.qu.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.view.history.BookmarkView;
import com.qu.browser.view.history.HistoryView;

/**
 * Visit history by day and the bookmarks, one tab each; "clear" deletes the shown tab's entries.
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mContainer;
    private TextView mTabHistory, mTabBookmark;
    /**
     * True while the bookmark tab is shown; clear reads it to pick which store to empty and which
     * page to rebuild.
     */
    private boolean mShowBookmarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.history_title);
        mContainer = findViewById(R.id.history_container);
        mTabHistory = findViewById(R.id.tv_tab_history);
        mTabBookmark = findViewById(R.id.tv_tab_bookmark);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        mTabHistory.setOnClickListener(this);
        mTabBookmark.setOnClickListener(this);
        showPage(false);
    }

    /** The page view reads its entries when built, so it is built anew each time. */
    private void showPage(boolean bookmarks) {
        mShowBookmarks = bookmarks;
        mTabHistory.setSelected(!bookmarks);
        mTabBookmark.setSelected(bookmarks);
        // Removing first keeps exactly one page view in the container.
        mContainer.removeAllViews();
        if (bookmarks) {
            BookmarkView view = new BookmarkView(this, null);
            view.setActivity(this);
            mContainer.addView(view);
        } else {
            HistoryView view = new HistoryView(this, null);
            view.setActivity(this);
            mContainer.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab_history:
                showPage(false);
                break;
            case R.id.tv_tab_bookmark:
                showPage(true);
                break;
            case R.id.tv_clear:
                if (mShowBookmarks) {
                    // Only the shown tab's store is emptied; the other tab's entries stay.
                    BrowserSPUtil.setBookmarks(this, "");
                } else {
                    BrowserSPUtil.setHistories(this, "");
                }
                // Rebuilt with the same flag so the user stays on the tab just cleared.
                showPage(mShowBookmarks);
                break;
        }
    }
}
