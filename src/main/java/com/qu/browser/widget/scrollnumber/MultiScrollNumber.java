/*
 * setNumber cancels any running animation, shows the start value at once, then animates an int
 * from start to end, rebuilding the row on each update. show keeps one TextView per character of
 * the decimal string. It adds and removes at the front, so the trailing digits keep their views,
 * and it recolours every digit on each pass.
 */
package com.qu.browser.widget.scrollnumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A row of digits that scrolls from one number to another.
 */
public class MultiScrollNumber extends LinearLayout {

    private int mVelocity = 100;
    private Typeface mTypeface = Typeface.DEFAULT;
    private int[] mColors = {android.R.color.black};
    private ValueAnimator mAnimator;

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Digits passed per second. */
    public void setScrollVelocity(int velocity) {
        mVelocity = velocity;
    }

    public void setTextStyle(Typeface typeface) {
        mTypeface = typeface;
    }

    /** Colour resource ids, used in turn from the first digit. */
    public void setTextColors(int[] colorResIds) {
        mColors = colorResIds;
    }

    public void setNumber(int number) {
        setNumber(number, number);
    }

    public void setNumber(int from, int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        show(from);
        mAnimator = ValueAnimator.ofInt(from, to);
        // The duration is the distance divided by the velocity, capped at 2 s: 35 to 95 at 100 per
        // second takes 600 ms. A velocity of 0 or less counts as 1 through Math.max.
        mAnimator.setDuration(Math.min(2000, Math.abs(to - from) * 1000L / Math.max(1, mVelocity)));
        mAnimator.addUpdateListener(a -> show((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void show(int number) {
        // A negative number's minus sign gets its own TextView.
        String digits = String.valueOf(number);
        while (getChildCount() > digits.length()) {
            removeViewAt(0);
        }
        while (getChildCount() < digits.length()) {
            TextView digit = new TextView(getContext());
            digit.setTypeface(mTypeface);
            digit.setTextSize(28);
            addView(digit, 0);
        }
        for (int i = 0; i < digits.length(); i++) {
            TextView digit = (TextView) getChildAt(i);
            // Colours cycle from the first digit: with two ids, digits 0, 2 and 4 take the first.
            digit.setTextColor(ContextCompat.getColor(getContext(), mColors[i % mColors.length]));
            digit.setText(digits.substring(i, i + 1));
        }
    }
}
