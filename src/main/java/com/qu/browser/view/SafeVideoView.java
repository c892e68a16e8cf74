/*
 * A VideoView whose constructors each choose the context given to the superclass. An Activity is
 * passed through, read back from a WeakReference made on the spot. Any other context is replaced
 * by its application context.
 */
package com.qu.browser.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class SafeVideoView extends VideoView {

    /**
     * The same context choice is repeated in all three constructors.
     */
    public SafeVideoView(Context context) {
        super(context instanceof Activity
                ? new WeakReference<Activity>((Activity)context).get()
                : context.getApplicationContext());
    }

    public SafeVideoView(Context context, AttributeSet attrs) {
        super(context instanceof Activity
                ? new WeakReference<Activity>((Activity)context).get()
                : context.getApplicationContext(), attrs);
    }

    public SafeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof Activity
                ? new WeakReference<Activity>((Activity)context).get()
                : context.getApplicationContext(), attrs, defStyleAttr);
    }
}
