/*
 * Plays a video full screen from a relative path given in the intent, prefixing it with a fixed
 * base URL and routing it through the application's HttpProxyCacheServer, and loads a bundled HTML
 * page into a WebView on the same screen. Five seconds after creation, and every five seconds
 * afterwards, MainHandler triggers playListening, which stores the current position in a
 * VideoPlaying record saved as JSON through BrowserSPUtil and then schedules the next tick.
 * Tapping the video toggles pause and play; while paused a lock icon and a 0–100 seek bar appear,
 * and releasing the bar seeks, resumes and hides it. onDestroy removes pending ticks before
 * releasing the player.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.data.VideoPlaying;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.view.SafeVideoView;

import java.lang.ref.WeakReference;

public class VideoFullScreenActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys read in initView for the title and the relative video path.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";
    /**
     * Message code for the periodic tick that saves playback progress.
     */
    private static final int PLAY_LISTENING = 5;
    private ImageView mIvBack;
    private ImageView mIvLock;
    private SeekBar mSeekBar;
    private SafeVideoView mVideoView;
    private WebView mWebView;
    private String mUrl;
    private String mTitle;
    private MainHandler mHandler = new MainHandler(this);
    /**
     * Filled in on the first save; later saves only update the current position, so title, path,
     * type and total duration are captured once.
     */
    private VideoPlaying mVideoPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_video_fullscreen);
        initView();
        initData();
        Log.e("VideoFullScreenActivity", "onCreate");
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // The fullscreen flag is applied only on API 23 and above, inside the same version
            // check as the status bar styling.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initView() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(TITLE);
        mUrl = intent.getStringExtra(URL);
        mIvBack = findViewById(R.id.iv_back);
        mIvLock = findViewById(R.id.iv_lock);
        mVideoView = findViewById(R.id.fullscreen_video_view);
        mSeekBar = findViewById(R.id.fullscreen_video_progress_bar);
        mWebView = findViewById(R.id.video_webview);
        mIvBack.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        String videoRealUrl = "http://cdn.browser-media.example/" + mUrl;
        HttpProxyCacheServer proxy = APPAplication.getProxy(this.getApplicationContext());
        // Playback goes through the proxy's URL for the full address, so the cache server sits
        // between the player and the remote file.
        mVideoView.setVideoPath(proxy.getProxyUrl(videoRealUrl));
        mVideoView.start();
        mWebView.loadUrl("file:///android_asset/webpage/fullscreenVideo.html");
    }

    private void initData() {
        handlePlayListening();
    }

    /**
     * Only the current position is divided by 1000: 12,345 ms is stored as 12, while the total
     * duration is stored as getDuration returns it.
     */
    private void saveVideoPlaying(int playingDuration) {
        if (mVideoPlaying == null) {
            mVideoPlaying = new VideoPlaying();
            mVideoPlaying.setChapterId(-1);
            mVideoPlaying.setTitle(mTitle);
            mVideoPlaying.setSourceUrl(mUrl);
            mVideoPlaying.setType(1);
            mVideoPlaying.setTotalDuration(mVideoView.getDuration());
            mVideoPlaying.setCurrentDuration(playingDuration/1000);
        } else {
            mVideoPlaying.setCurrentDuration(playingDuration/1000);
        }
        BrowserSPUtil.setVideoPlaying(getApplicationContext(), new Gson().toJson(mVideoPlaying));
    }

    /**
     * Each tick reschedules itself through playListening, forming a loop that only onDestroy's
     * removeCallbacksAndMessages ends.
     */
    private void handlePlayListening() {
        mHandler.sendEmptyMessageDelayed(PLAY_LISTENING, 5000);
    }

    private void playListening() {
        int playingDuration = mVideoView.getCurrentPosition();
        saveVideoPlaying(playingDuration);
        handlePlayListening();
    }

    /**
     * The seek bar becomes visible only through this pause branch, which also syncs it to the
     * current position; resuming hides both the lock icon and the bar.
     */
    private void switchVideo() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mIvLock.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
            mIvLock.setImageResource(R.drawable.ic_lock);
            updateSeekBarProgress();
        } else {
            mVideoView.start();
            mIvLock.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // Maps the 0–100 bar value back to milliseconds with the multiplication done first: 25
            // on a 200,000 ms video gives 25 × 200,000 / 100 = 50,000.
            int realPosition = progress * mVideoView.getDuration() / 100;
            Log.e("xxxx", "onStopTrackingTouch progress=" + progress + " duration=" + mVideoView.getDuration() + " position=" + realPosition);
            mVideoView.seekTo(realPosition); //根据滑动的位置改变当前播放时间
            mVideoView.start();
            mSeekBar.setVisibility(View.GONE); //隐藏进度条
        }
    };

    /**
     * Converts the position to a whole percentage with integer division: 50,000 ms of 200,000 ms
     * gives 25, and 50,999 ms still gives 25.
     */
    private void updateSeekBarProgress() {
        int position = mVideoView.getCurrentPosition(); //获取当前视频播放位置
        int maxTimeCount = mVideoView.getDuration();
        int progress = position * 100 / maxTimeCount; //计算当前的进度
        mSeekBar.setProgress(progress);
    }

    /**
     * Static with a weak reference so pending ticks do not keep the activity reachable; a tick
     * arriving after it has been collected is ignored.
     */
    static class MainHandler extends Handler {

        WeakReference<VideoFullScreenActivity> mActivityReference;

        MainHandler(VideoFullScreenActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoFullScreenActivity activity = mActivityReference.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case PLAY_LISTENING:
                        activity.playListening();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("VideoFullScreenActivity", "onDestroy");
        // Removing messages first stops any later tick from calling playListening after mVideoView
        // is set to null below.
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setOnCompletionListener(null);
            mVideoView.setOnPreparedListener(null);
            mVideoView.destroyDrawingCache();
            mVideoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fullscreen_video_view:
                switchVideo();
                break;
            default:
                break;
        }
    }
}
