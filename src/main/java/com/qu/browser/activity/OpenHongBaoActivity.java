/*
 * Shows a prize envelope screen. It reads a name and point amount from the Intent, pulses the open
 * button, and refreshes a native ad up to three times. Tapping open credits points directly for
 * VIP users; everyone else gets a reward video. The shared OnAdListener adds each ad click or
 * reward into mTotalJifen and sets mIsReward. When the video closes, it opens
 * ObtainHongBaoActivity with that total if anything was earned, then finishes. The back key is
 * swallowed, so the screen leaves only through the close icon, the ad close, or the result path.
 */
package com.qu.browser.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.base.common.utils.StatusBarUtil;
import com.qu.browser.R;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.Mp3Manager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.manager.ToastManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class OpenHongBaoActivity extends Activity implements View.OnClickListener {
    public static final String JIFEN = "jifen";
    public static final String HONGBAO_NAME = "hongbao_name";
    /**
     * Points credited for tapping the ad, and also the default reward when the Intent carries no
     * JIFEN extra.
     */
    private static final int CLICK_JIFEN = 250;
    private ImageView mIvClose;
    private ImageView mIvShine;
    private ImageView mIvOpen;
    private TextView mTvTitle;
    private TextView mTvHongBaoMessage;
    private String mHongBaoName;
    private int mJifen;
    /**
     * Running sum of the points granted through the ad during this screen; it starts at 0 and is
     * what the result screen displays.
     */
    private int mTotalJifen;
    /**
     * Set when an ad click or reward lands, and read and cleared in onClose to decide whether the
     * result screen opens.
     */
    private boolean mIsReward = false;
    private CardView mAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_open_hongbao);
        initWindow2();
        StatusBarUtil.setDarkMode(this);
        initData();
        initView();

        Mp3Manager.getInstance().playMp3(getApplicationContext(), R.raw.a4);
        loopLoadAd();
    }

    public void initWindow2() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            view.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 使用状态栏透明，
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mHongBaoName = intent.getStringExtra(HONGBAO_NAME);
        // A null or empty name falls back to a resource string, so the message line always has
        // text.
        if (TextUtils.isEmpty(mHongBaoName)) {
            mHongBaoName = getResources().getString(R.string.puzzle_hongbao_random);
        }

        // With no extra the reward is CLICK_JIFEN, i.e. 250 points.
        mJifen = intent.getIntExtra(JIFEN, CLICK_JIFEN);
        mIsReward = false;
    }

    private void initView() {
        mIvClose = findViewById(R.id.iv_open_hongbao_close);
        mIvClose.setOnClickListener(this);
        mIvShine = findViewById(R.id.iv_shine);

        mIvOpen = findViewById(R.id.iv_open_hongbao_open);
        mIvOpen.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_open_hongbao_title);
        mTvTitle.setText(getResources().getString(R.string.open_hongbao_title, getResources().getString(R.string.app_name)));

        mTvHongBaoMessage = findViewById(R.id.tv_open_hongbao_message);
        mTvHongBaoMessage.setText(getResources().getString(R.string.open_hongbao_message, mHongBaoName));


        //缩放动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The scale runs from 0.8 to 1.0 and back, repeating forever, which makes the open button
        // pulse continuously.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvOpen, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvOpen, "scaleY", 0.8f, 1.0f);
        scaleX.setDuration(400);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setDuration(400);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        // AnimatorSet.setDuration applies to every child, so each scale leg runs 500 ms rather
        // than the 400 ms set on the animators.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();

        mAdLayout = findViewById(R.id.rl_ad_layout);
        // VIP users get the ad area hidden; loopLoadAd's isShown check then skips every native ad
        // request.
        if(SPManager.getInstance().isVip(getApplicationContext())){
            mAdLayout.setVisibility(View.GONE);
        }
    }

    private void loopLoadAd(){
        // The interval emits at once and then every 10 s; take(3) limits it to the ticks at 0, 10
        // and 20 seconds.
        Observable.interval(0, 10000, TimeUnit.MILLISECONDS)
                // Run on a background thread
                .subscribeOn(Schedulers.io())
                // Be notified on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // isShown is false while the layout is GONE or the window is not visible,
                        // so no ad is placed then.
                        if(mAdLayout.isShown()){
                            AdManager.getInstance().showNativeAd(mAdLayout, 292, 140, null);
                        }
                    }
                });
    }

    private void openHongBao() {
        // The VIP path credits mJifen immediately and disables the button so further taps add
        // nothing; only the ad path feeds mTotalJifen and the result screen.
        if (SPManager.getInstance().isVip(getApplicationContext())) {
            AppManager.getInstance().addJifen(getApplicationContext(), mJifen);
            mIvOpen.setEnabled(false);
        }else {
            // Outcomes of the video arrive through onAdListener below.
            AdManager.getInstance().showRewardVideoAd(OpenHongBaoActivity.this, 0, 0, onAdListener);
        }
    }

    private void showObtainHongBao(){
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ObtainHongBaoActivity.class);
        // Passes the accumulated total rather than mJifen. For example, an ad click plus a reward
        // of 300 sends 250 + 300 = 550.
        intent.putExtra(ObtainHongBaoActivity.JIFEN, mTotalJifen);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open_hongbao_close:
                finish();
                break;

            case R.id.iv_open_hongbao_open:
                openHongBao();
                break;

            default:
                break;
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the down and up events of the back key, so the platform
        // never sees them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Ad callbacks for the reward video; onClick and onReward may both fire before onClose, and
     * each adds its own amount.
     */
    private OnAdListener onAdListener = new OnAdListener() {

        @Override
        public void onLoad() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onShow(int duration) {
            // Starts a repeating toast while the video plays; release() in onClick or onClose
            // stops it.
            ToastManager.getInstance().loopShow(getApplicationContext(), R.string.chengyu_get_times_more, 0, 5000, 10);
        }

        @Override
        public void onRender(View view) {
        }

        @Override
        public void onClick() {
            mIsReward = true;
            // A click is worth CLICK_JIFEN regardless of mJifen and is credited to the stored
            // balance at once.
            mTotalJifen += CLICK_JIFEN;
            Log.e("xxxx", "OpenHongBaoActivity onAdClick mJifen=" + CLICK_JIFEN);
            AppManager.getInstance().addJifen(getApplicationContext(), CLICK_JIFEN);
            ToastManager.getInstance().release();
        }

        @Override
        public void onReward() {
            mIsReward = true;
            // The reward amount is the one read from the Intent, credited both to the running
            // total and the stored balance.
            mTotalJifen += mJifen;
            Log.e("xxxx", "OpenHongBaoActivity onResult mJifen=" + mJifen);
            AppManager.getInstance().addJifen(getApplicationContext(), mJifen);
        }

        @Override
        public void onClose() {
            ToastManager.getInstance().release();
            //关闭激励视频广告后才弹出领取红包页面
            if (mIsReward) {
                showObtainHongBao();
                mIsReward = false;
            }
            // Finishes whether or not a reward was earned, so closing the video always leaves this
            // screen.
            finish();
        }

    };

    @Override
    protected void onDestroy() {
        // Frees both the native ad and the reward video held by AdManager.
        AdManager.getInstance().destroyNative();
        AdManager.getInstance().destroyRewardVideo();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

}
