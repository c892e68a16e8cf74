/*
 * start runs an endlessly repeating 600 ms animator from 0 to 1; each update stores the fraction
 * and invalidates. onDraw turns the fraction into a centred white bar that widens to full width as
 * its alpha falls to 0. start calls stop first, so repeated calls never leave two animators
 * running.
 */
package com.qu.browser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Loading line that grows from the middle and fades, until stop(). */
public class DouyinLoadingView extends View {

    private final Paint mPaint = new Paint();
    private ValueAnimator mAnimator;
    private float mFraction;

    public DouyinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void start() {
        stop();
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At fraction 0.5 on a 200 px wide view, half is 50, so the bar spans 50 to 150 at alpha
        // 127.
        float half = getWidth() * mFraction / 2;
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
    }
}
