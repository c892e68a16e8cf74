/*
 * Plays a combined scale-and-fade animation on a view, and the type constant picks the direction.
 * ANIM_OUT grows the view from normal size and fades it up to full opacity. Any other value
 * shrinks it back to normal size and fades it down.
 */
package com.qu.browser.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimatorUtils {
    public static final int ANIM_IN = 0x1001;
    public static final int ANIM_OUT = 0x1002;
    //放大时间
    private static final int ANIM_OUT_TIME = 400;
    //放小时间
    private static final int ANIM_IN_TIME = 300;
    //缩放大小的临界值
    private static final float SCALE_MIN = 1f;
    private static final float ALPHA_MAX = 1f;

    /**
     * scaleX, scaleY and alpha run together in one AnimatorSet with an accelerate-decelerate
     * curve; for example, ANIM_OUT with scaleLargeNum 1.2 and alphaNum 0.5 goes from scale 1 to
     * 1.2 and alpha 0.5 to 1 over 400 ms.
     */
    public static void animOnView(final View view, int type, float scaleLargeNum, float alphaNum) {
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        ObjectAnimator alpha;
        AnimatorSet animatorSet = new AnimatorSet();
        if (type == ANIM_OUT) {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", SCALE_MIN, scaleLargeNum);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", SCALE_MIN, scaleLargeNum);
            alpha = ObjectAnimator.ofFloat(view, "alpha", alphaNum, ALPHA_MAX);
            animatorSet.setDuration(ANIM_OUT_TIME);
        } else {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleLargeNum, SCALE_MIN);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleLargeNum, SCALE_MIN);
            alpha = ObjectAnimator.ofFloat(view, "alpha", ALPHA_MAX, alphaNum);
            animatorSet.setDuration(ANIM_IN_TIME);
        }

        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }
}
