/*
 * Shows a full-screen splash while it refreshes the local video config, then opens the next screen
 * exactly once. If no browser config is stored yet, the activity registers itself with
 * BrowserManager and also schedules a 2000 ms JUMP fallback; the config callback or the timer,
 * whichever comes first, calls jump(). jump() opens UseConfirmActivity when the user has not
 * agreed yet, otherwise HomeActivity. HomeActivity is opened for a result, and the splash finishes
 * once that result comes back.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.BrowserConfig;
import com.qu.browser.interfaces.OnBrowserConfigListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.MeiNvVideoManager;
import com.qu.browser.utils.BrowserSPUtil;

import java.lang.ref.WeakReference;

/**
 * 闪屏
 */
public class SplashActivity extends BaseActivity implements OnBrowserConfigListener {

    /**
     * Holds the activity only weakly, so a pending delayed JUMP does not keep a destroyed splash
     * alive; onDestroy clears its queue and drops it.
     */
    private SplashHandler mHandler = new SplashHandler(this);
    private final static int JUMP = 1;
    private final static int DELAY_FINISH = 2;
    private final static int INTENT_JUMP_HOME_ACTIVITY = 3;
    /**
     * Set on the first jump() call, so the fallback timer and the config callback together never
     * open two screens.
     */
    private boolean mJumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initWindow();

        refleshLocalVideo();

        // 获取浏览器配置
        if (TextUtils.isEmpty(BrowserSPUtil.getBrowserConfig(getApplicationContext()))) {
            // With no stored config, wait for BrowserManager to report success or failure; the
            // 2000 ms JUMP message moves the splash on even if no callback arrives.
            BrowserManager.getInstance().setBrowserConfigListener(this);
            mHandler.sendEmptyMessageDelayed(JUMP, 2000);
        } else {
            // A config is already stored, so there is nothing to wait for.
            jump();
        }
    }

    /**
     * Gives the splash a white status bar with light-status-bar styling on Android M and later,
     * hides the action bar, and on Android P and later lets content extend into the short-edge
     * display cutout.
     */
    private void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 隐藏标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // 适配刘海屏
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void refleshLocalVideo() {
        MeiNvVideoManager.getInstance().refleshLocalVideoConfig(getApplicationContext());
    }

    /**
     * Returns at once if the activity is finishing or has already jumped, so a late timer or
     * callback does nothing.
     */
    private void jump() {
        if (isFinishing() || mJumped) {
            return;
        }
        mJumped = true;
        boolean alreadyAgreed = BrowserSPUtil.getUserAgreed(getApplicationContext());

        // 弹出弹框
        if (!alreadyAgreed) {
            // A user who has not agreed sees the confirmation screen first; the splash finishes so
            // Back cannot return to it.
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), UseConfirmActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), HomeActivity.class);
        // The splash stays open under HomeActivity; onActivityResult finishes it only when
        // HomeActivity returns RESULT_OK with this request code.
        startActivityForResult(intent, INTENT_JUMP_HOME_ACTIVITY);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so BrowserManager stops calling back into this destroyed
        // activity, then drops every queued message.
        BrowserManager.getInstance().setBrowserConfigListener(null);
        mHandler.removeMessages(JUMP);
        mHandler.removeMessages(DELAY_FINISH);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == INTENT_JUMP_HOME_ACTIVITY) {
            finish();
        }
    }

    @Override
    public void onSuccess(BrowserConfig browserConfig) {
        // The callback may arrive off the main thread, so jump() is posted to the UI thread;
        // cancelling JUMP afterwards is harmless even if the timer already fired, because mJumped
        // stops a second jump.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                jump();
                mHandler.removeMessages(JUMP);
            }
        });
    }

    @Override
    public void onFailed() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                jump();
                mHandler.removeMessages(JUMP);
            }
        });
    }

    static class SplashHandler extends Handler {

        WeakReference<SplashActivity> mActivityReference;

        SplashHandler(SplashActivity splashActivity) {
            mActivityReference = new WeakReference<>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case JUMP:
                    activity.jump();
                    break;
                case DELAY_FINISH:
                    // Passing 0 for both animations finishes the splash with no exit transition.
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                    break;
            }
        }
    }
}
