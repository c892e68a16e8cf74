/*
 * A title bar 44dp high holding a PagerSlidingTabStrip. The strip's indicator, text sizes and
 * colours are set once during construction. setViewPager then binds the strip to a ViewPager so
 * the tabs follow that pager.
 */
package com.qu.browser.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.qu.browser.R;
import com.qu.browser.utils.CommonUtils;

public class MoneyTitleView extends LinearLayout implements View.OnClickListener {
    private PagerSlidingTabStrip mTabs;
    private ViewPager mViewPager;


    public MoneyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_money_title_item, null);
        // The height is converted from 44dp to pixels for the current screen.
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2px(context, 44F)));
        this.addView(v);
        mTabs = v.findViewById(R.id.money_tabs);
        setTabsValue();
    }

    private void setTabsValue() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension converts using display density. At density 3, the indicator is 9px high
        // and 60px wide; the 17.5sp text becomes 52.5px at font scale 1, which the cast truncates
        // to 52.
        final int tab_line_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        mTabs.setIndicatorHeight(tab_line_height);
        final int tab_line_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        mTabs.setIndicatorWidth(tab_line_width);
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.5f, dm);
        mTabs.setTextSize(textSize);
// 底部游标颜色
        mTabs.setUnderlineColor(Color.TRANSPARENT);
        // tab标签选择的背景
        mTabs.setTabBackground(0);
        mTabs.setShouldExpand(true);
// 游标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTabs.setIndicatorColor(getContext().getColor(R.color.sub_tab_title));
            mTabs.setTextColor(getContext().getColor(R.color.color_gray_555555));
            mTabs.setSelectedTextColor(getContext().getColor(R.color.sub_tab_title));
        } else {
            mTabs.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.sub_tab_title));
            mTabs.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_555555));
            mTabs.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.sub_tab_title));
        }
// 设置Tab间隔线的颜色，如果不想要间隔线可设为透明色
        mTabs.setDividerColor(Color.TRANSPARENT);
        mTabs.setIndicatorinFollower(true);
    }

    /**
     * The tab strip cannot show pager tabs until this is called; it takes its tabs from the given
     * ViewPager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        mTabs.setViewPager(mViewPager);
    }

    public void updateView(Context context) {

    }

    @Override
    public void onClick(View v) {
        // Every id falls through to the default case, so a click has no effect.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
