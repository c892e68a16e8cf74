/*
 * Backs a ViewPager with a fixed list of prebuilt page views and a parallel array of tab titles.
 * instantiateItem adds the page view to the container and returns the view itself as the page key,
 * so isViewFromObject is an identity check and destroyItem removes that same view.
 */
package com.qu.browser.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ResourceViewPageAdapter extends PagerAdapter{
    String[] titles;
    private List<View> mViewList;

    public ResourceViewPageAdapter(String[] titles, List<View> viewList){
        this.titles = titles;
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList==null?0:mViewList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as the view list, since positions run up to
        // getCount() - 1.
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
