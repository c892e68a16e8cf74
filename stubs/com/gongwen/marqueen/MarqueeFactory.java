// Stand-in for the gongwen MarqueeViewLibrary MarqueeFactory (not served): builds one item view per datum.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    final List<T> mViews = new ArrayList<>();

    protected MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        mViews.clear();
        for (E item : data) {
            mViews.add(generateMarqueeItemView(item));
        }
    }
}
