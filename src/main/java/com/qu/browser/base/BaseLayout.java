/*
 * A FrameLayout base whose subclasses fill in empty hooks: init runs at the end of construction
 * with mContext and mRes already set, and three scroll hooks cover the start of a scroll, its
 * progress as a float rate, and its end.
 */
package com.qu.browser.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that follows a scroll: subclasses react to its start, progress and end.
 */
public class BaseLayout extends FrameLayout {

    protected Context mContext;
    protected Resources mRes;

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRes = context.getResources();
        // init runs inside this constructor, before a subclass's own field initializers run, so an
        // override must not rely on those fields.
        init();
    }

    protected void init() {
    }

    public void onStartScroll(int scrollDirection) {
    }

    public void onScroll(float rate) {
    }

    public void onEndScroll() {
    }
}
