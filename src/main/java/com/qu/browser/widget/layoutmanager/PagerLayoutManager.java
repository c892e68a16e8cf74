/*
 * Carries its own PagerSnapHelper, attached in onAttachedToWindow, and tracks pages through three
 * hooks: onLayoutCompleted fires the init callback once, onScrollStateChanged compares the settled
 * start page with mSelected, and child detach reports released pages. startView, the child whose
 * leading edge is nearest the padded start, drives both the snap target and getCurrentPosition.
 */
package com.qu.browser.widget.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.interfaces.OnViewPagerListener;

/**
 * One page per fling, snapped to the start edge, so the page shown is child 0 once settled.
 * onInitComplete comes after the first layout, onPageRelease when a page's view leaves (isNext:
 * scrolled forward), onPageSelected when the scroll settles on a new page (second argument: it
 * is the last page).
 */
public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper() {
        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager lm, @NonNull View target) {
            // The target's leading edge minus padding makes it snap flush to the start edge rather
            // than the centre PagerSnapHelper uses by default.
            return canScrollVertically() ? new int[]{0, target.getTop() - getPaddingTop()}
                    : new int[]{target.getLeft() - getPaddingLeft(), 0};
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager lm) {
            return startView();
        }
    };
    private OnViewPagerListener mListener;
    private boolean mInitDone;
    /**
     * -1 until the first layout, then the last reported page, so the same page is never selected
     * twice in a row.
     */
    private int mSelected = -1;
    /**
     * Last scroll delta: positive means scrolling forward.
     */
    private int mDrift;

    public PagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    /** Adapter position of the page nearest the start edge, or -1 when none is laid out. */
    public int getCurrentPosition() {
        View view = startView();
        return view == null ? -1 : getPosition(view);
    }

    private View startView() {
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Two children with tops at -300 and 500 under zero padding give offsets 300 and 500,
            // so the first wins. On a tie the earlier child stays, since only a strictly smaller
            // offset replaces it.
            int offset = Math.abs(canScrollVertically() ? child.getTop() - getPaddingTop() : child.getLeft() - getPaddingLeft());
            if (best == null || offset < Math.abs(canScrollVertically() ? best.getTop() - getPaddingTop() : best.getLeft() - getPaddingLeft())) {
                best = child;
            }
        }
        return best;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        // Removing first keeps the listener registered only once if the manager is attached again.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Requires children, so an empty first layout waits for a later one.
        if (!mInitDone && getChildCount() > 0) {
            mInitDone = true;
            mSelected = getCurrentPosition();
            if (mListener != null) mListener.onInitComplete();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int position = getCurrentPosition();
        // Only the idle state counts, so a fling reports once after it settles, not for the pages
        // it passes.
        if (state == RecyclerView.SCROLL_STATE_IDLE && position != -1 && position != mSelected) {
            mSelected = position;
            if (mListener != null) mListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int position = getPosition(view);
        // A zero delta counts as forward. Releases before the first layout are not reported, and a
        // view with a negative position is skipped.
        if (mListener != null && mInitDone && position >= 0) mListener.onPageRelease(mDrift >= 0, position);
    }
}
