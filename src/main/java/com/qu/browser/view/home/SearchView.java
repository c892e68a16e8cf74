/*
 * Builds the search panel shown over the home page: an edit box with voice, clear, cancel and
 * search controls above a three-page ViewPager of input records, favorites and visit history, each
 * page linked to a PagerSlidingTabStrip tab. Typing switches which controls are shown. The search
 * button or the keyboard's search action sends the text to BrowserActivity and then empties the
 * box. Cancel and back hide the soft keyboard and set the panel GONE. The host calls
 * setFocusOnEditText to bring up the keyboard and updateViews to refresh the three pages.
 */
package com.qu.browser.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.common.utils.CommonUtils;
import com.library.tabstrip.PagerSlidingTabStrip;
import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.view.searchview.FavoriteView;
import com.qu.browser.view.searchview.InputRecordsView;
import com.qu.browser.view.searchview.VisitHistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 首页点击搜索框后，出现的搜索框
 */

public class SearchView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener,
        TextWatcher {

    private TextView mTextViewCancel;
    private TextView mTextViewSearch;
    private EditText mSearchEdit;
    private ImageView mImageViewVoice;
    private ImageView mImageViewDelete;
    private LinearLayout mContainer;
    private ImageView mIvBack;

    private PagerSlidingTabStrip mTabs;
    private ViewPager mViewPager;
    private SearchViewPageAdapter mPageAdapter;
    /**
     * Holds the pages in tab order, so index i here must match titles[i]: both have three entries.
     */
    private List<View> mViewList = new ArrayList<>();
    private InputRecordsView mInputRecordsView;
    private FavoriteView mFavoriteView;
    private VisitHistoryView mVisitHistoryView;
    private final String[] titles = new String[]{"输入记录", "收藏", "访问历史"};

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        // Inflated without a parent and then added with MATCH_PARENT params, so the panel fills
        // this layout whatever the XML root declares.
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContainer, params);
        mIvBack = mContainer.findViewById(R.id.iv_back);
        mSearchEdit = mContainer.findViewById(R.id.et_search_view_edit);
        mImageViewVoice = mContainer.findViewById(R.id.iv_voice);
        mImageViewDelete = mContainer.findViewById(R.id.iv_delete);
        mTextViewCancel = mContainer.findViewById(R.id.cancel);
        mTextViewSearch = mContainer.findViewById(R.id.search);
        // Looked up on this view instead of mContainer; this still works because mContainer is
        // already a child after addView.
        mTabs = findViewById(R.id.search_view_tabs);
        mViewPager  = findViewById(R.id.search_view_pager);

        mIvBack.setOnClickListener(this);
        mImageViewVoice.setOnClickListener(this);
        mImageViewDelete.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
        mTextViewSearch.setOnClickListener(this);
        mSearchEdit.setOnEditorActionListener(this);
        mSearchEdit.addTextChangedListener(this);
        mSearchEdit.setOnClickListener(this);

        // Must run after the lookups above, because setTabs needs mViewPager, mTabs and
        // mSearchEdit to be non-null.
        setTabs();
    }

    private void setTabs() {
        mInputRecordsView = new InputRecordsView(getContext(), null);
        mFavoriteView = new FavoriteView(getContext(), null);
        mVisitHistoryView = new VisitHistoryView(getContext(), null);
        mViewList.add(mInputRecordsView);
        mViewList.add(mFavoriteView);
        mViewList.add(mVisitHistoryView);
        mPageAdapter = new SearchViewPageAdapter(titles, mViewList);
        mViewPager.setAdapter(mPageAdapter);
        // With only three pages, this limit keeps every page attached, so switching tabs does not
        // destroy and re-create the page views.
        mViewPager.setOffscreenPageLimit(3);
        // The adapter is set first because setTabsValue ends by binding the strip to the pager,
        // and the strip takes its tab titles from the adapter.
        setTabsValue();
        // Gives the input-records page the shared edit box.
        mInputRecordsView.setEditText(mSearchEdit);
    }

    private void setTabsValue() {
        // Dimension sizes are converted to pixels with the screen metrics. For example, at density
        // 3.0, 2 dp gives 6 px and 20 dp gives 60 px. At a scaled density of 3.0, 16.5 sp gives
        // 49.5, and the int cast truncates that to 49.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 设置Tab底部线的高度
        mTabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, dm));
        // 设置Tab底部线的宽度
        mTabs.setIndicatorWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, dm));
        // 设置Tab标题文字的大小
        mTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.5F, dm));
        // 设置Tab下划线颜色
        mTabs.setUnderlineColor(Color.TRANSPARENT);
        mTabs.setTabBackground(Color.TRANSPARENT);
        // 设置Tab均分， 开启后会充满屏幕
        mTabs.setShouldExpand(true);
        // Context.getColor only exists from API 23 (M), so older devices read the same colors
        // through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置下划线指示器颜色
            mTabs.setIndicatorColor(getContext().getColor(R.color.color_gray_606060));
            // 设置文字颜色
            mTabs.setTextColor(getContext().getColor(R.color.color_gray_555555));
            // 设置选中文字颜色
            mTabs.setSelectedTextColor(getContext().getColor(R.color.color_gray_555555));
        } else {
            mTabs.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.color_gray_606060));
            mTabs.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_555555));
            mTabs.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_555555));
        }
        mTabs.setDividerColor(Color.WHITE);
        // 设置Tab底部线和字体是否跟随viewpager改变
        mTabs.setIndicatorinFollower(true);
        // Bound last, so that the tabs are built with all the styling above already set.
        mTabs.setViewPager(mViewPager);
    }

    private void removeEditText() {
        // Clearing the text fires onTextChanged with empty text, which brings back the voice and
        // cancel controls.
        mSearchEdit.setText("");
    }

    private void cancelSearch() {
        // Casts the context to Activity, so the view must be inflated from an Activity context or
        // this throws ClassCastException.
        CommonUtils.hideSoftInput((Activity) getContext());
        SearchView.this.setVisibility(View.GONE);
    }

    /**
     * Works with any TextView, so the keyboard path can pass the view that raised the action. The
     * query goes out under the "input_record" extra with request code 2, so results come back to
     * the hosting Activity's onActivityResult.
     */
    private void goSearch(TextView textword) {
        CharSequence content = textword.getText();
        Intent intent = new Intent();
        intent.setClass(getContext(), BrowserActivity.class);
        intent.putExtra("input_record", content.toString());
        ((Activity)getContext()).startActivityForResult(intent, 2);
        // Empties the box after launching, which through onTextChanged puts the controls back in
        // their idle state.
        mSearchEdit.setText("");
    }

    public void setFocusOnEditText() {
        // Focus is taken first so that the soft keyboard opens attached to this edit box.
        mSearchEdit.requestFocus();
        CommonUtils.showSoftInput(mSearchEdit);
    }

    /**
     * Public hook for the host to reload all three pages, for example after returning from a
     * search.
     */
    public void updateViews() {
        mInputRecordsView.updateView();
        mFavoriteView.updateView();
        mVisitHistoryView.updateView();
    }

    private void startVoice() {

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Cancel and back share the same hide path, and the edit box
        // itself is registered but falls through to default.
        switch (v.getId()) {
            case R.id.iv_voice:
                startVoice();
                break;
            case R.id.iv_delete:
                removeEditText();
                break;
            case R.id.cancel:
                cancelSearch();
                break;
            case R.id.iv_back:
                cancelSearch();
                break;
            case R.id.search:
                goSearch(mSearchEdit);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action starts a search, but true is returned for every action, so
        // the editor never applies its own default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            goSearch(v);
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With text present, voice and cancel become INVISIBLE, so they keep their space. With no
        // text, delete and search become GONE, so they take no space.
        if (!TextUtils.isEmpty(s)) {
            mImageViewDelete.setVisibility(View.VISIBLE);
            mTextViewSearch.setVisibility(View.VISIBLE);
            mImageViewVoice.setVisibility(View.INVISIBLE);
            mTextViewCancel.setVisibility(View.INVISIBLE);
        } else {
            mImageViewVoice.setVisibility(View.VISIBLE);
            mTextViewCancel.setVisibility(View.VISIBLE);
            mImageViewDelete.setVisibility(View.GONE);
            mTextViewSearch.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Serves fixed, pre-built views without re-creating them; each page object is the View itself.
     */
    class SearchViewPageAdapter extends PagerAdapter {
        private List<View> mViewList;
        String[] titles;

        public SearchViewPageAdapter(String[] tiles, List<View> viewList) {
            titles = tiles;
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            // Title lookups assume titles has at least as many entries as this list.
            return mViewList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view and returns it as the page key, which is why isViewFromObject
            // can compare by identity.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in mViewList and is added again when the page comes
            // back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
