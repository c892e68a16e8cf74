/*
 * Pause screen shown between puzzle levels. The title shows the level number from the Intent, a
 * shine image rotates, and a native ad is placed up to three times. Tapping continue returns
 * RESULT_OK to the caller and finishes. The back key is swallowed, so the caller regains control
 * only through that result.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ad.manager.AdManager;
import com.base.common.utils.StatusBarUtil;
import com.qu.browser.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PauseChengYuActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key for the level number shown in the title; 0 when absent.
     */
    public static final String LEVEL_TO_HONGBAO = "level_to_hongbao";
    private ImageView mIvShine;
    private TextView mTvTitle;
    private TextView mTvContinue;
    private TextView mTvAdStart;
    private CardView mAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_pause_chengyu);
        initWindow2();
        StatusBarUtil.setDarkMode(this);

        initView();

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

    private void initView() {
        mIvShine = findViewById(R.id.iv_shine);
        mTvTitle = findViewById(R.id.tv_pause_chengyu_title);
        mTvContinue = findViewById(R.id.tv_continue);
        mTvAdStart = findViewById(R.id.tv_ad_start);
        mTvContinue.setOnClickListener(this);
        mTvAdStart.setOnClickListener(this);

        // Loads the rotation defined in R.anim.rotate_anim_shine and runs it on the shine image.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anim_shine);
        mIvShine.startAnimation(animation);

        mAdLayout = findViewById(R.id.rl_ad_layout);

        Intent intent = getIntent();
        int level = intent.getIntExtra(LEVEL_TO_HONGBAO, 0);
        // The level is passed as a format argument to the title string.
        mTvTitle.setText(getResources().getString(R.string.pause_chengyu_title, level));
    }


    private void loopLoadAd(){
        // Emits at 0, 10 and 20 seconds (three ticks); unlike OpenHongBaoActivity, it requests the
        // native ad on every tick without checking visibility.
        Observable.interval(0, 10000, TimeUnit.MILLISECONDS)
                // Run on a background thread
                .subscribeOn(Schedulers.io())
                // Be notified on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        AdManager.getInstance().showNativeAd(mAdLayout, 300, 144, null);
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue:
                Intent intent = new Intent();
                // The returned Intent carries no extras; the caller only tests for RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the back key entirely, so the screen cannot be dismissed that
        // way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad placed by loopLoadAd.
        AdManager.getInstance().destroyNative();
        super.onDestroy();
    }
}
