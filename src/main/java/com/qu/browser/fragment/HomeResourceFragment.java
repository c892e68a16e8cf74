/*
 * Hosts a ViewPager of resource pages tied to a MoneyTitleView, and after a payment polls the
 * server for the user in order to refresh the stock view. onCreateView inflates the layout, and
 * initView builds the pages, the adapter and the page listener; selecting a page shows or hides
 * the video play view on the host HomeActivity. onPaySuccess starts a three-tick timer whose ticks
 * request the user until one answer reports success. The user callback updates the stock view when
 * the stock VIP check passes, and onDestroy disposes the timer.
 */
package com.qu.browser.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qu.browser.R;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.adapter.ResourceViewPageAdapter;
import com.qu.browser.data.User;
import com.qu.browser.interfaces.OnUserGetListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.StockManager;
import com.qu.browser.view.MoneyTitleView;
import com.qu.browser.view.StockView;
import com.qu.browser.view.resource.ResourceCommandView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeResourceFragment extends Fragment implements View.OnClickListener {

    /**
     * Page positions checked in onPageSelected: 0 hides the video play view and 1 shows it.
     */
    private static final int FUND_VIEW_INDEX = 0;
    private static final int STOCK_VIEW_INDEX = 1;

    private ViewPager mViewPager;
    private MoneyTitleView mMoneyTitleView;

    private ResourceCommandView mResourceCommandView;
    private ResourceViewPageAdapter mPageAdapter;
    private StockView mStockView;
    private String[] mTitles = new String[1];
    private List<View> mViewList = new ArrayList<>();

    /**
     * Volatile because the user callback, whose thread is not fixed here, writes it while timer
     * ticks read it on the main thread.
     */
    private volatile boolean isPayedSuccess;
    private Disposable mDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_resource, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.resource_view_pager);
        mMoneyTitleView = view.findViewById(R.id.resource_title_view);

        mResourceCommandView = new ResourceCommandView(getContext(), null);
        mResourceCommandView.setActivity(getActivity());

        mStockView = new StockView(getContext(), null);
        mStockView.setActivity(getActivity());

        mViewList.add(mResourceCommandView);
        mTitles[0] = getResources().getString(R.string.resource_command);

        mPageAdapter = new ResourceViewPageAdapter(mTitles, mViewList);
        mViewPager.setAdapter(mPageAdapter);
        // Keeps up to four pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mViewPager.requestDisallowInterceptTouchEvent(true);

        mMoneyTitleView.setViewPager(mViewPager);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // getActivity() is cast to HomeActivity, so the fragment must be hosted by one; other
            // positions do nothing.
            if (position == FUND_VIEW_INDEX) {
                ((HomeActivity) getActivity()).hideVideoPlayView(true);
            } else if (position == STOCK_VIEW_INDEX) {
                ((HomeActivity) getActivity()).showVideoPlayView(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void onPaySuccess() {
        Log.e("xxxx", "HomeMainFragment onPaySuccess");
        // 定时请求服务器特权信息，总共请求3次
        isPayedSuccess = false;
        // interval(1000, 1000) with take(3) emits ticks 0, 1 and 2 at about 1s, 2s and 3s and then
        // completes; observeOn runs accept on the main thread.
        mDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e("xxxx", "accept aLong=" + aLong);
                        // Requests are asynchronous, so if the tick 0 request has not answered by
                        // tick 1, a second request is sent; after any answer reports success, the
                        // later ticks skip.
                        if (isPayedSuccess == false) {
                            BrowserManager.getInstance().requestUser(HomeResourceFragment.this.getContext().getApplicationContext(), onUserGetListener);
                        }
                    }
                });
    }

    private OnUserGetListener onUserGetListener = new OnUserGetListener() {
        @Override
        public void onResult(boolean isSuccess, final User user) {
            if (isSuccess && user != null) {
                boolean isValid = StockManager.getInstance().isStockVipValid(getContext(), user);
                if (isValid) {
                    // Posts the update to the UI thread because the callback's thread is not known
                    // here.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 更新stockview
                            updateStockPaySuccess();
                        }
                    });
                }
            }
            // Set even when the VIP check fails, so any successful fetch ends further polling; a
            // failed fetch leaves it false and the next tick retries.
            isPayedSuccess = isSuccess;
        }
    };

    public void updateStockPaySuccess() {
        // Updates only when the stock view exists and isShown(), which requires it and all its
        // ancestors to be visible.
        if (mStockView != null && mStockView.isShown()) {
            mStockView.updateStockPaySuccess();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops pending ticks so no request is made after the fragment is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroy();
    }

    public boolean onBackPressed() {
        // Always false, so it never reports a back press as handled.
        return false;
    }
}
