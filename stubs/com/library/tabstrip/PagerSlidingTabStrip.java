// Stand-in for the PagerSlidingTabStrip library (com.library.tabstrip, not served): one title per page of an
// androidx ViewPager, tapping a title selects its page, and an indicator line under the selected title.
package com.library.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * This stub is a plain LinearLayout, unlike the library's strip, which scrolls. Titles that
 * overflow its width are cut off rather than scrolled into view.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private int mIndicatorHeight, mIndicatorWidth, mTextSize, mUnderlineColor, mTabBackground, mIndicatorColor;
    private int mTextColor, mSelectedTextColor, mDividerColor;
    private boolean mShouldExpand, mFollower;
    private int mPosition;
    private float mOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Unlike the library, whose setters restyle or redraw the tabs, these setters only store
     * values. Text size and background reach titles only in setViewPager, and colors only on the
     * next page selection or draw.
     */
    public void setIndicatorHeight(int px) { mIndicatorHeight = px; }

    public void setIndicatorWidth(int px) { mIndicatorWidth = px; }

    public void setTextSize(int px) { mTextSize = px; }

    public void setUnderlineColor(int color) { mUnderlineColor = color; }

    /** A drawable resource for each title; 0 for none. */
    public void setTabBackground(int resId) { mTabBackground = resId; }

    /** Titles share the width equally. */
    public void setShouldExpand(boolean expand) { mShouldExpand = expand; }

    public void setIndicatorColor(int color) { mIndicatorColor = color; }

    public void setTextColor(int color) { mTextColor = color; }

    public void setSelectedTextColor(int color) { mSelectedTextColor = color; }

    public void setDividerColor(int color) { mDividerColor = color; }

    /** The indicator follows the pages while they scroll, not only on selection. */
    public void setIndicatorinFollower(boolean follower) { mFollower = follower; }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        // A pager with no adapter fails here with a NullPointerException, where the library throws
        // IllegalStateException.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            if (mTabBackground != 0) {
                tab.setBackgroundResource(mTabBackground);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
            addView(tab, mShouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (mFollower) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        mPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, h - 1, getWidth(), h, mPaint);
        mPaint.setColor(mDividerColor);
        for (int i = 1; i < getChildCount(); i++) {
            int x = getChildAt(i).getLeft();
            canvas.drawRect(x, h / 4f, x + 1, h * 3 / 4f, mPaint);
        }
        View tab = getChildAt(mPosition);
        if (tab == null) {
            return;
        }
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        View next = getChildAt(mPosition + 1);
        if (next != null) {
            center += mOffset * ((next.getLeft() + next.getRight()) / 2f - center);
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(center - mIndicatorWidth / 2f, h - mIndicatorHeight, center + mIndicatorWidth / 2f, h, mPaint);
    }
}
