// Stand-in for the gongwen MarqueeViewLibrary SimpleMF: one TextView per item of text.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's, this SimpleMF does not extend MarqueeFactory.
 */
public class SimpleMF<E extends CharSequence> {

    private final Context mContext;
    final List<TextView> mViews = new ArrayList<>();

    public SimpleMF(Context context) {
        mContext = context;
    }

    public void setData(List<E> data) {
        mViews.clear();
        for (E item : data) {
            TextView view = new TextView(mContext);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setSingleLine(true);
            view.setText(item);
            mViews.add(view);
        }
    }
}
