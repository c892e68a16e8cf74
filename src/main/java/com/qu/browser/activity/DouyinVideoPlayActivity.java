/*
 * Shows the cached Douyin video list as a vertical, swipeable pager that opens at the Intent's
 * "position" extra. Each time a new page is selected, the adapter is told the current position.
 */
package com.qu.browser.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import com.qu.browser.R;
import com.qu.browser.adapter.DouyinVideoPlayPagerAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.feature.video.data.DouyinVideo;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.widget.viewpager.VerticalPageTransformer;
import com.qu.browser.widget.viewpager.VerticalViewPager;

import java.util.ArrayList;

public class DouyinVideoPlayActivity extends BaseActivity implements View.OnClickListener {

    private VerticalViewPager mVerticalViewPager;
    private DouyinVideoPlayPagerAdapter mPagerAdapter;
    private int mCurrentPosition;
    private ArrayList<DouyinVideo> mDouyinVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_douyin_video_play);
        initData();
        initWindow();
        initView();
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //白色底+黑字
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        // The list comes from BrowserManager. The position extra defaults to the first item.
        mDouyinVideos = BrowserManager.getInstance().getDouyinVideo(getApplicationContext());
        mCurrentPosition = getIntent().getIntExtra("position", 0);
    }

    private void initView() {
        mVerticalViewPager = findViewById(R.id.rv_douyin_video_play_List);
        mPagerAdapter = new DouyinVideoPlayPagerAdapter(this);
        mPagerAdapter.setData(mDouyinVideos);
        // The adapter receives the starting position before it is attached. onPageSelected then
        // keeps it updated.
        mPagerAdapter.setCurrentPosition(mCurrentPosition);
        // With false, ViewPager keeps its normal child drawing order while VerticalPageTransformer
        // lays out the pages.
        mVerticalViewPager.setPageTransformer(false, new VerticalPageTransformer());
        mVerticalViewPager.setAdapter(mPagerAdapter);
        // Passing false jumps straight to the starting page without a scroll animation.
        mVerticalViewPager.setCurrentItem(mCurrentPosition, false);
        // setOnPageChangeListener holds a single listener, so setting it again would replace this
        // one.
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("xxxxx", "DouyinVideoPlayActivity onPageSelected i:" + i);
                mPagerAdapter.setCurrentPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
