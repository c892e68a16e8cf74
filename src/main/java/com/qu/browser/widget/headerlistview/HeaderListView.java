/*
 * The view adds nothing over ListView; the nested OnItemClickListener does the work. It runs the
 * tapped row through the adapter's locate and calls onSectionClick for a header or the two-index
 * onItemClick for an item. Because it casts parent.getAdapter() to HeaderBaseAdapter, the list
 * must hold that adapter directly and not wrapped, as ListView's own header views would wrap it.
 */
package com.qu.browser.widget.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView of a HeaderBaseAdapter's sections; taps are reported as (section, position).
 */
public class HeaderListView extends ListView {

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
            int[] at = ((HeaderBaseAdapter) parent.getAdapter()).locate(row);
            if (at[1] < 0) {
                onSectionClick(parent, view, at[0], id);
            } else {
                onItemClick(parent, view, at[0], at[1], id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
