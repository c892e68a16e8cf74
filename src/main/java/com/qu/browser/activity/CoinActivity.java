/*
 * Shows a reward screen that credits points. initData reads the type and amounts from the
 * launching Intent. When no amount is given, it picks one for the type. Tapping the open button
 * does one of two things. VIP users are credited at once. Everyone else gets a reward video, and
 * onAdListener credits points on reward or click. When the video closes, the listener may launch
 * ObtainHongBaoActivity with the total, then always returns RESULT_OK and finishes. Meanwhile a
 * native ad is reloaded up to three times while its container is visible. The back key is
 * swallowed, so the close icon and the ad's close are the only exits.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.StatusBarUtil;
import com.qu.browser.R;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.Mp3Manager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.manager.ToastManager;
import com.qu.browser.utils.BrowserSPHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CoinActivity extends Activity implements View.OnClickListener {

    public static final String HONGBAO_TYPE = "hongbao_type";
    public static final String COIN = "coin";
    public static final String JIFEN = "jifen";
    public static final int HONGBAO_RANDOM = 1;//积分
    public static final int HONGBAO_LIMIT_TIME = 2;//限时
    public static final int HONGBAO_SURPRISED = 3;//惊喜
    public static final int HONGBAO_ACHIEVEMENT = 4;//成就
    public static final int HONGBAO_ACHIEVEMENT_3000 = 7;//3000积分
    public static final int HONGBAO_FREE_COIN = 5;//免费积分
    public static final int HONGBAO_BAOXIANG = 6;//宝箱积分

    private static final int CLICK_JIFEN = 255;

    private ImageView mIvClose;
    private TextView mTvOpen;
    private CardView mAdLayout;
    private LinearLayout mLlOpenButton;
    private TextView mTvHongBaoMessage;
    private int mCoin;
    private int mHongBaoType;
    private boolean mIsReward = false;
    private int mObtainedCoin;
    private int mTotalJifen;
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
        initWindow2();
        StatusBarUtil.setDarkMode(this);
        initData();
        initView();
        Mp3Manager.getInstance().playMp3(this, R.raw.a4);
        loopLoadAd();
    }

    /**
     * On Lollipop and later, content is laid out under a fully transparent status bar. On KitKat,
     * the translucent-status flag is used instead. Older versions keep the default.
     */
    public void initWindow2() {
        //透明状态栏
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏的透明，根据状态背景颜色自定义颜色，该属性只有5.0之后可用，否则还是设置WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            // The two layout flags let the view extend beneath the bar while insets stay stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The defaults are HONGBAO_RANDOM for the type, 30 for COIN and 0 for JIFEN.
        mHongBaoType = intent.getIntExtra(HONGBAO_TYPE, HONGBAO_RANDOM);
        mObtainedCoin = intent.getIntExtra(COIN, 30);
        mCoin = intent.getIntExtra(JIFEN, 0);
        // A JIFEN of 0, whether missing or passed explicitly, triggers a per-type amount. For
        // example, if CommonUtils.getRandom(300) returns 250 for HONGBAO_RANDOM, mCoin becomes
        // 350. A type outside the listed constants leaves mCoin at 0.
        if (mCoin == 0) {
            if (mHongBaoType == HONGBAO_RANDOM) {
                mCoin = 100 + CommonUtils.getRandom(300);
            } else if (mHongBaoType == HONGBAO_LIMIT_TIME) {
                mCoin = 500 + CommonUtils.getRandom(500);
            } else if (mHongBaoType == HONGBAO_SURPRISED) {
                mCoin = 100 + CommonUtils.getRandom(500);
            } else if (mHongBaoType == HONGBAO_ACHIEVEMENT) {
                mCoin = 500 + CommonUtils.getRandom(1000);
            } else if (mHongBaoType == HONGBAO_ACHIEVEMENT_3000) {
                mCoin = 500 + CommonUtils.getRandom(1000);
            } else if (mHongBaoType == HONGBAO_FREE_COIN) {
                // HONGBAO_FREE_COIN is the only type with a fixed amount rather than a random one.
                mCoin = 600;
            } else if (mHongBaoType == HONGBAO_BAOXIANG) {
                mCoin = 300 + CommonUtils.getRandom(200);
            }
        }
        mIsReward = false;
    }

    private void initView() {
        mIvClose = findViewById(R.id.iv_open_hongbao_close);
        mIvClose.setOnClickListener(this);
        mTvOpen = findViewById(R.id.tv_open_hongbao);
        mLlOpenButton = findViewById(R.id.ll_open_hongbao);
        mLlOpenButton.setOnClickListener(this);
        mTvHongBaoMessage = findViewById(R.id.tv_open_hongbao_message);
        mAdLayout = findViewById(R.id.rl_ad_layout);
        // Only these two types show mObtainedCoin in the message, with mCoin on the button. All
        // other types show mCoin in both places.
        if (mHongBaoType == HONGBAO_BAOXIANG || mHongBaoType == HONGBAO_FREE_COIN) {
            mTvHongBaoMessage.setText(getResources().getString(R.string.open_hongbao_coin_message_2, mObtainedCoin));
            mTvOpen.setText(getResources().getString(R.string.watch_video_reget_coin_2, mCoin));
        } else {
            mTvHongBaoMessage.setText(getResources().getString(R.string.open_hongbao_coin_message, mCoin));
            mTvOpen.setText(getResources().getString(R.string.watch_video_reget_coin, mCoin));
        }
        // Hiding the container also stops native ads for VIP users, because loopLoadAd checks
        // isShown before every load.
        if (SPManager.getInstance().isVip(getApplicationContext())) {
            mAdLayout.setVisibility(View.GONE);
        }
    }

    private void loopLoadAd() {
        // interval(0, 10000) fires at once and then every 10 seconds. take(3) caps this at the 0
        // s, 10 s and 20 s ticks. observeOn(mainThread) is needed because the consumer touches
        // views. The subscription is disposed in onDestroy.
        mDisposable = Observable.interval(0, 10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // isShown is false when the container is GONE or the window is not
                        // visible, so no load is attempted in those cases.
                        if (mAdLayout.isShown()) {
                            AdManager.getInstance().showNativeAd(mAdLayout, 292, 140, null);
                        }
                    }
                });
    }

    private OnAdListener onAdListener = new OnAdListener() {
        @Override
        public void onLoad() {
        }

        @Override
        public void onRender(View adView) {

        }

        @Override
        public void onShow(int adtype) {
            // Starts a repeating toast while the video plays. onClick and onClose release it
            // again.
            ToastManager.getInstance().loopShow(getApplicationContext(), R.string.chengyu_get_times_more, 0, 5 * 1000, 10);
        }

        @Override
        public void onError() {

        }

        @Override
        public void onClose() {
            // mIsReward is set by onReward or onClick. When it is set, the accumulated mTotalJifen
            // is shown through ObtainHongBaoActivity. Either way the caller gets RESULT_OK with
            // its own Intent and the screen closes.
            ToastManager.getInstance().release();
            if (mIsReward) {
                showObtainHongBao();
                mIsReward = false;
            }
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }

        @Override
        public void onReward() {
            mIsReward = true;
            int coinCnt = 0;
            // mTotalJifen sums every credit made through this listener. For example, a reward of
            // 350 followed by an ad click of CLICK_JIFEN (255) gives 605, which showObtainHongBao
            // passes on.
            mTotalJifen += mCoin;
            coinCnt = mCoin;
            Log.e("xxxx", "OpenHongBaoActivity onResult mJifen=" + coinCnt);
            AppManager.getInstance().addJifen(getApplicationContext(), coinCnt);
            // Only HONGBAO_ACHIEVEMENT records saveStepHongBao. HONGBAO_ACHIEVEMENT_3000 is
            // credited without it.
            if (mHongBaoType == HONGBAO_ACHIEVEMENT) {
                BrowserSPHelper.saveStepHongBao(getApplicationContext());
            }
        }

        @Override
        public void onClick() {
            // A click on the ad counts as a reward too, so closing the video afterwards still
            // shows the obtained screen.
            mIsReward = true;
            int coinCnt = CLICK_JIFEN;
            mTotalJifen += coinCnt;
            Log.e("xxxx", "OpenHongBaoActivity onAdClick mJifen=" + coinCnt);
            AppManager.getInstance().addJifen(getApplicationContext(), coinCnt);
            ToastManager.getInstance().release();
        }
    };

    /**
     * On the VIP path, points are credited directly and the button is disabled, so a second tap
     * cannot credit again. mTotalJifen is not changed, and the screen stays open. On the other
     * path, all crediting happens in onAdListener.
     */
    private void openHongBao() {
        if (SPManager.getInstance().isVip(getApplicationContext())) {
            int coinCnt = mCoin;
            mLlOpenButton.setEnabled(false);
            AppManager.getInstance().addJifen(getApplicationContext(), coinCnt);
        } else {
            AdManager.getInstance().showRewardVideoAd(CoinActivity.this, 0, 0, onAdListener);
        }
    }

    private void showObtainHongBao() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ObtainHongBaoActivity.class);
        // The value is sent under the JIFEN key, the same key this screen reads its own amount
        // from.
        intent.putExtra(JIFEN, mTotalJifen);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_hongbao_close:
                // Hands the original launching Intent back as the result data, so the caller
                // receives its own extras unchanged.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            case R.id.ll_open_hongbao:
                openHongBao();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consuming both the down and up events of the back key keeps the screen from being
            // dismissed that way.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the interval here keeps a pending tick from loading an ad into the views of a
        // destroyed activity.
        AdManager.getInstance().destroyNative();
        AdManager.getInstance().destroyRewardVideo();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation for every finish path, including the ones in the ad listener.
        overridePendingTransition(0, 0);
    }
}
