/*
 * Draws a pill-shaped track with a white knob. mRightOn picks the track colour and the end the
 * knob sits at. Every state change goes through setRightOn, so the view always redraws.
 */
package com.qu.browser.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. It does not flip itself: its owner calls doSwitch().
 */
public class SwitchButton extends View {

    private boolean mRightOn;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightOn(boolean rightOn) {
        mRightOn = rightOn;
        invalidate();
    }

    public boolean isRightOn() {
        return mRightOn;
    }

    public void doSwitch() {
        setRightOn(!mRightOn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(mRightOn ? Color.parseColor("#4998F9") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob radius is 3 px short of half the height. For a 40 px high, 100 px wide switch
        // it is 17, centred at x 20 when off and x 80 when on.
        canvas.drawCircle(mRightOn ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
    }
}
