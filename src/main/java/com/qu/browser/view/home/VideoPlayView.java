/*
 * Shows a small player card for the last saved video. Its state is read from preferences as
 * VideoPlaying JSON each time the card becomes visible or regains window focus, and is shown as
 * title, icon and "position / total" time. Playback goes through an HttpProxyCacheServer URL and
 * resumes at the saved second. While the video plays, a one-second handler loop stores the current
 * position back to preferences. Losing focus, closing the card or pausing saves the position and
 * stops the loop, and detaching releases the player and proxy. setActivity must be called before
 * the card is tapped, because the detail screen is launched from that Activity.
 */
package com.qu.browser.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.utils.LogUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.activity.MoneyVideoDetailActivity;
import com.qu.browser.data.VideoPlaying;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.view.SafeVideoView;
import com.umeng.UmengManager;

import java.lang.ref.WeakReference;

public class VideoPlayView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mVideoPlayLayout;
    private SafeVideoView mVideoView;
    private ImageView mIvIcon;
    private TextView mTvVideoName;
    private ImageView mIvPlaySwitch;
    private ImageView mIvClose;
    private TextView mTvVideoTime;

    private RelativeLayout mContainer;
    private VideoPlaying mVideoPlaying;
    private Activity mActivity;
    /**
     * The message code of the periodic position-save loop.
     */
    private static final int LOOP_VIDEO_PLAY = 1;
    /**
     * Set only through setClosed, which hideVideoLayout calls; the class itself never reads it,
     * and it is exposed through isClosed.
     */
    private boolean mIsClosed = false;

    private int animDuration = 600;

    /**
     * Holds this view weakly, so pending save ticks do not keep a detached view alive.
     */
    private MainHandler mHandler = new MainHandler(this);

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        mContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_video_playing, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mContainer, params);
        mIvClose = mContainer.findViewById(R.id.iv_close);
        mVideoPlayLayout = mContainer.findViewById(R.id.rl_video_play_layout);
        mVideoView = mContainer.findViewById(R.id.vv_videoview);
        mIvIcon = mContainer.findViewById(R.id.iv_video_icon);
        mTvVideoName = mContainer.findViewById(R.id.tv_video_name);
        mTvVideoTime = mContainer.findViewById(R.id.tv_video_time);
        mIvPlaySwitch = mContainer.findViewById(R.id.iv_video_play);

        mIvClose.setOnClickListener(this);
        mVideoPlayLayout.setOnClickListener(this);
        mIvPlaySwitch.setOnClickListener(this);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog or call a completion listener.
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparing can outlast the first tick, so the save loop is started again here.
                mHandler.removeMessages(LOOP_VIDEO_PLAY);
                handleSaveVideoPlaying();
            }
        });
    }

    private void updateView() {
        if(!TextUtils.isEmpty(mVideoPlaying.getTitle())) {
            mTvVideoName.setText(mVideoPlaying.getTitle());
        } else {
            mTvVideoName.setText(R.string.moushi_video_default);
        }

        mTvVideoTime.setText(getVideoTime());

        // Only types 0 and 1 have icons; any other type leaves whatever icon was set before.
        if(mVideoPlaying.getType() == 0) {
            mIvIcon.setImageResource(R.drawable.ic_moushi);
        } else if(mVideoPlaying.getType() == 1) {
            mIvIcon.setImageResource(R.drawable.ic_stock);
        }

    }


    private String getVideoTime() {
        // Durations are stored in whole seconds, as saveVideoPlaying divides the millisecond
        // position by 1000.
        String currentVideoTime = CommonUtils.duration2String(mVideoPlaying.getCurrentDuration());
        String totalVideoTime = CommonUtils.duration2String(mVideoPlaying.getTotalDuration());
        return getResources().getString(R.string.video_play_time_default, currentVideoTime, totalVideoTime);
    }

    /**
     * 关闭视频播放
     */
    public void hideVideoLayout() {
        // The position is saved before the card hides, because stopVideo saves while the video
        // still reports isPlaying.
        setClosed(true);
        stopVideo();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        animation.setDuration(animDuration);
        startAnimation(animation);
        setVisibility(View.GONE);
        UmengManager.getInstance().onEvent("home.video.playing.close", null);
    }

    private void loadData() {
        String videoPlaying = BrowserSPUtil.getVideoPlaying(getContext());
        // An empty or missing preference means no video has been saved, so the card hides itself.
        // Otherwise a fresh VideoPlaying object replaces the previous one each time this runs.
        if(!TextUtils.isEmpty(videoPlaying)) {
            mVideoPlaying = new Gson().fromJson(videoPlaying, VideoPlaying.class);
            updateView();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void switchPlayVideo() {
        if(mVideoView.isPlaying()) {
            stopVideo();
        } else {
            // Playback starts only when a source URL exists; the analytics event is sent either
            // way.
            if(!TextUtils.isEmpty(mVideoPlaying.getSourceUrl())) {
                startVideo();
            }
        }
        UmengManager.getInstance().onEvent("home.video.playing.play", null);
    }


    private void stopVideo() {
        // The order matters: saving must come before pause, because saveVideoPlaying stores only
        // while isPlaying is true. Saving also re-queues a tick, which is why the messages are
        // removed after.
        saveVideoPlaying();
        mIvPlaySwitch.setImageResource(R.drawable.ic_menu_video);
        mVideoView.pause();
        mHandler.removeMessages(LOOP_VIDEO_PLAY);
    }

    private void startVideo() {
        mIvPlaySwitch.setImageResource(R.drawable.ic_menu_video_pause);
        String url = mVideoPlaying.getSourceUrl();

        HttpProxyCacheServer proxy = APPAplication.getProxy(getContext());
        Log.e("VideoPlayView", "switchPlayVideo url=" + url);
        Log.e("VideoPlayView", "switchPlayVideo getProxyUrl=" + proxy.getProxyUrl(url));
        // canPause stays false until VideoView has prepared a source, so the path is set and the
        // seek is done only on the first start. For example, a saved position of 75 s seeks to
        // 75000 ms. A later start after a pause resumes in place.
        if(!mVideoView.canPause()) {
            mVideoView.setVideoPath(proxy.getProxyUrl(url));
            mVideoView.seekTo(mVideoPlaying.getCurrentDuration() * 1000);
        }
        mVideoView.start();
        // Starts the one-second save loop; onPrepared restarts it once preparation finishes.
        handleSaveVideoPlaying();
    }


    private void jumpToVideoDetail() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MoneyVideoDetailActivity.class);
        intent.putExtra("chapterId", mVideoPlaying.getChapterId());
        // Uses the Activity passed to setActivity; without that call, mActivity is null here.
        mActivity.startActivity(intent);
    }

    //保存正在播放的视频播放情况
    private void saveVideoPlaying() {
        LogUtils.v("VideoPlayView", "saveVideoPlaying");
        if(mVideoView != null && mVideoView.isPlaying()) {
            // Integer division truncates, so a position of 75400 ms is stored as 75 s.
            mVideoPlaying.setCurrentDuration(mVideoView.getCurrentPosition()/1000);
            BrowserSPUtil.setVideoPlaying(getContext(), new Gson().toJson(mVideoPlaying));
            mTvVideoTime.setText(getVideoTime());
            // Re-queues itself, so the save repeats every second for as long as the video keeps
            // playing.
            handleSaveVideoPlaying();
        } else {
            LogUtils.v("VideoPlayView", "saveVideoPlaying 视频当前不在播放，不存储");
        }
    }

    private void handleSaveVideoPlaying() {
        mHandler.sendEmptyMessageDelayed(LOOP_VIDEO_PLAY, 1000);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.v("VideoPlayView", "onVisibilityChanged visibility="+visibility);
        // Only becoming VISIBLE reloads; hiding does not stop playback here.
        if(visibility == VISIBLE) {
            loadData();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus, for example to a dialog or another Activity, pauses and saves.
        // Regaining it reloads the saved state but does not restart playback.
        if(!hasWindowFocus) {
            stopVideo();
        } else {
            loadData();
        }
        LogUtils.v("VideoPlayView", "onWindowFocusChanged hasWindowFocus="+hasWindowFocus);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Shuts down the proxy returned by the application for this context.
        APPAplication.getProxy(getContext()).shutdown();
        // Clears pending save ticks before the handler reference is dropped, so no tick runs after
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mVideoPlayLayout.removeAllViews();
        mVideoView.setMediaController(null);
        mVideoView.setOnErrorListener(null);
        mVideoView.stopPlayback();
        mVideoView.suspend();
        mVideoView = null;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_close:
                hideVideoLayout();
                break;
            case R.id.iv_video_play:
                switchPlayVideo();
                break;
            case R.id.rl_video_play_layout:
                jumpToVideoDetail();
                break;
        }
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    public void setClosed(boolean closed) {
        mIsClosed = closed;
    }

    static class MainHandler extends Handler {
        WeakReference<VideoPlayView> mActivityReference;

        MainHandler(VideoPlayView videoPlayView) {
            mActivityReference = new WeakReference<>(videoPlayView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive after the view has been collected are dropped.
            final VideoPlayView videoPlayView = mActivityReference.get();
            if(videoPlayView == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case LOOP_VIDEO_PLAY:
                    videoPlayView.saveVideoPlaying();
                    break;
            }
        }
    }

    public void setActivity(Activity activity) {
        mActivity =  new WeakReference<Activity>(activity).get();
    }
}
