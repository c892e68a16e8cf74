/*
 * Shows a list of money-making entries, refreshes it when a fetch completes, and gates each
 * entry's detail page behind VIP status or a watched video. initData loads an initial list and
 * starts a fetch; its callback refills that list and posts UPDATE_VIEW to MainHandler, which asks
 * the adapter to redraw on the handler's thread. Tapping an entry opens the detail page directly
 * for VIP users. Other users get an exchange dialog that launches DrawFeedActivity, and a
 * RESULT_OK for WATCH_VIDEO_SUCCESS then opens the detail. A native ad appears once the scroll
 * view reaches its exact bottom, unless the user is VIP.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.manager.AdManager;
import com.google.gson.Gson;
import com.qu.browser.R;
import com.qu.browser.adapter.MakeMoneyAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.MakeMoney;
import com.qu.browser.interfaces.OnMakeMoneyListener;
import com.qu.browser.manager.MakeMoneyManager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.widget.dialog.ExchangeDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱
 */
public class MakeMoneyActivity extends BaseActivity implements View.OnClickListener, MakeMoneyAdapter.OnRecycleItemClickListener {

    /**
     * Request code for DrawFeedActivity. It has the same value 1 as UPDATE_VIEW, but one is
     * compared against request codes and the other against message codes, so they cannot clash.
     */
    public static final int WATCH_VIDEO_SUCCESS = 1;
    private static final int UPDATE_VIEW = 1;
    //数据
    private List<MakeMoney> mMakeMoneyList;
    private MakeMoneyAdapter mMakeMoneyAdapter;
    private ExchangeDialog mExchangeDialog;
    private MainHandler mHandler;

    //view
    private CardView mAdLayout;
    private ImageView mImageViewBack;
    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;

    /**
     * The handler is created here, so it runs on the thread that constructs the activity; initData
     * replaces this empty list.
     */
    public MakeMoneyActivity() {
        mMakeMoneyList = new ArrayList<>();
        mHandler = new MainHandler(this);
    }

    private OnMakeMoneyListener onMakeMoneyListener = new OnMakeMoneyListener() {
        @Override
        public void onFetch(List<MakeMoney> makeMoneyList) {
            // Refills the existing list object in place rather than assigning a new one, because
            // the adapter was built with this reference in initView. A null list skips the copy,
            // but the redraw is still requested.
            if (mMakeMoneyList != null) {
                mMakeMoneyList.clear();
                mMakeMoneyList.addAll(makeMoneyList);
            }
            // Posting a message instead of calling updateView directly moves the redraw onto the
            // handler's thread, whichever thread delivers the callback.
            mHandler.sendEmptyMessage(UPDATE_VIEW);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money);

        // initData must run before initView, because the adapter is built with whatever list
        // initData assigned to mMakeMoneyList.
        initWindow();
        initData();
        initView();
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mImageViewBack.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.rv_make_money_List);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.recyclelist_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mMakeMoneyAdapter = new MakeMoneyAdapter(getApplicationContext(), mMakeMoneyList);
        String iconStr = getResources().getString(R.string.make_money_icon_string);
        mMakeMoneyAdapter.setIconStr(iconStr);
        mRecyclerView.setAdapter(mMakeMoneyAdapter);
        mMakeMoneyAdapter.setRecycleListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAdLayout = findViewById(R.id.rl_ad_layout);
        // The ad container starts hidden and is revealed only by the scroll listener below.
        mAdLayout.setVisibility(View.GONE);

        mNestedScrollView = findViewById(R.id.nested_scroll_view);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isSlideToBottom(v, scrollY)) {
                    if (SPManager.getInstance().isVip(getApplicationContext())) {
                        mAdLayout.setVisibility(View.GONE);
                    } else {
                        // isShown is false while the container is GONE, so the ad is requested
                        // only the first time the bottom is reached; later visits to the bottom
                        // leave it alone. For VIP users the container is forced back to GONE
                        // instead.
                        if (!mAdLayout.isShown()) {
                            mAdLayout.setVisibility(View.VISIBLE);
                            AdManager.getInstance().showNativeAd(mAdLayout, 312, 150, null);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        mMakeMoneyList = MakeMoneyManager.getInstance().initMakeMoneyJson(getApplicationContext());
        MakeMoneyManager.getInstance().getMakeMoneyJson(getApplicationContext(), onMakeMoneyListener);
    }

    private void updateView() {
        mMakeMoneyAdapter.notifyDataSetChanged();
    }

    private void back() {
        finish();
    }

    /**
     * Compares scrollY with the child's measured height minus the view's own height. Example:
     * content 2400 px tall in a 900 px view counts as the bottom only when scrollY is exactly
     * 1500; a value of 1499 does not count.
     */
    protected boolean isSlideToBottom(NestedScrollView nestedScrollView, int scrollY) {
        //                      控件内容的总高度          控件高度
        return scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
        }
    }

    private void showExchangeDialog() {
        // The dialog is inflated once and then reused, while its listener is reassigned on every
        // call and replaces the previous one.
        if (mExchangeDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_exchange_dialog, null);
            mExchangeDialog = new ExchangeDialog(this, view, R.style.CustomDialog);
            mExchangeDialog.setCancelable(false);
        }
        mExchangeDialog.setOnExchangeClickListener(new ExchangeDialog.OnExchangeClickListener() {
            @Override
            public void onClick() {
                //跳转到免费赚钱页面去
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), DrawFeedActivity.class);
                // The outcome comes back in onActivityResult under the request code
                // WATCH_VIDEO_SUCCESS.
                startActivityForResult(intent, WATCH_VIDEO_SUCCESS);
                mExchangeDialog.dismiss();
            }

            @Override
            public void onNoAd() {

            }
        });
        mExchangeDialog.show();
    }

    /**
     * 详情页
     */
    private void showMakeMoneyDetail() {
        //查看详情
        int position = mMakeMoneyAdapter.getSelectPosition();
        // The position comes from the adapter's selection, not from the onItemClick argument. The
        // number counts down from the top: with 20 entries, position 0 gives 1020 and position 19
        // gives 1001.
        String detailTitle = getResources().getString(R.string.make_money_index,
                1000 + mMakeMoneyList.size() - position);
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MakeMoneyDetailActivity.class);
        Gson gson = new Gson();
        // The entry is sent as a Gson JSON string under the key MakeMoney, and
        // MakeMoneyDetailActivity parses it back.
        String makeMoneyJosn = gson.toJson(mMakeMoneyList.get(position));
        intent.putExtra("MakeMoney", makeMoneyJosn);
        intent.putExtra("DetailTitle", detailTitle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position, MakeMoney makeMoney) {
        boolean isNoVip = !SPManager.getInstance().isVip(getApplicationContext());
        if (isNoVip) {
            showExchangeDialog();
        } else {
            showMakeMoneyDetail();
        }
    }

    @Override
    protected void onDestroy() {
        onMakeMoneyListener = null;
        // Drops any pending UPDATE_VIEW messages so that no redraw is attempted after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the video request opens the detail page; any other result
        // leaves the user on the list.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == WATCH_VIDEO_SUCCESS) {
                //观看视频成功
                showMakeMoneyDetail();
            }
        }
    }

    static class MainHandler extends Handler {

        /**
         * The weak reference lets the activity be collected even while messages are queued; once
         * it is gone, handleMessage ignores incoming messages.
         */
        WeakReference<MakeMoneyActivity> mActivityReference;

        MainHandler(MakeMoneyActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MakeMoneyActivity activity = mActivityReference.get();
            if (activity!=null) {
                super.handleMessage(msg);

                int what = msg.what;
                switch (what) {
                    case UPDATE_VIEW:
                        activity.updateView();
                }
            }
        }
    }

}
