/*
 * Two independent additions to ViewPager. setPageChangeDuration swaps ViewPager's private
 * mScroller by reflection for a Scroller whose startScroll ignores the requested duration and
 * always uses the given one. If the swap fails, the stack trace is printed and the default
 * scroller stays. dispatchTouchEvent records the down point and, on up, reports a tap when the
 * finger moved less than the touch slop on both axes. It then passes the event on unchanged, so
 * paging and dragging still work.
 */
package com.qu.browser.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.qu.browser.interfaces.OnFundBannerTouchListener;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page changes scroll for a set duration and which reports a tap (no drag) on the banner.
 */
public class BannerViewPager extends ViewPager {

    private OnFundBannerTouchListener mTouchListener;
    private float mDownX, mDownY;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageChangeDuration(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFundBannerTouchListener(OnFundBannerTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mTouchListener != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // With a slop of 24 px, an up 10 px right and 5 px down of the down point counts as a
            // tap; 30 px sideways does not.
            if (Math.abs(ev.getX() - mDownX) < slop && Math.abs(ev.getY() - mDownY) < slop) {
                mTouchListener.onTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
