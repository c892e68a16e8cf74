/*
 * The fund screen: a banner carousel with indicator dots, a vertical list of recommended funds and
 * a native ad slot. The constructor first loads FundData from FundManager, then builds the views
 * from it, then starts a timer that advances the carousel every 4 seconds on the main thread. Page
 * changes re-select and animate the dots. Tapping a banner or a list item opens FundActivity with
 * that item's article URL and price, and a list tap first requires a stored phone number.
 * setActivity connects the view to its host Activity for scroll, login and visibility handling,
 * and the timer is disposed on detach and restarted on attach.
 */
package com.qu.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ad.manager.AdManager;
import com.qu.browser.R;
import com.qu.browser.activity.CommonLoginActivity;
import com.qu.browser.activity.FundActivity;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.adapter.CommonPagerAdapter;
import com.qu.browser.adapter.FundRecommendAdapter;
import com.qu.browser.data.fund.FundBanner;
import com.qu.browser.data.fund.FundData;
import com.qu.browser.data.fund.FundRecommend;
import com.qu.browser.interfaces.OnFundBannerTouchListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.FundManager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.utils.AnimatorUtils;
import com.qu.browser.widget.viewpager.BannerViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FundView extends LinearLayout implements FundRecommendAdapter.OnRecycleItemClickListener {
    private LinearLayout mLlDotLayout;
    private BannerViewPager mBannerViewPager;
    private CommonPagerAdapter mCommonPagerAdapter;
    /**
     * Built in the order of getFundBanner(), so index i here, in mDotViews and in getFundBanner()
     * all refer to the same banner.
     */
    private ArrayList<View> mPageViews = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private FundRecommendAdapter mFundRecommendAdapter;

    private FundData mFundData;
    /**
     * One dot per banner page. It is only built when there are at least two pages, and the page
     * listener checks it for null.
     */
    private ImageView mDotViews[];
    private CardView mAdLayout;
    private Activity mActivity;
    /**
     * A null value means no timer is running; onAttachedToWindow uses this to decide whether to
     * start one.
     */
    private Disposable mAutoChangeDisposable;

    public FundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initData must run before initView, because initView reads mFundData straight away.
        initData();
        initView(context);
        autoChangePage();
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_fund_view, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(v);
        // findViewById on this view finds children of the layout because the inflated view was
        // added just above.
        mLlDotLayout = findViewById(R.id.ll_dot_layout);
        mBannerViewPager = findViewById(R.id.vp_fund_banner);
        mRecyclerView = findViewById(R.id.rv_fund_List);
        List<FundBanner> fundBannerList = mFundData.getFundBanner();
        for (FundBanner fundBanner : fundBannerList) {
            FundBannerView fundBannerView = new FundBannerView(getContext(), fundBanner, null);
            mPageViews.add(fundBannerView);
        }
        mCommonPagerAdapter = new CommonPagerAdapter(mPageViews);
        mBannerViewPager.setAdapter(mCommonPagerAdapter);
        mBannerViewPager.addOnPageChangeListener(onPageChangeListener);
        mBannerViewPager.setPageChangeDuration(2000);
        mBannerViewPager.setOnFundBannerTouchListener(onFundBannerTouchListener);

        mFundRecommendAdapter = new FundRecommendAdapter(getContext(), mFundData.getFundRecommend());
        mRecyclerView.setAdapter(mFundRecommendAdapter);
        mFundRecommendAdapter.setRecycleListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll callback with dy 0, such as the one that follows a layout pass, is
                // ignored so it does not toggle the video view.
                if (dy == 0) {
                    return;
                }
                // Only a HomeActivity host reacts. Scrolling down (positive dy) hides the video
                // play view, and scrolling up shows it again.
                if (mActivity instanceof HomeActivity) {
                    if (dy > 0) {
                        ((HomeActivity) mActivity).hideVideoPlayView(true);
                    } else {
                        ((HomeActivity) mActivity).showVideoPlayView(true);
                    }
                }
            }
        });
        // This runs after the banner loop because the dot count comes from mPageViews.
        updateDot();
        mAdLayout = findViewById(R.id.rl_ad_layout);
        // VIP users get the ad slot removed; everyone else gets a native ad placed in it with size
        // arguments 312 and 150.
        if (SPManager.getInstance().isVip(getContext())) {
            mAdLayout.setVisibility(GONE);
        } else {
            AdManager.getInstance().showNativeAd(mAdLayout, 312F, 150F, null);
        }
    }

    private void initData() {
        mFundData = FundManager.getInstance().getFundData(getContext());

    }

    private void updateDot() {
        // With zero or one banner the indicator row is hidden and mDotViews is not built.
        if (mPageViews.size() <= 1) {
            mLlDotLayout.setVisibility(GONE);
            return;
        }
        mLlDotLayout.removeAllViews();
        mLlDotLayout.setVisibility(VISIBLE);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, 15px on each side of every dot.
        dotParams.setMargins(15, 0, 15, 0);
        int size = mPageViews.size();
        mDotViews = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setLayoutParams(dotParams);
            dotView.setImageResource(R.drawable.vip_dot);
            // Only the first dot starts selected, matching page 0.
            if (i == 0) {
                dotView.setSelected(true);
            } else {
                dotView.setSelected(false);
            }
            mDotViews[i] = dotView;
            mLlDotLayout.addView(dotView);
        }
    }

    private void autoChangePage() {
        // The first tick comes after 4 seconds and then one every 4 seconds, numbered 0, 1, 2 and
        // so on. take(1000) ends the stream after 1000 ticks, about 4000 seconds. Results are
        // observed on the main thread because setCurrentItem touches views.
        mAutoChangeDisposable = Observable.interval(4000, 4000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1000)
                .subscribe(new Consumer<Long>() {
                    // Math.max keeps the divisor at least 1 when there are no banners. For
                    // example, with 3 banners tick 4 selects item 1 (4 % 3).
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Tick n goes to item n modulo the banner count, cycling through all banners.
                        mBannerViewPager.setCurrentItem((int) (aLong % Math.max(mPageViews.size(), 1)));
                    }
                });
    }

    @Override
    public void onItemClick(int position, FundRecommend fundRecommend) {
        // Without a stored phone number the user is shown a toast and sent to CommonLoginActivity
        // through mActivity, and the item is not opened. This path needs setActivity to have been
        // called.
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getContext());
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getContext(), R.string.register_login_none, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getContext(), CommonLoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        // An item with an empty article URL does nothing when tapped.
        if (!TextUtils.isEmpty(fundRecommend.getArticleUrl())) {
            String articleUrl = fundRecommend.getArticleUrl();
            Intent intent = new Intent();
            intent.setClass(getContext(), FundActivity.class);
            intent.putExtra("articleUrl", articleUrl);
            intent.putExtra("price", fundRecommend.getPrice());
            // The "code" extra carries the item's name.
            intent.putExtra("code", fundRecommend.getName());
            getContext().startActivity(intent);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When the view becomes visible while HomeActivity reports it is in the stock view, the
        // video play view is hidden.
        if (visibility == VISIBLE) {
            if (mActivity instanceof HomeActivity) {
                if (((HomeActivity) mActivity).isInStockView()) {
                    ((HomeActivity) mActivity).hideVideoPlayView(true);
                }
            }
        }
        Log.e("FundView", "onVisibilityChanged visibility=" + visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.e("FundView", "onWindowFocusChanged hasWindowFocus=" + hasWindowFocus);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Set to false on the first onPageScrolled call, so only that first call animates a dot.
        // The flag belongs to this listener instance and is never reset.
        private boolean firstTime = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (firstTime && mDotViews != null) {
                firstTime = false;
                // Animates the dot at the scrolled position with the same arguments onPageSelected
                // uses for the selected dot.
                AnimatorUtils.animOnView(mDotViews[position], 4098, 1.5F, 1F);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Every dot is updated on each selection: the chosen one is animated with 4098 and
            // marked selected, and the others with 4097 and marked unselected.
            for (int i = 0; mDotViews != null && i < mDotViews.length; i++) {
                if (i == position) {
                    AnimatorUtils.animOnView(mDotViews[i], 4098, 1.5F, 1F);
                    mDotViews[i].setSelected(true);
                } else {
                    AnimatorUtils.animOnView(mDotViews[i], 4097, 1.5F, 1F);
                    mDotViews[i].setSelected(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is only restarted when onDetachedFromWindow has cleared the handle; on the
        // first attach, the timer started in the constructor is kept.
        if (mAutoChangeDisposable == null) {
            autoChangePage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops setCurrentItem calls while the view is detached. Clearing the handle
        // lets onAttachedToWindow start a new timer.
        if (mAutoChangeDisposable != null && !mAutoChangeDisposable.isDisposed()) {
            mAutoChangeDisposable.dispose();
            mAutoChangeDisposable = null;
        }
        if (mBannerViewPager != null) {
            mBannerViewPager.removeAllViews();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 基金轮播图点击事件
     */
    private OnFundBannerTouchListener onFundBannerTouchListener = new OnFundBannerTouchListener() {
        @Override
        public void onTouch() {
            // The pager's current index is used directly as an index into getFundBanner(), since
            // the pages were built in that order. Unlike a list tap, there is no login check and
            // no "code" extra.
            int position = mBannerViewPager.getCurrentItem();
            String articleUrl = mFundData.getFundBanner().get(position).getArticleUrl();
            Intent intent = new Intent();
            intent.setClass(getContext(), FundActivity.class);
            intent.putExtra("articleUrl", articleUrl);
            intent.putExtra("price", mFundData.getFundBanner().get(position).getPrice());
            getContext().startActivity(intent);
        }
    };

    /**
     * The Activity set here is what the scroll listener, visibility handler and login redirect
     * check or use.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }
}
