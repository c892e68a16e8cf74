// Stand-in for the gongwen MarqueeViewLibrary SimpleMarqueeView: a ViewFlipper showing the
// factory's items in turn, fading.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

public class SimpleMarqueeView<E extends CharSequence> extends ViewFlipper {

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setMarqueeFactory(SimpleMF<E> factory) {
        removeAllViews();
        for (View view : factory.mViews) {
            addView(view);
        }
    }
}
