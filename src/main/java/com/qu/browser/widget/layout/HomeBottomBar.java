/*
 * Bottom navigation bar that starts shifted down by a 48dp offset and turns taps on its items into
 * launches of BrowserActivity. Once inflated, it finds five item views and makes itself their
 * click listener. onClick acts only on the home and video items, each opening a fixed web address.
 * The scroll callbacks log or pass through without moving the bar.
 */
package com.qu.browser.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.base.common.utils.ViewUtil;
import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.base.BaseLayout;

public class HomeBottomBar extends BaseLayout implements View.OnClickListener {

    private View tvHomePage, tvMenu, tvShortVideo, tvVideo, tvMine;

    public HomeBottomBar(Context context) {
        this(context,null);
    }

    public HomeBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mScreenWidth, mHalfHeight;

    @Override
    protected void init() {
        super.init();
        mScreenWidth = ViewUtil.getScreenSize(mContext).x;
        // The offset comes from a dimension resource in pixels; at 3x density, 48dp gives 144
        // pixels of downward translation.
        mHalfHeight = mRes.getDimensionPixelSize(R.dimen.dimen_48dp);
        // Start hidden below the visible area
        this.setTranslationY(mHalfHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so lookups happen here; an id missing from
        // the layout yields null and the following setOnClickListener call throws.
        tvHomePage = findViewById(R.id.tvHomePage);
        tvVideo = findViewById(R.id.tvVideo);
        tvMenu = findViewById(R.id.tvMenu);
        tvShortVideo = findViewById(R.id.tvShortVideo);
        tvMine = findViewById(R.id.tvMe);

        tvHomePage.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvMenu.setOnClickListener(this);
        tvShortVideo.setOnClickListener(this);
        tvMine.setOnClickListener(this);

    }

    @Override
    public void onStartScroll(int scrollDirection) {
        super.onStartScroll(scrollDirection);
    }

    private String TAG = "HomeBottomBar";
    @Override
    public void onScroll(float rate) {
        // Each rate is only logged; the bar's translation is not changed.
        Log.i(TAG, "onScroll :: rate =:" + rate);
    }

    @Override
    public void onEndScroll() {
    }


    private void goHomePage () {
        // An explicit Intent carries the page address as its data URI.
        Intent intent = new Intent() ;
         intent.setClass(getContext() , BrowserActivity.class) ;
        intent.setData(Uri.parse("https://m.toutiao.com/"));
        mContext.startActivity(intent);
    }

    private void goVideo () {
        Intent intent = new Intent() ;
        intent.setClass(getContext() , BrowserActivity.class) ;
        intent.setData(Uri.parse("http://m.v.6.cn/live/u1?src=ummeda5293"));
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the menu, short video and mine items match no case and do nothing.
        switch (v.getId()) {
            case R.id.tvHomePage:
                goHomePage();
                break;
                case R.id.tvVideo:
                    goVideo();
                    break;
        }
    }
}
