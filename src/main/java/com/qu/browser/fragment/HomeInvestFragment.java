/*
 * Hosts two pages in a ViewPager, FundView and StockView, both built in code, with titles from
 * resources and a MoneyTitleView bound to the pager. Selecting the fund page asks HomeActivity to
 * hide its video play view; selecting the stock page asks it to show that view. After a payment,
 * onPaySuccess polls BrowserManager for the user up to three times. A response whose user passes
 * StockManager's VIP check updates the stock page on the UI thread. The poll is disposed in
 * onDestroy.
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
import com.qu.browser.adapter.MoneyViewPageAdapter;
import com.qu.browser.data.User;
import com.qu.browser.interfaces.OnUserGetListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.StockManager;
import com.qu.browser.view.FundView;
import com.qu.browser.view.MoneyTitleView;
import com.qu.browser.view.StockView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeInvestFragment extends Fragment implements View.OnClickListener
{
    private static final int FUND_VIEW_INDEX = 0;
    private static final int STOCK_VIEW_INDEX = 1;
    private ViewPager mViewPager;
    private String[] mTitles = new String[2];
    private MoneyViewPageAdapter mPageAdapter;
    private FundView mFundView;
    private StockView mStockView;
    private List<View> mViewList = new ArrayList<>();
    private MoneyTitleView mMoneyTitleView;

    private Disposable mDisposable;
    /**
     * Written by the user listener and read by the poll ticks on the main thread, hence volatile;
     * onPaySuccess resets it to false before polling starts.
     */
    private volatile boolean isPayedSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_home_invest, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView)
    {
        mViewPager = rootView.findViewById(R.id.invest_view_pager);
        mMoneyTitleView = rootView.findViewById(R.id.invest_title_view);

        mFundView = new FundView(getContext(), null);
        mFundView.setActivity(getActivity());
        mStockView = new StockView(getContext(), null);
        mStockView.setActivity(getActivity());

        // The list is a field, so clearing it keeps a recreated view from appending the two pages
        // again after the old ones.
        mViewList.clear();
        mViewList.add(mFundView);
        mViewList.add(mStockView);

        mTitles[0] = getResources().getString(R.string.fund);
        mTitles[1] = getResources().getString(R.string.stock);

        mPageAdapter = new MoneyViewPageAdapter(mTitles, mViewList);
        mViewPager.setAdapter(mPageAdapter);
        // With only two pages, a limit of 4 keeps both pages alive while the other is shown.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mViewPager.requestDisallowInterceptTouchEvent(true);
        mMoneyTitleView.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.invest_title_view:
                break;
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The casts require the host activity to be HomeActivity; any other host throws
            // ClassCastException here.
            if (position == FUND_VIEW_INDEX) {
                ((HomeActivity)getActivity()).hideVideoPlayView(true);
            } else if (position == STOCK_VIEW_INDEX) {
                ((HomeActivity)getActivity()).showVideoPlayView(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public void onPaySuccess()
    {
        Log.e("xxxx", "HomeMainFragment onPaySuccess");

        isPayedSuccess = false;
        // Ticks at 1, 2 and 3 seconds after the call. Each tick requests the user again unless an
        // earlier response has already set isPayedSuccess.
        mDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception
                    {
                        Log.e("xxxx", "accept aLong=" + aLong);
                        if (!isPayedSuccess) {
                            BrowserManager.getInstance().requestUser(getContext().getApplicationContext(), onUserGetListener);
                        }
                    }
                });
    }

    private OnUserGetListener onUserGetListener = new OnUserGetListener() {
        @Override
        public void onResult(boolean success, User user)
        {
            // The stock page is updated only when the request succeeded, a user came back and
            // StockManager reports a valid VIP. The update is posted to the UI thread because it
            // touches a view.
            if (success && user != null && StockManager.getInstance().isStockVipValid(getContext(), user)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateStockPaySuccess();
                    }
                });
            }
            // Any successful response stops the remaining ticks from requesting, whether or not
            // the VIP check passed; a failed response lets the next tick try again.
            isPayedSuccess = success;
        }
    };

    public void updateStockPaySuccess()
    {
        // The update is skipped when the stock view is missing, when it or an ancestor is not
        // visible, or when it is not attached to a window.
        if (mStockView != null && mStockView.isShown()) {
            mStockView.updateStockPaySuccess();
        }
    }

    @Override
    public void onDestroy()
    {
        // Disposing stops a poll that is still running from calling getContext() after the
        // fragment is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Returns false to report that the back press is not handled here.
     */
    public boolean onBackPressed()
    {
        return false;
    }
}
