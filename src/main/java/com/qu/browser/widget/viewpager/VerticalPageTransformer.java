/*
 * Turns each page's horizontal slide into a vertical one, and hides pages more than one position
 * away.
 */
package com.qu.browser.widget.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Cancels the horizontal slide and moves the page vertically instead. */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(position < -1 || position > 1 ? 0 : 1);
        // At position 0.5 the page shifts back half its width and down half its height.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
