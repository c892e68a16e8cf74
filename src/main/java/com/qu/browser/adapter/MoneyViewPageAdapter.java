/*
 * Serves a fixed list of prebuilt page views to a ViewPager, with titles taken by index from a
 * parallel array. instantiateItem adds a page view to the container and returns that same view as
 * the page key. isViewFromObject matches that key by identity, and destroyItem removes the view
 * again.
 */
package com.qu.browser.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MoneyViewPageAdapter extends PagerAdapter {

    String[] titles;

    private List<View> mViewList;// 用来放置界面集合

    public MoneyViewPageAdapter(String[] titles, List<View> viewList) {

        this.titles = titles;
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        if (mViewList == null){
            return 0;
        }
        return mViewList.size();// 页卡数
    }
    @Override
    public CharSequence getPageTitle(int position) {

        // titles must have at least as many entries as there are views, or this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(mViewList.get(position));

        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 删除页卡
        container.removeView((View) object);
    }

}
