/*
 * Flattens sections into one row index: each section takes a header row and then
 * getCountForSection rows. Every row-based override goes through locate. Headers get null, id 0
 * and view type 0, and are drawn by getSectionHeaderView. Counts are recomputed on every call, so
 * subclass counts must not change between getCount and a later lookup.
 */
package com.qu.browser.widget.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of sections, each a header row followed by its item rows.
 */
public abstract class HeaderBaseAdapter extends BaseAdapter {

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /** {section, position in it}; position -1 is the section's header. */
    int[] locate(int row) {
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getCountForSection(section);
            // With sections of 2 and 3 items, row 4 is past section 0 (rows 0 to 2). row becomes 4
            // - 3 = 1, giving {1, 0}: the first item of section 1.
            if (row <= count) {
                return new int[]{section, row - 1};
            }
            row -= count + 1;
        }
        // Reached for a row at or past getCount.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int row) {
        int[] at = locate(row);
        return at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int row) {
        int[] at = locate(row);
        return at[1] < 0 ? 0 : getItemId(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int row) {
        return locate(row)[1] < 0 ? 0 : 1;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        int[] at = locate(row);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getItemView(at[0], at[1], convertView, parent);
    }
}
