/*
 * Pages through a list of prebuilt views. Each page's key object is the View itself, so
 * isViewFromObject is an identity check. getItemPosition looks up the view's current index and
 * returns POSITION_NONE for views no longer in the list. This lets the pager drop or shift pages
 * after removeItem or addItem.
 */
package com.qu.browser.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class CommonPagerAdapter extends PagerAdapter {
    private ArrayList<View> mPageViews;

    public CommonPagerAdapter(ArrayList<View> views) {
        // The caller's list is kept as-is, not copied. Outside edits need notifyDataSetChanged.
        mPageViews = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mPageViews.get(position));
        return mPageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mPageViews.indexOf(object);
        // Example: after removing index 1, the old third view now reports 1.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void removeItem(int pos) {
        mPageViews.remove(pos);
        notifyDataSetChanged();
    }

    public void addItem(int pos, View view) {
        mPageViews.add(pos, view);
        notifyDataSetChanged();
    }
}
