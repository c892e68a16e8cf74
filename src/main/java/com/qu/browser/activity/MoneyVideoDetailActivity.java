/*
 * Plays one paid video, picked by chapter id from a cached JSON list, and lets a user who has not
 * bought it watch only a limited free stretch before pausing it behind a purchase panel. initView
 * finds the entry and starts playback, initData picks the free or paid state, and updateView sets
 * the promo labels. A single MainHandler drives every timed and cross-thread step: a 3-second loop
 * saves playback progress, another 3-second loop checks the free limit, and a random-interval loop
 * shows a banner. Login, phone binding and payment results come back through onResume,
 * onActivityResult, network callbacks and dialog listeners, and each ends by refreshing the views.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.manager.AdManager;
import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oauth.lib.WxOauthManager;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.adapter.MoushiDetailAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.Moushi;
import com.qu.browser.data.User;
import com.qu.browser.data.VideoPlaying;
import com.qu.browser.interfaces.OnJifenPayListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.OtherPayingManager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.view.SafeVideoView;
import com.qu.browser.widget.dialog.PayJifenDialog;
import com.qu.browser.widget.dialog.PayMoneyDialog;
import com.qu.browser.widget.dialog.PaySuccessDialog;
import com.umeng.UmengManager;
import com.umeng.interfaces.OnUMVerifyTokenGetListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Takes clicks from its own views through onClick and clicks on recommended items through
 * onItemClick. Both listeners are registered in initView.
 */
public class MoneyVideoDetailActivity extends BaseActivity implements MoushiDetailAdapter.OnRecycleItemClickListener, View.OnClickListener {
    /**
     * Intent extra key for the chapter to play. initView reads it with a default of 0, and
     * onItemClick sets it when relaunching this activity for another chapter.
     */
    public static final String CHAPTER_ID = "chapterId";
    /**
     * The private constants are the message codes that MainHandler switches on. INTENT_UPDATE_USER
     * has the same value, 1, as the login request code that readyToPay passes as a literal and
     * onActivityResult checks.
     */
    private static final int CHECK_FREE_END = 3;
    private static final int CHECK_USER_AFTER_WX_LOGIN = 2;
    public static final int INTENT_UPDATE_USER = 1;
    private static final int LOOP_ANIM = 4;
    private static final int PLAY_LISTENING = 5;
    private static final int UPDATE_LOGIN_SUCCESS = 7;
    private static final int UPDATE_VIEW = 6;
    private CardView mAdLayout;
    /**
     * Chapter id from the intent, used to find mMoushi and as the favorites key.
     */
    private int mChapterId;
    private ImageView mImageViewBack;
    /**
     * Set to true only by buyVideo once the free stretch runs out, and never reset here. While it
     * is set and the video is not bought, switchVideo ignores taps on the video.
     */
    private boolean mIsFreeEnd;
    private ImageView mIvFavorite;
    /**
     * Config entry whose chapter id matches mChapterId. If several entries match, the last one in
     * the list wins.
     */
    private Moushi mMoushi;
    private MoushiDetailAdapter mMoushiDetailAdapter;
    private PayJifenDialog mPayJifenDialog;
    private PayMoneyDialog mPayMoneyDialog;
    private Animation mPayingAnimation;
    private RelativeLayout mRLTry3MinuteVipLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlBuyLayout;
    private SeekBar mSeekBar;
    private TextView mTvJifenBuy;
    private TextView mTvOpenVip;
    private TextView mTvOpenVipDes;
    private TextView mTvOtherPaying;
    private TextView mTvTrySubTitle;
    private TextView mTvTryTitle;
    private TextView mTvVideoDate;
    private TextView mTvVideoEveryBuy;
    private TextView mTvVideoShowTimes;
    private TextView mTvVideoSubTitle;
    private TextView mTvVideoTitle;
    private TextView mTvVideoVipBuy;

    /**
     * Progress record saved to preferences. saveVideoPlaying builds it on first use and then only
     * updates its current position.
     */
    private VideoPlaying mVideoPlaying;
    private ImageView mVideoSwitcher;
    private SafeVideoView mVideoView;

    /**
     * The handler keeps only a weak reference to this activity, so pending delayed messages do not
     * keep a closed activity alive.
     */
    private MainHandler mHandler = new MainHandler(this);
    /**
     * Set on the points dialog in showPayJifenDialog. On callback it shows a toast formatted from
     * a string resource with the argument 300, then calls updatePayed to hide the paywall and
     * resume playback.
     */
    private OnJifenPayListener onJifenPayListener = new OnJifenPayListener() {
        @Override
        public void onResult(boolean result) {
            String tips = getResources().getString(R.string.open_hongbao_coin_message_2, 300);
            Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_LONG).show();
            updatePayed();
        }
    };

    /**
     * Only the stop-tracking callback acts. The user picks a spot while paused, and letting go of
     * the thumb seeks there and resumes playback.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek bar works in percent, from 0 to 100. For example, progress 40 of a 600000
            // ms video gives position 240000 ms.
            int progress = seekBar.getProgress();
            int duration = mVideoView.getDuration();
            int position = duration * progress / 100;
            Log.e("xxxx", "onStopTrackingTouch progress=" + progress + " duration=" + mVideoView.getDuration() + " position=" + position);
            // A user who has not bought the video cannot seek past 180000 ms, which is three
            // minutes. A request for 240000 ms lands at 180000 instead.
            if(isVideoBuyed()) {
                mVideoView.seekTo(position);
                Log.e("xxxx", "onStopTrackingTouch  1");
            } else {
                if(position < 3 * 60 * 1000) {
                    mVideoView.seekTo(position);
                    Log.e("xxxx", "onStopTrackingTouch  2");
                }else {
                    mVideoView.seekTo(3 * 60 * 1000);
                    Log.e("xxxx", "onStopTrackingTouch  3");
                }
            }
            // Resumes playback and hides the play button and seek bar, the same as the play branch
            // of switchVideo.
            mVideoView.start();
            mVideoSwitcher.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
        }
    };


    /**
     * Receives the result of the phone verification that readyToPay and checkUserAfterWxLogin
     * start through UmengManager.startVerify.
     */
    private OnUMVerifyTokenGetListener onUMVerifyTokenGetListener = new OnUMVerifyTokenGetListener() {
        @Override
        public void onResultSuccess(String verifyId, String token) {
            Log.e("xxxx", "MoneyVideoDetailActivity onResultSuccess verifyId=" + verifyId);
            // The verify token can be sent only together with a unionid from stored Wx user info.
            // If there is none, or it has no unionid, nothing happens.
            String wxUserInfoInfoStr = BrowserSPUtil.getWxUserInfo(getApplicationContext());
            Log.e("xxxx", "MoneyVideoDetailActivity onResultSuccess WxUserInfo=" + wxUserInfoInfoStr);
            if(!TextUtils.isEmpty(wxUserInfoInfoStr)) {
                WxUserInfo wxUserInfo = new Gson().fromJson(wxUserInfoInfoStr, WxUserInfo.class);
                if(wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    umVerify(verifyId, token, wxUserInfo.getUnionid());
                }
            }
        }
        @Override
        public void onSwitchLogin() {
            Log.e("xxxx", "MoneyVideoDetailActivity onSwitchLogin");
            // 登录
            String wxUserInfoInfoStr = BrowserSPUtil.getWxUserInfo(getApplicationContext());
            if (!TextUtils.isEmpty(wxUserInfoInfoStr)) {
                WxUserInfo wxUserInfo = new Gson().fromJson(wxUserInfoInfoStr, WxUserInfo.class);
                if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), BindPhoneActivity.class);
                    intent.putExtra("unionid", wxUserInfo.getUnionid());
                    startActivity(intent);
                    return;
                }
            }
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Order matters: initView fills mMoushi and the view fields, and initData and updateView both
     * read them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception thrown during setup is caught and dropped here, so the activity stays open
        // with whatever state was set before it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_money_video_detail);
            initWindow();
            initView();
            initData();
            updateView();
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the base context so that a request for the audio service returns the application-level
     * service. This keeps the audio manager used by video playback from holding a reference to
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(context);
    }

    /**
     * Status bar colour and dark icons are set only on API 23 and above, where light status bar
     * icons are supported.
     */
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置statusBar颜色，并使用深色状态栏图标
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        // 获取传递过来的 chapterId
        Intent intent = getIntent();
        // A missing extra gives 0. Then no entry is found unless the config holds chapter id 0.
        mChapterId = intent.getIntExtra(CHAPTER_ID, 0);

        mImageViewBack = findViewById(R.id.iv_back);
        mRLTry3MinuteVipLayout = findViewById(R.id.rl_try_3_minute_vip);
        mTvOpenVipDes = findViewById(R.id.tv_open_vip_des);
        mTvOpenVip = findViewById(R.id.tv_open_vip);
        mRlBuyLayout = findViewById(R.id.try_buy_layout);
        mVideoView = findViewById(R.id.money_video_view);
        mVideoSwitcher = findViewById(R.id.iv_video_button);
        mSeekBar = findViewById(R.id.pb_video_progress_bar);
        mRecyclerView = findViewById(R.id.rv_moushi_detail_List);
        mImageViewBack.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        mTvVideoTitle = findViewById(R.id.tv_moushi_title);
        mTvVideoSubTitle =  findViewById(R.id.tv_moushi_sub_title);

        mTvVideoShowTimes = findViewById(R.id.tv_moushi_show_times);
        mTvVideoDate = findViewById(R.id.tv_moushi_date);
        mIvFavorite = findViewById(R.id.iv_favorite);
        mIvFavorite.setOnClickListener(this);

        mTvOtherPaying = findViewById(R.id.tv_other_paying);

        mTvTryTitle = findViewById(R.id.tv_try_title);
        mTvTrySubTitle =  findViewById(R.id.tv_try_sub_title);
        mTvVideoVipBuy= findViewById(R.id.tv_try_video_vip_buy);
        mTvVideoEveryBuy =  findViewById(R.id.tv_try_every_buy);
        mTvJifenBuy =  findViewById(R.id.tv_try_jifen_buy);
        mTvVideoVipBuy.setOnClickListener(this);
        mTvVideoEveryBuy.setOnClickListener(this);
        mTvJifenBuy.setOnClickListener(this);

        mRLTry3MinuteVipLayout.setOnClickListener(this);

        // 初始化广告
        mAdLayout = findViewById(R.id.rl_ad_layout);
        // The native ad is loaded only for users who are not VIP; for VIP users the ad container
        // is hidden.
        if(SPManager.getInstance().isVip(getApplicationContext())) {
            mAdLayout.setVisibility(View.GONE);
        } else {
            AdManager.getInstance().showNativeAd(mAdLayout, 312, 150, null);
        }

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable_vertical = ContextCompat.getDrawable(getApplicationContext(), R.drawable.recyclelist_divider);;
        dividerItemDecoration.setDrawable(drawable_vertical);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // 初始化 视频
        String json = BrowserSPUtil.getMoushiConfig(getApplicationContext());
        List<Moushi> moushiList = new Gson().fromJson(json, new TypeToken<List<Moushi>>() {}.getType());
        if(moushiList != null && moushiList.size() > 0) {
            for(Moushi moushi: moushiList) {
                if(moushi.getChapterId() == mChapterId) {
                    mMoushi = moushi;
                }
            }
            // Playback starts at once, and playListening starts the 3-second loop that saves
            // progress.
            if(mMoushi != null) {
                mVideoView.setVideoPath(mMoushi.getSourceUrl());
                mVideoView.start();
                playListening();

                if(TextUtils.isEmpty(mMoushi.getTitle())) {
                    mTvVideoTitle.setVisibility(View.GONE);
                } else {
                    mTvVideoTitle.setText(mMoushi.getTitle());
                }
                if(TextUtils.isEmpty(mMoushi.getChapterName())) {
                    mTvVideoSubTitle.setVisibility(View.GONE);
                } else {
                    mTvVideoSubTitle.setText(mMoushi.getChapterName());
                }
                // The play count is divided by 10000.0f before formatting. For example, 25000 is
                // passed as 2.5.
                mTvVideoShowTimes.setText(getResources().getString(R.string.moushi_video_play_times, mMoushi.getShowTimes() / 10000.0f));
                mTvVideoDate.setText(CommonUtils.getDateFromTime(mMoushi.getShowDateTime()));
            } else {
                // finish() only schedules the close. onCreate still goes on to run initData and
                // updateView after this return.
                Toast.makeText(getApplicationContext(), R.string.moushi_video_down, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.moushi_video_none, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 初始化 推荐，刷新更多
        List<Moushi> list = new ArrayList<>();
        List<Integer> indexs = new ArrayList<>();
        for(int i = 0; i < moushiList.size(); i ++) {
            int randomIndex = CommonUtils.getRandom(moushiList.size() - 1) ;
            if(randomIndex > 0 && mChapterId != moushiList.get(randomIndex).getChapterId() && !indexs.contains(randomIndex)){
                indexs.add(randomIndex);
                list.add(moushiList.get(randomIndex));
                if(list.size() >= 6){
                    break;
                }
            }
        }
        // The adapter is given the list built above, and clicks on its items come back through
        // onItemClick.
        mMoushiDetailAdapter = new MoushiDetailAdapter(getApplicationContext(), list);
        mRecyclerView.setAdapter(mMoushiDetailAdapter);
        mMoushiDetailAdapter.setRecycleListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Picks one of three states. In the trial window the VIP banner is shown. A bought video gets
     * no banner. Otherwise the free-limit check and the banner loop start. The trial check comes
     * first because isVideoBuyed is also true during the trial.
     */
    private void initData() {
        mRlBuyLayout.setVisibility(View.GONE);
        if(isVipFreeTime()) {
            mRLTry3MinuteVipLayout.setVisibility(View.VISIBLE);
        } else if(isVideoBuyed()) {
            mRLTry3MinuteVipLayout.setVisibility(View.GONE);
        } else {
            // 免费观看中
            handleCheckFreeEnd();
            // 随机动态属性显示
            handleLoopOthersPayAnim();
        }

        // The favorite icon starts selected if this chapter is already in the stored favorites
        // list.
        List<Integer> chapterIds = BrowserSPHelper.getVideoFavorites(getApplicationContext());
        mIvFavorite.setSelected(chapterIds.contains(mChapterId));

        // 记录历史
        if(mMoushi != null) {
            BrowserSPHelper.addMoushiVideoHistory(getApplicationContext(), mMoushi.getChapterId(), System.currentTimeMillis());
        }
    }
    /**
     * Saves only at position 0 or while the video is playing, so a paused video does not keep
     * rewriting its record. Positions are stored in whole seconds; for example, 125400 ms is
     * stored as 125. mMoushi must be set, which playListening guarantees because it is started
     * only after mMoushi is found.
     */
    private void saveVideoPlaying(int currentPosition) {
        if(mVideoView != null && (currentPosition == 0 || mVideoView.isPlaying())) {
            if(mVideoPlaying == null) {
                mVideoPlaying = new VideoPlaying();
                mVideoPlaying.setChapterId(mMoushi.getChapterId());
                mVideoPlaying.setTitle(mMoushi.getTitle());
                mVideoPlaying.setSourceUrl(mMoushi.getSourceUrl());
                mVideoPlaying.setType(0);
                mVideoPlaying.setTotalDuration(mMoushi.getSourceDuration());
                mVideoPlaying.setCurrentDuration(currentPosition / 1000);
            } else {
                mVideoPlaying.setCurrentDuration(currentPosition / 1000);
            }
            BrowserSPUtil.setVideoPlaying(getApplicationContext(), new Gson().toJson(mVideoPlaying));
        }
    }

    /**
     * Sets the banner text for a logged-out user, for a user in the trial window, or for a user
     * who has not bought the video. When the video was bought outside the trial, none of these
     * branches runs and the labels keep their current text.
     */
    private void updateView() {
        if(BrowserManager.getInstance().isLogin(this) == false) {
            mTvOpenVipDes.setText(R.string.try_3_login_vip);
            mTvOpenVipDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.moushi_try_3_login_vip));
            mTvOpenVip.setText(R.string.open_login_vip);
            mIvFavorite.setVisibility(View.GONE);
        } else if(isVipFreeTime()) {
            mTvOpenVipDes.setText(getResources().getString(R.string.try_3_vip_free, getFreeVipDate()));
            mTvOpenVipDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.moushi_try_3_vip));
            mTvOpenVip.setText(R.string.open_vip);
            mIvFavorite.setVisibility(View.VISIBLE);
        } else if(isVideoBuyed() == false) {
            mTvOpenVipDes.setText(R.string.try_3_vip);
            mTvOpenVipDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.moushi_try_3_vip));
            mTvOpenVip.setText(R.string.open_vip);
            mIvFavorite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after any successful payment. It hides both paywall layouts and the pause controls,
     * then resumes playback.
     */
    private void updatePayed(){
        mRlBuyLayout.setVisibility(View.GONE);
        mRLTry3MinuteVipLayout.setVisibility(View.GONE);
        mVideoSwitcher.setVisibility(View.GONE);
        mSeekBar.setVisibility(View.GONE);
        mVideoView.start();
    }

    /**
     * Shared ending for the login and phone-binding flows: refresh the labels, resume playback and
     * confirm with a toast.
     */
    private void updateLoginSuccess() {
        updateView();
        mVideoView.start();
        Toast.makeText(getApplicationContext(), R.string.register_bind_success_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The message helpers below post to mHandler. CHECK_FREE_END and PLAY_LISTENING repeat every
     * 3000 ms, and each handler target posts its next run.
     */
    private void handleCheckFreeEnd() {
        mHandler.sendEmptyMessageDelayed(CHECK_FREE_END, 3000);
    }

    private void handlePlayListening() {
        mHandler.sendEmptyMessageDelayed(PLAY_LISTENING, 3000);
    }

    /**
     * The banner interval is a random number of seconds from OtherPayingManager, converted to
     * milliseconds.
     */
    private void handleLoopOthersPayAnim() {
        int randomTime = OtherPayingManager.getInstance().getRandomSeperateTime();
        mHandler.sendEmptyMessageDelayed(LOOP_ANIM, randomTime * 1000);
    }

    /**
     * Posted from the network callback so that the follow-up checks and view updates run on the
     * handler's thread, not inside the callback.
     */
    private void handleCheckUserAfterWxLogin() {
        mHandler.sendEmptyMessage(CHECK_USER_AFTER_WX_LOGIN);
    }

    private void handleUpdateView() {
        mHandler.sendEmptyMessage(UPDATE_VIEW);
    }

    private void handleUpdateLoginSuccess() {
        mHandler.sendEmptyMessage(UPDATE_LOGIN_SUCCESS);
    }

    /**
     * Sends each message code to its activity method. If the activity has already been collected,
     * the message is dropped.
     */
    static class MainHandler extends Handler {
        WeakReference<MoneyVideoDetailActivity> mActivityReference;

        MainHandler(MoneyVideoDetailActivity activity) {
            mActivityReference= new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MoneyVideoDetailActivity activity = mActivityReference.get();
            if(activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CHECK_FREE_END:
                        activity.checkFreeEnd();
                        break;
                    case LOOP_ANIM:
                        activity.startPayingAnim();
                        break;
                    case PLAY_LISTENING:
                        activity.playListening();
                        break;
                    case CHECK_USER_AFTER_WX_LOGIN:
                        activity.checkUserAfterWxLogin();
                        break;
                    case UPDATE_VIEW:
                        activity.updateView();
                        break;
                    case UPDATE_LOGIN_SUCCESS:
                        activity.updateLoginSuccess();
                        break;
                }
            }
        }
    }

    /**
     * The free limit is half the video for sources shorter than 180 seconds, and 180000 ms
     * otherwise. For example, a 120-second source gives a 60000 ms limit, so an unbought video at
     * 61000 ms calls buyVideo. Once buyVideo runs, no further check is scheduled. Until then, and
     * for a bought video, the check repeats every 3 seconds.
     */
    private void checkFreeEnd() {
        int currentPosition = mVideoView.getCurrentPosition();
        int secodeDuration = mMoushi.getSourceDuration();
        if(secodeDuration < 3 * 60){
            if(currentPosition > secodeDuration * 1000 / 2 && !isVideoBuyed()) {
                buyVideo();
            } else {
                handleCheckFreeEnd();
            }
        } else {
            if(currentPosition > 3 * 60 * 1000 && !isVideoBuyed()) {
                buyVideo();
            } else {
                handleCheckFreeEnd();
            }
        }
    }

    /**
     * Saves progress and schedules itself again, so the loop runs until onDestroy clears the
     * handler.
     */
    private void playListening() {
        saveVideoPlaying(mVideoView.getCurrentPosition());
        handlePlayListening();
    }

    /**
     * The pause happens before the purchase panel is shown. mIsFreeEnd then keeps switchVideo from
     * resuming playback.
     */
    private void buyVideo() {
        mIsFreeEnd = true;
        mVideoView.pause();
        showBuyView();
    }

    /**
     * A logged-out user sees only a login button. A logged-in user who has not bought the video
     * sees all three purchase options. In any other case the panel is shown with the text it
     * already has.
     */
    private void showBuyView() {
        mRlBuyLayout.setVisibility(View.VISIBLE);
        if(BrowserManager.getInstance().isLogin(this) == false) {
            mTvTryTitle.setText(R.string.try_stop_login_title);
            mTvTrySubTitle.setText(R.string.try_stop_login_sub_title);
            mTvVideoVipBuy.setText(R.string.open_login_vip);
            mTvVideoEveryBuy.setVisibility(View.GONE);
            mTvJifenBuy.setVisibility(View.GONE);
        } else if(isVideoBuyed() == false) {
            mTvTryTitle.setText(R.string.try_stop_title);
            mTvTrySubTitle.setText(R.string.try_stop_sub_title);
            mTvVideoVipBuy.setText(R.string.try_stop_vip_buy);
            mTvVideoEveryBuy.setVisibility(View.VISIBLE);
            mTvJifenBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles between pause and play. When paused, it shows the play button and a seek bar set to
     * the current position.
     */
    private void switchVideo() {
        if(isVideoBuyed() || mIsFreeEnd == false) {
            if(mVideoView.isPlaying()) {
                mVideoView.pause();
                mVideoSwitcher.setVisibility(View.VISIBLE);
                mSeekBar.setVisibility(View.VISIBLE);
                mVideoSwitcher.setImageResource(R.drawable.video_play);

                updateSeekBarProgress();
            } else {
                mVideoView.start();
                mVideoSwitcher.setVisibility(View.GONE);
                mSeekBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts the position to a percentage for the seek bar. For example, 90000 ms of 600000 ms
     * gives 15.
     */
    private void updateSeekBarProgress() {
        int currentPosition = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        int progress = currentPosition * 100 / duration;
        mSeekBar.setProgress(progress);
    }

    /**
     * The selected state of the icon is the record of whether this is a favorite. Each toggle
     * writes the change to storage, and an analytics event is sent only when a favorite is added.
     */
    private void switchFavorite() {
        if(mIvFavorite.isSelected()) {
            mIvFavorite.setSelected(false);
            BrowserSPHelper.removeVideoFavorite(getApplicationContext(), mChapterId);
        } else {
            mIvFavorite.setSelected(true);
            BrowserSPHelper.addVideoFavorite(getApplicationContext(), mChapterId);
            UmengManager.getInstance().onEvent("home.moushi.favorite", null);
        }
    }

    /**
     * Fills the banner text with a nickname and a number from OtherPayingManager, plays the
     * animation, then schedules the next run, so the banner repeats until the handler is cleared.
     */
    private void startPayingAnim() {
        String nickeName = OtherPayingManager.getInstance().getHideNickName();
        int otherPayingNum = OtherPayingManager.getInstance().getRandomPersonNumber();
        mTvOtherPaying.setText(getResources().getString(R.string.pay_msg_other_paying, nickeName, otherPayingNum));
        mPayingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_paying);
        mTvOtherPaying.startAnimation(mPayingAnimation);
        mTvOtherPaying.setVisibility(View.VISIBLE);

        handleLoopOthersPayAnim();
    }

    /**
     * Counts as bought while online time minus the registration time is under three days. After
     * that, the user's videoVip field is parsed as a JSON list of strings and checked for this
     * chapter id or "all". For example, with chapter 12, the list ["12"] returns true. The stored
     * user is parsed again on every call.
     */
    private boolean isVideoBuyed() {
        String userStrData = BrowserSPUtil.getUser(getApplicationContext());
        if(!TextUtils.isEmpty(userStrData)) {
            User user = new Gson().fromJson(userStrData, User.class);
            long registerTime = user.getRegisterTime();
            if(BrowserManager.getInstance().getOnlineTime() - registerTime < CommonUtils.ONE_DAY * 3) {
                return true;
            } else {
                String videoVips = user.getVideoVip();
                if(!TextUtils.isEmpty(videoVips)) {
                    List<String> videoVipList = new Gson().fromJson(videoVips, new TypeToken<List<String>>(){}.getType());
                    if(videoVipList != null && videoVipList.contains(String.valueOf(mMoushi.getChapterId()))) {
                        return true;
                    } else if(videoVipList.contains("all")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only the three-day registration window from isVideoBuyed, with no check of purchases.
     */
    private boolean isVipFreeTime() {
        String userStrData = BrowserSPUtil.getUser(getApplicationContext());
        if(!TextUtils.isEmpty(userStrData)) {
            User user = new Gson().fromJson(userStrData, User.class);
            long registerTime = user.getRegisterTime();
            if(BrowserManager.getInstance().getOnlineTime() - registerTime < CommonUtils.ONE_DAY * 3) {
                return true;
            }
        }

        return false;
    }

    /**
     * A payment can go ahead only with a stored user and a phone number. A missing user opens
     * CommonLoginActivity with request code 1. A missing phone starts verification. Either case
     * returns false, so the user has to tap the purchase button again after that flow finishes.
     */
    private boolean readyToPay() {
        String userStrData = BrowserSPUtil.getUser(getApplicationContext());
        if(TextUtils.isEmpty(userStrData)) {
            Toast.makeText(getApplicationContext(), R.string.register_login_none, Toast.LENGTH_SHORT).show();
            // 登录
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), CommonLoginActivity.class);
            startActivityForResult(intent, 1);

            return false;
        }
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getApplicationContext());
        if(TextUtils.isEmpty(phoneNumber)) {
            // 绑定手机号
            UmengManager.getInstance().startVerify(this, onUMVerifyTokenGetListener);
            return false;
        }
        return true;
    }

    /**
     * Gives the day on which the trial ends, which is registration plus three days. Without a
     * stored user, or once the window is over, it gives today plus three days.
     */
    private String getFreeVipDate() {
        String userStrData = BrowserSPUtil.getUser(getApplicationContext());
        if(!TextUtils.isEmpty(userStrData)) {
            User user = new Gson().fromJson(userStrData, User.class);
            long registerTime = user.getRegisterTime();
            if(BrowserManager.getInstance().getOnlineTime() - registerTime < CommonUtils.ONE_DAY * 3) {
                return CommonUtils.getTimeDay(registerTime + 3 * CommonUtils.ONE_DAY);
            }
        }

        return CommonUtils.getTimeDay(System.currentTimeMillis() + 3 * CommonUtils.ONE_DAY);
    }

    /**
     * The phone number is read before readyToPay, but it is used only when readyToPay confirms it
     * is present. The id "all" is the value that isVideoBuyed accepts for every chapter.
     */
    private void payVideoVipWx() {
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getApplicationContext());
        if(readyToPay() == false) {
            return;
        }
        showPayMoneyDialog(getString(R.string.pay_title_all), 99, phoneNumber, "all");
    }


    /**
     * The chapter id passed as videoId is the same string that isVideoBuyed later looks for in the
     * user's videoVip list.
     */
    private void payOneVideoWx() {
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getApplicationContext());
        if(readyToPay() == false) {
            return;
        }
        if(mMoushi != null && mMoushi.getChapterId() > 0) {
            showPayMoneyDialog(getString(R.string.pay_title_one),5, phoneNumber, String.valueOf(mMoushi.getChapterId()));
            UmengManager.getInstance().onEvent("home.moushi.one", null);
        }
    }

    private void payOneVideoByJifen() {
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getApplicationContext());
        if(readyToPay() == false) {
            return;
        }
        if(mMoushi != null && mMoushi.getChapterId() > 0) {
            showPayJifenDialog(phoneNumber);
            UmengManager.getInstance().onEvent("home.moushi.pay.jifen", null);
        }
    }

    /**
     * The map keys are passed as written to the dialog. The dialog is built once, and later calls
     * pass new parameters through initData before showing it again.
     */
    private void showPayMoneyDialog(String title, int amount, String phoneNumber, String videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("amout", amount);
        params.put("description", getString(R.string.try_stop_video_vip_description));
        params.put("phoneNumber", phoneNumber);
        params.put("videoId", videoId);
        if(mPayMoneyDialog == null) {
            View contentView = getLayoutInflater().inflate(R.layout.layout_pay_dialog, null);
            mPayMoneyDialog = new PayMoneyDialog(this, params, contentView, R.style.MenuDialogStyle);
            mPayMoneyDialog.setCancelable(true);
        } else {
            mPayMoneyDialog.initData(params);
        }
        mPayMoneyDialog.show();
    }

    /**
     * Unlike the money dialog, the parameters are built only when the dialog is first created, so
     * later calls reuse the first phone number and chapter id.
     */
    private void showPayJifenDialog(String phoneNumber) {
        if(mPayJifenDialog == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("title", getString(R.string.pay_title_one));
            params.put("amout", 1000);
            params.put("description", getString(R.string.try_stop_video_vip_description));
            params.put("phoneNumber", phoneNumber);
            params.put("videoId", String.valueOf(mMoushi.getChapterId()));
            View contentView = getLayoutInflater().inflate(R.layout.layout_pay_jifen_dialog, null);
            mPayJifenDialog = new PayJifenDialog(this, params, contentView, R.style.MenuDialogStyle);
            mPayJifenDialog.setCancelable(true);
            mPayJifenDialog.setJifenPayListener(onJifenPayListener);
        }
        mPayJifenDialog.show();
    }

    private void showPaySuccessDialog() {
        final PaySuccessDialog dialog = new PaySuccessDialog(this);
        dialog.setOnClickBottomListener(new PaySuccessDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Posts the Wx profile and the stored invite code. On a response that contains a user, it
     * saves the user JSON, and the phone number if present, then posts CHECK_USER_AFTER_WX_LOGIN
     * so checkUserAfterWxLogin decides whether phone binding is still needed.
     */
    private void  registerAndLoginWithWx(WxUserInfo wxUserInfo) {
        Log.e("xxxx", "registerAndLoginWithWx wxUserInfo:" + new Gson().toJson(wxUserInfo));
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", wxUserInfo.getNickname());
        params.put("openid", wxUserInfo.getOpenid());
        params.put("unionid", wxUserInfo.getUnionid());
        params.put("headimgurl", wxUserInfo.getHeadimgurl());
        params.put("inviteCode", BrowserSPHelper.getInviteCode(getApplicationContext()));
        OkHttpUtils.getInstance().postAsyn("https://www.api-server.example/registerAndLoginWithWx", params, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read outside the try, so only parsing and storing errors are caught
                // and printed.
                String result = response.body().string();
                try {
                    Log.e("xxxx", "registerAndLoginWithWx result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if(userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                        if(!TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                            BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                        }
                        handleCheckUserAfterWxLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "registerAndLoginWithWx failed");
            }
        });
    }

    /**
     * Sends the verify token with the unionid. The user is stored, and login success is posted,
     * only when the response carries a user with a phone number.
     */
    private void umVerify(String verifyId, String token, String unionid) {
        Log.e("xxxx", "MoneyVideoDetailActivity umVerify");
        Map<String, Object> params = new HashMap<>();
        params.put("verifyId", verifyId);
        params.put("token", token);
        params.put("unionid", unionid);
        OkHttpUtils.getInstance().postAsyn("https://www.api-server.example/umengVerify", params, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e("xxxx", "MoneyVideoDetailActivity umVerify result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if(userResponse.getUser() != null && !TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                        BrowserSPUtil.setUser(getApplicationContext(), userResponse.getUser().toJson());
                        BrowserSPUtil.setPhoneNumber(getApplicationContext(), userResponse.getUser().getPhoneNumber());
                        handleUpdateLoginSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "MoneyVideoDetailActivity umVerify failed");
            }
        });
    }

    /**
     * If the user has no phone number yet, phone verification starts and the labels refresh to the
     * logged-in state. Otherwise the login is complete.
     */
    private void checkUserAfterWxLogin() {
        String phoneNumber = BrowserSPUtil.getPhoneNumber(getApplicationContext());
        if(TextUtils.isEmpty(phoneNumber)) {
            UmengManager.getInstance().startVerify(this, onUMVerifyTokenGetListener);
            updateView();
        } else {
            updateLoginSuccess();
        }
    }

    /**
     * Picks up Wx user info left by the OAuth flow when no one is logged in. It saves the info and
     * starts registration, then clears it in the manager so it is handled only once.
     */
    protected void onResume() {
        super.onResume();
        if(!BrowserManager.getInstance().isLogin(getApplicationContext())) {
            WxUserInfo wxUserInfo = WxOauthManager.getInstance().getWxUserInfo();
            if (wxUserInfo != null) {
                BrowserSPUtil.setWxUserInfo(getApplicationContext(), new Gson().toJson(wxUserInfo));

                updateView();
                registerAndLoginWithWx(wxUserInfo);

                WxOauthManager.getInstance().setWxUserInfo(null);
            }
        }
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * The points dialog is released and all pending handler messages are removed before the video
     * view is torn down, so no loop can call into a cleared view. mVideoView is null afterwards.
     */
    @Override
    protected void onDestroy() {
        if(mPayJifenDialog != null) {
            mPayJifenDialog.destroy();;
            mPayJifenDialog = null;
        }
        mHandler.removeMessages(CHECK_FREE_END);
        mHandler.removeCallbacksAndMessages(null);

        mVideoView.stopPlayback();
        mVideoView.setMediaController(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView.setOnPreparedListener(null);
        mVideoView.destroyDrawingCache();
        mVideoView.suspend();
        mVideoView = null;
        AdManager.getInstance().destroyNative();
        UmengManager.getInstance().releaseVerify();
        super.onDestroy();
    }

    /**
     * Request codes 2 and 3 with RESULT_OK are treated as a completed payment, which unlocks
     * playback and refreshes the user from the server. Request code 1 is the login started by
     * readyToPay. It refreshes the labels on success; on any other result, it still counts as
     * success if a login now exists.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("xxxx", "MoneyVideoDetailActivity onActivityResult resultCode=" + resultCode + " requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 2 || requestCode == 3) {
                updatePayed();
                mPayMoneyDialog.dismiss();
                showPaySuccessDialog();
                // 充值完成之后刷新 user 信息
                BrowserManager.getInstance().requestUser(getApplicationContext(), null);
            } else if(requestCode == 1){
                updateView();
            }
        } else {
            if(requestCode == 1) {
                boolean isLogin = BrowserManager.getInstance().isLogin(getApplicationContext());
                if(isLogin) {
                    updateLoginSuccess();
                }
            }
        }
    }

    /**
     * Replaces this screen with a new instance for the clicked chapter. The passed position is
     * overwritten by the chapter's index in the current config. The new activity is not started if
     * the config cannot be read or the position is out of range.
     */
    public void onItemClick(int position, Moushi moushi) {
        // 关闭当前，打开新的另外一个
        finish();
        String moushiConfigString = BrowserSPUtil.getMoushiConfig(getApplicationContext());
        List<Moushi> moushiList = new Gson().fromJson(moushiConfigString, new TypeToken<List<Moushi>>(){}.getType());
        if(moushiList == null) {
            return;
        }
        for(int i = 0;i <  moushiList.size(); i ++) {
            if(moushiList.get(i).getChapterId() == moushi.getChapterId()) {
                position = i;
                break;
            }
        }
        if(moushiList.size() <= position) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MoneyVideoDetailActivity.class);
        intent.putExtra(CHAPTER_ID, moushi.getChapterId());
        startActivity(intent);
    }

    /**
     * Sends each clickable view to its action. The two VIP buttons start the same payment and
     * differ only in the analytics event they send.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.money_video_view:
                switchVideo();
                break;
            case R.id.iv_favorite:
                switchFavorite();
                break;
            case R.id.tv_try_every_buy:
                payOneVideoWx();
                break;
            case R.id.tv_try_jifen_buy:
                payOneVideoByJifen();
                break;
            case R.id.tv_try_video_vip_buy:
                payVideoVipWx();
                UmengManager.getInstance().onEvent("home.moushi.all", null);
                break;
            case R.id.rl_try_3_minute_vip:
                payVideoVipWx();
                UmengManager.getInstance().onEvent("home.moushi.open.vip", null);
                break;
        }
    }
}
