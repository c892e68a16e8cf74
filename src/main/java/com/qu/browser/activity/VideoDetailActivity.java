/*
 * Shows saved videos as a vertical, full-screen pager and plays the page on screen. Each page has
 * like, share, download and paid-action controls. onCreate fills mMeiNvVideos from the source that
 * the intent's VIDEO_TYPE extra picks, hands the list to MeiNvVideoPlayPagerAdapter and scrolls
 * PagerLayoutManager to VIDEO_POSITION. The pager listener then starts playback, releases the page
 * being left and prefetches upcoming files through the HttpProxyCacheServer from
 * APPAplication.getProxy. Downloading runs fetchShareVideoUrl before downloadShareVideo, because
 * the second reads fields the first fills, and then copies the result into the media library.
 * Paying starts an activity for a result, and a successful result refreshes the user and the
 * adapter.
 */
package com.qu.browser.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.csj.utils.UIUtils;
import com.ad.manager.AdManager;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.pay.lib.PayManager;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.adapter.MeiNvVideoPlayPagerAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.User;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.data.videoresource.VideoResourceDetail;
import com.qu.browser.feature.video.data.MeiNvAdVideo;
import com.qu.browser.interfaces.OnUserGetListener;
import com.qu.browser.interfaces.OnVideoDownloadListener;
import com.qu.browser.interfaces.OnVideoDownloadSuccessListener;
import com.qu.browser.interfaces.OnViewPagerListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.MeiNvVideoManager;
import com.qu.browser.manager.VideoResourceManager;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.widget.dialog.CommonProgressDialog;
import com.qu.browser.widget.dialog.DownloadVideoDialog;
import com.qu.browser.widget.dialog.ShareVideoResourceDialog;
import com.qu.browser.widget.dialog.VideoDownloadSuccessDialog;
import com.qu.browser.widget.layoutmanager.PagerLayoutManager;
import com.umeng.UmengManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.altador.hotheart.HeartRelativeLayout;
import com.altador.hotheart.minterface.OnDoubleClickListener;
import com.altador.hotheart.minterface.OnSimpleClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Playback, release and focus handling find a page's views by RecyclerView child slot (0 or 1),
 * not by adapter position, so they act on whichever page is attached at that slot.
 */
public class VideoDetailActivity extends BaseActivity {

    /**
     * Values for the VIDEO_TYPE extra; each one picks the list initData loads, and any other value
     * leaves the list empty.
     */
    public static final int VIDEO_TYPE_HOT_HEART = 1;// 热心
    public static final int VIDEO_TYPE_HISTORY = 2;// 历史
    public static final int VIDEO_TYPE_RESOURCE = 3;
    public static final String VIDEO_TYPE = "video_type";
    /**
     * VIDEO_POSITION is the page to open on and defaults to 0 when the extra is absent.
     */
    public static final String VIDEO_POSITION = "video_position";

    private RecyclerView mRecyclerView;
    private PagerLayoutManager mPagerLayoutManager;
    private MeiNvVideoPlayPagerAdapter mPagerAdapter;
    /**
     * Page the listener last treated as current. It starts at -1, is set from VIDEO_POSITION in
     * initData, and is updated on every page release and accepted selection. The ad action and the
     * paid-user refresh index the list with it.
     */
    private int mCurrentPosition = -1;
    /**
     * Only initMeiNvAdVideo adds to this list, so page order matches the order of the source list.
     */
    private List<MeiNvAdVideo> mMeiNvVideos = new ArrayList<>();
    /**
     * Direction of the last release the pager reported; onPageSelected reads it to skip repeated
     * selections.
     */
    private boolean mIsNext;
    /**
     * Last value passed to onWindowFocusChanged; isRealVisible combines it with hasWindowFocus().
     */
    private boolean mResume;
    private int mVideoType;
    private CommonProgressDialog mCustomProgressDialog;

    private VideoDownloadSuccessDialog mVideoDownloadSuccessDialog;

    private DownloadVideoDialog mDownloadVideoDialog;
    private ShareVideoResourceDialog mShareVideoResourceDialog;

    /**
     * Request code for the pay activity; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_VIDEO = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData fills the list and start position that initView hands to the
        // adapter, and initListener needs the mPagerLayoutManager created in initView.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video_detail);
            initWindow();
            initData();
            initView();
            initListener();
        } catch (Exception e) {
        }


    }


    private void initWindow()
    {
        // Lays content out under a transparent status bar. On Lollipop and later this uses the
        // fullscreen layout flags and a transparent bar colour, on KitKat a translucent status bar
        // flag, and older releases are left unchanged.
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams
                    .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * A missing type extra falls back to VIDEO_TYPE_HOT_HEART. The start position is read after
     * the list is filled and is not checked against its size.
     */
    private void initData() {
        Intent intent = getIntent();
        mVideoType = intent.getIntExtra(VIDEO_TYPE, VIDEO_TYPE_HOT_HEART);
        if (mVideoType == VIDEO_TYPE_HOT_HEART) {
            List<VideoResource> videoHotHeart = BrowserSPHelper.getVideoHotHeart(getApplicationContext());
            initMeiNvAdVideo(videoHotHeart);
        } else if (mVideoType == VIDEO_TYPE_HISTORY) {
            List<VideoResource> videoHistory = BrowserSPHelper.getVideoHistory(getApplicationContext());
            initMeiNvAdVideo(videoHistory);
        } else if (mVideoType == VIDEO_TYPE_RESOURCE) {
            List<VideoResource> videoResourceData = VideoResourceManager.getInstance().getVideoResourceData(getApplicationContext());
            initMeiNvAdVideo(videoResourceData);
        }
        mCurrentPosition = intent.getIntExtra(VIDEO_POSITION, 0);
    }


    /**
     * Wraps each VideoResource in a MeiNvAdVideo of type 0, copying image, video and resource. A
     * null list adds nothing. This is the only writer of mMeiNvVideos, so every entry in this
     * activity has type 0.
     */
    private void initMeiNvAdVideo(List<VideoResource> videoResource) {

        if (videoResource == null)
            return;

        for (int i = 0; i < videoResource.size(); i++) {
            VideoResource v = videoResource.get(i);
            MeiNvAdVideo meiNvAdVideo = new MeiNvAdVideo();
            meiNvAdVideo.setType(0);
            meiNvAdVideo.setImage(v.getImage());
            meiNvAdVideo.setVideo(v.getVideo());
            meiNvAdVideo.setResource(v.getResource());
            mMeiNvVideos.add(meiNvAdVideo);
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_meinv_video_detail);
        mPagerLayoutManager = new PagerLayoutManager(getApplicationContext(), OrientationHelper.VERTICAL, false);
        // The page height given to the adapter is the screen height minus 52dp, as converted by
        // CommonUtils.dp2px. The last adapter argument is false only for VIDEO_TYPE_RESOURCE.
        int height = ScreenUtils.getScreenHeight() - CommonUtils.dp2px(this.getApplicationContext(), 52);
        mPagerAdapter = new MeiNvVideoPlayPagerAdapter(this, mMeiNvVideos, height, true, mVideoType != VIDEO_TYPE_RESOURCE);
        mRecyclerView.setLayoutManager(mPagerLayoutManager);
        mRecyclerView.setAdapter(mPagerAdapter);

        // Jumps to the requested page with no offset; the first playback is still triggered by
        // onInitComplete.
        mPagerLayoutManager.scrollToPositionWithOffset(mCurrentPosition, 0);
    }


    private void initListener() {

        // The pager reports three events: the first layout, the release of the page being left and
        // the selection of the page arriving.
        mPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                LogUtils.v("xxxx", "VideoDetailActivity onInitComplete");
                onLayoutComplete();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtils.v("xxxx", "VideoDetailActivity onPageRelease position=" + position + " isNext=" + isNext);

                // On a forward move the page being left is taken as child slot 0; on a backward
                // move, as child slot 1.
                mIsNext = isNext;
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }

                // position is the released page's adapter position. Only type 0 entries have their
                // video released, and the native ad is destroyed on every release.
                MeiNvAdVideo meiNvAdVideo = mMeiNvVideos.get(position);
                if (meiNvAdVideo.getType() == 0) {
                    releaseVideo(index);
                }
                AdManager.getInstance().destroyNative();

                // Records the released page so that onPageSelected can compare the next selection
                // against it.
                mCurrentPosition = position;
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // There are two early exits. The first is the same page reported again after a
                // forward release: releasing page 3 forward and then selecting 3 restarts nothing.
                // The second is a backward move recorded at page 0.
                if (position == mCurrentPosition && mIsNext)
                    return;

                if (mCurrentPosition == 0 && !mIsNext)
                    return;

                if (mMeiNvVideos.get(position).getType() == 0) {
                    playVideo(position, false);
                    changeDownloadVisibility(true);
                } else if (mMeiNvVideos.get(position).getType() == 1) {

                    playVideo(position, false);
                    changeDownloadVisibility(false);

                }

                // Prefetches up to the next five items after each accepted selection.
                cacheVideo(position);
                mCurrentPosition = position;
            }

            // Plays the first page once the initial layout finishes. It reads item 0 directly, so
            // an empty list throws IndexOutOfBoundsException here. It passes position 0 to
            // playVideo whatever VIDEO_POSITION was, so 0 is the index onInfo saves for that first
            // playback.
            private void onLayoutComplete() {
                if (mMeiNvVideos.get(0).getType() == 0) {
                    LogUtils.v("xxxx", "VideoDetailActivity onLayoutComplete playVideo");
                    playVideo(0, false);
                    changeDownloadVisibility(true);
                } else if (mMeiNvVideos.get(0).getType() == 1) {
                    changeDownloadVisibility(false);
                }
            }
        });
    }

    /**
     * Stops and suspends the VideoView in the given child slot, then fades the thumbnail back in
     * and the play icon out so the page shows its cover again. Clearing the listeners means no
     * completion or prepared callback reaches this page afterwards. It does nothing while
     * finishing, or when the slot is empty or has no video_layout. It also does nothing when the
     * layout's first child is not a VideoView.
     */
    private void releaseVideo(int index) {
        if (isFinishing()) {
            return;
        }
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView == null) {
            return;
        }
        FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
        if (videoLayout == null)
            return;

        if (videoLayout.getChildAt(0) instanceof VideoView) {
            VideoView videoView = (VideoView) videoLayout.getChildAt(0);
            ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
            ImageView imgPlay = itemView.findViewById(R.id.img_play);

            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);

            videoView.suspend();


            imgThumb.animate().alpha(1f).start();
            imgPlay.animate().alpha(0f).start();
        }

    }


    /**
     * Starts the VideoView of one page and binds all of that page's controls. isUpSlide selects
     * child slot 1 instead of 0, and every call in this class passes false. It returns early while
     * finishing, when the child is missing, when parent_layout exists but is not shown, or when
     * video_layout has no child. Listeners are set again on every call and replace those from
     * earlier playbacks of the same view.
     */
    private void playVideo(int position, boolean isUpSlide) {

        if (isFinishing()) {
            return;
        }

        int index = 0;
        if (isUpSlide) {
            index = 1;
        } else {
            index = 0;
        }

        View itemView = mRecyclerView.getChildAt(index);

        if (itemView == null) {
            return;
        }
        RelativeLayout parentLayout = itemView.findViewById(R.id.parent_layout);

        if (parentLayout != null && !parentLayout.isShown()) {
            return;
        }

        FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
        View childAt = videoLayout.getChildAt(0);


        if (childAt == null)
            return;

        if (childAt instanceof VideoView) {

            VideoView videoView = (VideoView) childAt;
            ImageView imgPlay = itemView.findViewById(R.id.img_play);
            ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
            TextView tvShare = itemView.findViewById(R.id.tv_share);
            ImageView ivDownload = itemView.findViewById(R.id.iv_download);
            TextView tvHeart = itemView.findViewById(R.id.tv_heart);
            ImageView imgBack = itemView.findViewById(R.id.img_back);
            HeartRelativeLayout heartRelativeLayout = itemView.findViewById(R.id.root_view);
            TextView actionView = itemView.findViewById(R.id.tv_action);


            videoView.start();

            // A one-element array lets the anonymous listener assign the player, because captured
            // locals must be effectively final.
            final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
            // setOnInfoListener on VideoView needs API 17, so older releases get no looping, cover
            // fade or resize from this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        mediaPlayer[0] = mp;
                        LogUtils.v("xxxx", "onInfo");
                        // Every info event sets looping again and fades the cover out over 200 ms.
                        mp.setLooping(true);
                        imgThumb.animate().alpha(0f).setDuration(200).start();

                        if (mp != null && videoView != null) {
                            int videoWidth = mp.getVideoWidth();
                            int videoHeight = mp.getVideoHeight();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView
                                    .getLayoutParams();
                            // Scales the view to fill the page along its long axis while keeping
                            // the aspect ratio, then centres it with a margin. Portrait example:
                            // 720x1280 at height 2000 gives width 720*2000/1280 = 1125, and with
                            // screenSize[0] = 1080 the leftMargin is -(1125-1080)/2 = -22.
                            // Landscape example: 1280x720 at width 1080 gives height 607, and with
                            // screenSize[1] = 1920 the topMargin is -(607-1920)/2 = 656. A zero
                            // dimension skips resizing.
                            if (videoWidth > 0 && videoHeight > 0 && layoutParams != null) {

                                int[] screenSize = UIUtils.getScreenSize(getApplicationContext());

                                if (videoWidth < videoHeight) {
                                    layoutParams.width = videoWidth * layoutParams.height / videoHeight;
                                    layoutParams.leftMargin = -(layoutParams.width - screenSize[0]) / 2;
                                    videoView.setLayoutParams(layoutParams);
                                } else {
                                    layoutParams.height = videoHeight * layoutParams.width / videoWidth;
                                    layoutParams.topMargin = -(layoutParams.height - screenSize[1]) / 2;
                                    videoView.setLayoutParams(layoutParams);
                                }
                            }
                        }

                        // Saves the playing position in MeiNvVideoManager. Returning false marks
                        // the info event as not handled.
                        MeiNvVideoManager.getInstance().setCurrentIndex(getApplicationContext(), position);
                        return false;
                    }
                });

            }

            // The like button toggles: the key is the item's video string with ".mp4" removed, and
            // the icon follows whether addAndRemoveVideoHotHeart reports the key as now added. It
            // reads the pager's position at click time, not the position captured for this page.
            tvHeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.v("VideoDetailActivity", "playVideo position=" + position);
                    int currentVideoPosition = mPagerLayoutManager.getCurrentPosition();
                    MeiNvAdVideo adVideo = mMeiNvVideos.get(currentVideoPosition);
                    String video = adVideo.getVideo();
                    if (!TextUtils.isEmpty(video)) {
                        video = video.replace(".mp4", "");
                        boolean isAdd = BrowserSPHelper.addAndRemoveVideoHotHeart(getApplicationContext(), video);
                        Drawable drawableLeft = getApplicationContext().getResources().getDrawable(isAdd ? R.drawable.heart_icon_s : R.drawable.heart_icon);
                        tvHeart.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
                    }

                }
            });

            // The share id is the video string with the fixed base URL prefix and ".mp4" stripped,
            // so a bare "abc.mp4" becomes "abc". An empty video string opens no dialog.
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentVideoPosition = mPagerLayoutManager.getCurrentPosition();
                    MeiNvAdVideo adVideo = mMeiNvVideos.get(currentVideoPosition);
                    String video = adVideo.getVideo();
                    if (!TextUtils.isEmpty(video)) {
                        video = video.replace("http://cdn.videohost.example/video/", "");
                        video = video.replace(".mp4", "");
                        showShareVideoDialog(video);
                    }

                }
            });


            if (heartRelativeLayout != null) {
                // A double tap only ever adds to the liked set and always shows the filled icon. A
                // single tap on the same layout toggles play and pause.
                heartRelativeLayout.setOnDoubleClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onDoubleClick(View view) {
                        int currentVideoPosition = mPagerLayoutManager.getCurrentPosition();
                        MeiNvAdVideo adVideo = mMeiNvVideos.get(currentVideoPosition);
                        String video = adVideo.getVideo();
                        if (!TextUtils.isEmpty(video)) {
                            video = video.replace(".mp4", "");
                            BrowserSPHelper.addVideoHotHeart(getApplicationContext(), video);
                            Drawable drawableLeft = getApplicationContext().getResources().getDrawable(R.drawable.heart_icon_s);
                            tvHeart.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
                        }
                    }
                });

                // 单击视频暂停和播放
                heartRelativeLayout.setOnSimpleClickListener(new OnSimpleClickListener() {
                    boolean isPlaying = true;

                    @Override
                    public void onSimpleClick(View view) {
                        // Posts to the UI thread, then shows the play icon when pausing and hides
                        // it when resuming.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (videoView.isPlaying()) {
                                    LogUtils.v("xxxx", "isPlaying:" + videoView.isPlaying());
                                    imgPlay.animate().alpha(1f).start();
                                    videoView.pause();
                                    isPlaying = false;
                                } else {
                                    LogUtils.v("xxxx", "isPlaying:" + videoView.isPlaying());
                                    imgPlay.animate().alpha(0f).start();
                                    videoView.start();
                                    isPlaying = true;
                                }

                            }
                        });
                    }
                });
            }


            //广告Action
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes with mCurrentPosition, not the pager position. A price above 0 on a
                    // resource id not yet paid opens payment and stops. Otherwise the type
                    // decides: "download" and "jump" go to MeiNvVideoManager, while "text",
                    // "goods" and "self_goods" only change the button label. Any other type, or an
                    // empty one, does nothing.
                    MeiNvAdVideo adVideo = mMeiNvVideos.get(mCurrentPosition);
                    if (adVideo != null) {
                        VideoResourceDetail resource = adVideo.getResource();
                        if (resource != null) {
                            float price = resource.getPrice();
                            if (price > 0 && !VideoResourceManager.getInstance().isVideoResourcePayed(getApplicationContext(), resource.getId() + "")) {
                                String phoneNumber = BrowserSPUtil.getPhoneNumber(getApplicationContext());
                                LogUtils.v("VideoDetailActivity", "playVideo phoneNumber=" + phoneNumber);
                                pay(price, resource.getContent(), phoneNumber, resource.getId() + "");
                                return;
                            }
                            String type = resource.getType();
                            if (!TextUtils.isEmpty(type)) {
                                if (type.equals("download")) {
                                    MeiNvVideoManager.getInstance().handleActionDownload(getApplicationContext(), resource);
                                } else if (type.equals("text")) {
                                    actionView.setText(R.string.resource_action_text);
                                } else if (type.equals("jump")) {
                                    MeiNvVideoManager.getInstance().handleActionJump(getApplicationContext(), resource);
                                } else if (type.equals("goods")) {
                                    actionView.setText(R.string.resource_action_goods);
                                } else if (type.equals("self_goods")) {
                                    actionView.setText(R.string.resource_action_goods);
                                }
                            }

                        }
                    }
                }
            });

            // 播放暂停
            imgPlay.setOnClickListener(new View.OnClickListener() {
                // The same play and pause toggle as a single tap on the page, bound to the play
                // icon.
                boolean isPlaying = true;

                @Override
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        LogUtils.v("xxxx", "isPlaying:" + videoView.isPlaying());
                        imgPlay.animate().alpha(1f).start();
                        videoView.pause();
                        isPlaying = false;
                    } else {
                        LogUtils.v("xxxx", "isPlaying:" + videoView.isPlaying());
                        imgPlay.animate().alpha(0f).start();
                        videoView.start();
                        isPlaying = true;
                    }
                }
            });


            ivDownload.setOnClickListener(view -> {
                showDownloadVideoDialog();
            });


            // The back icon closes this activity.
            imgBack.setOnClickListener(view -> {
                finish();

            });
        }
    }


    /**
     * Pauses or resumes the visible video whenever focus changes, for example when a dialog or
     * another activity takes focus. mResume is written first because isRealVisible reads it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mResume = hasFocus;
        switchVideoState(isRealVisible());

        LogUtils.v("VideoDetailActivity", "onWindowFocusChanged hasFocus=" + hasFocus);

        LogUtils.v("VideoDetailActivity", "onWindowFocusChanged isRealVisible()=" + isRealVisible());
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * True only when the window has focus and the last focus callback reported focus; before any
     * callback it is false.
     */
    public boolean isRealVisible() {
        return hasWindowFocus() && mResume;
    }


    /**
     * Starts the VideoView in child slot 0, hiding its play icon, or pauses it. It does nothing
     * before the adapter exists, while the pager reports position -1, or when slot 0 holds no
     * VideoView. The position is used only as that guard.
     */
    public void switchVideoState(boolean isVisible) {
        // 播放过程中，切换到首页，不能播放


        int currentPosition = -1;
        if (mPagerAdapter != null) {
            currentPosition = mPagerLayoutManager.getCurrentPosition();
        }

        Log.e("VideoDetailActivity", "switchVideoState---------currentPosition=" + currentPosition);
        Log.e("VideoDetailActivity", "switchVideoState---------mCurrentPosition=" + mCurrentPosition);

        if (mRecyclerView != null && currentPosition != -1) {
            View itemView = mRecyclerView.getChildAt(0);
            if (itemView == null)
                return;

            FrameLayout videoLayout = itemView.findViewById(R.id.video_layout);
            ImageView imgPlay = itemView.findViewById(R.id.img_play);
            if (videoLayout == null)
                return;

            if (videoLayout.getChildAt(0) instanceof VideoView) {
                VideoView videoView = (VideoView) videoLayout.getChildAt(0);

                if (videoView != null) {
                    if (isVisible) {
                        videoView.start();
                        imgPlay.animate().alpha(0f).start();
                    } else {
                        videoView.pause();
                    }

                }
            }
        }
    }


    /**
     * Opens the class PayManager returns with amount, description, phone number and resource id as
     * extras, then awaits the result under REQUEST_CODE_VIDEO and logs an analytics event. The
     * started activity receives the keys exactly as written here, including "amout".
     */
    private void pay(float amount, String description, String phoneNumber, String videoId) {
        Intent intent = new Intent();
        intent.putExtra("amout", amount);
        intent.putExtra("description", description);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("videoId", videoId);
        Class<?> clazz = PayManager.getInstance().getWxPayEntryActivityClass(getApplicationContext());
        intent.setClass(getApplicationContext(), clazz);
        startActivityForResult(intent, REQUEST_CODE_VIDEO);
        UmengManager.getInstance().onEvent("home.stock.pay", null);
    }


    /**
     * Creates one share dialog on first use and reuses it. Each call updates the video id and the
     * download listener before showing it.
     */
    void showShareVideoDialog(String video) {
        if (mShareVideoResourceDialog == null) {
            View v = getLayoutInflater().inflate(R.layout.dialog_share_video, null);

            mShareVideoResourceDialog = new ShareVideoResourceDialog(this, 0, 0, v, R.style.MenuDialogStyle);
            mShareVideoResourceDialog.setCancelable(true);
        }
        mShareVideoResourceDialog.setVideoId(video);
        mShareVideoResourceDialog.setOnVideoDownloadListener(onVideoDownloadListener);
        mShareVideoResourceDialog.show();

        LogUtils.v("HomeMeiNvVideoFragment", "showShareVideoDialog");
    }


    /**
     * Hides rather than dismisses; showVideoSavingDialog later cancels and replaces the dialog
     * object.
     */
    public void dismissVideoSavingProgress() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.hide();
        }
    }


    /**
     * Creates one success dialog on first use and reuses it, replacing its listener each time. Its
     * share action sends the current page's thumbnail and the remote URL built from
     * mShareVideoName, so it relies on fetchShareVideoUrl having run. onAlbum does nothing.
     */
    void showVideoDownloadSuccessDialog() {
        if (mVideoDownloadSuccessDialog == null) {
            View v = getLayoutInflater().inflate(R.layout.dialog_video_download_success, null);
            mVideoDownloadSuccessDialog = new VideoDownloadSuccessDialog(this, 0, 0, v, R.style.MenuDialogStyle);
            mVideoDownloadSuccessDialog.setCancelable(true);
        }
        mVideoDownloadSuccessDialog.setOnVideoDownloadSuccessListener(new OnVideoDownloadSuccessListener() {
            @Override
            public void onWxShare() {
                HttpProxyCacheServer proxy = APPAplication.getProxy(getApplicationContext());
                File file = proxy.getCacheRoot(getApplicationContext());
                File shareFile = new File(file + File.separator + mShareVideoName);
                UmengManager.getInstance().ShareVideo(VideoDetailActivity.this, getVideoBitmap(),
                        getResources().getString(R.string.app_name), getResources().getString(R.string.app_name),
                        getResources().getString(R.string.app_des), "http://cdn.videohost.example/video/" + mShareVideoName, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onAlbum(String videoPath) {
            }
        });
        mVideoDownloadSuccessDialog.show();
    }

    /**
     * Preloads the five items after position, and only when all five exist. With 10 items,
     * position 4 preloads items 5 to 9, but position 5 and later preload nothing because 5 + 5 <
     * 10 is false. Items with an empty video string or already cached are skipped.
     */
    private void cacheVideo(int position) {

        if (position + 5 < mMeiNvVideos.size()) {

            HttpProxyCacheServer proxy = APPAplication.getProxy(getApplicationContext());

            for (int i = 0; i < 5; i++) {
                MeiNvAdVideo meiNvAdVideo = mMeiNvVideos.get(position + 1 + i);
                String video = meiNvAdVideo.getVideo();
                if (!TextUtils.isEmpty(video)) {
                    String fullUrl = "http://cdn.videohost.example/video/" + video;
                    LogUtils.v("xxxx", "qiniu cacheVideo fullUrl:" + fullUrl);
                    if (!TextUtils.isEmpty(video) && !proxy.isCached(fullUrl)) {
                        proxy.preLoad(fullUrl, 100);
                    }
                }
            }
        }

    }


    /**
     * Returns the current page's thumbnail bitmap, used as the share image; it casts img_thumb's
     * drawable to BitmapDrawable.
     */
    private Bitmap getVideoBitmap() {
        int currentPosition = mPagerLayoutManager.getCurrentPosition();
        View itemView = mPagerLayoutManager.findViewByPosition(currentPosition);
        // Returns null when no view is attached at that position.
        if (itemView == null) {
            return null;
        }
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        BitmapDrawable drawableLeft = (BitmapDrawable) imgThumb.getDrawable();
        return drawableLeft.getBitmap();
    }


    /**
     * Creates one download dialog on first use and reuses it, reattaching the shared download
     * listener before showing.
     */
    void showDownloadVideoDialog() {
        if (mDownloadVideoDialog == null) {
            View v = getLayoutInflater().inflate(R.layout.dialog_download_video, null);

            mDownloadVideoDialog = new DownloadVideoDialog(this, 0, 0, v, R.style.MenuDialogStyle);
            mDownloadVideoDialog.setCancelable(true);
        }
        mDownloadVideoDialog.setOnVideoDownloadListener(onVideoDownloadListener);
        mDownloadVideoDialog.show();
        LogUtils.v("VideoDetailActivity", "showDownloadVideoDialog");
    }


    /**
     * Cancels any earlier progress dialog and shows a new one, so at most one from this method
     * stays open.
     */
    void showVideoSavingDialog() {
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.cancel();
        }
        mCustomProgressDialog = new CommonProgressDialog(this);
        mCustomProgressDialog.show();
    }


    /**
     * One listener serves both the share and the download dialogs; videoContent is only logged.
     * Without write-storage permission it requests it and returns without saving, and nothing here
     * retries after the grant.
     */
    private OnVideoDownloadListener onVideoDownloadListener = new OnVideoDownloadListener() {
        @Override
        public void onClick(String videoContent) {
            LogUtils.v("VideoDetailActivity", "OnVideoDownloadListener onClick url=" + videoContent);

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.
                    WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(VideoDetailActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

                return;
            }

            showVideoSavingDialog();

            // Order matters: fetchShareVideoUrl sets mShareVideoName and mDownalodVideoUrl, which
            // downloadShareVideo reads.
            fetchShareVideoUrl();

            downloadShareVideo();
        }
    };


    /**
     * Remote URL of the original file, kept so that a failed download can fall back to the proxy's
     * cached copy.
     */
    private String mDownalodVideoUrl;

    /**
     * "share_" plus the item's video string; it names both the local file in the cache root and
     * the remote file.
     */
    private String mShareVideoName;

    /**
     * Image of the item last prepared for download.
     */
    private String mVideoImage;

    /**
     * Fills the three fields from the pager's current item. An out-of-range position or an empty
     * video string leaves them as the previous call set them, which is null before any call.
     */
    private void fetchShareVideoUrl() {

        int currentPosition = mPagerLayoutManager.getCurrentPosition();
        if (currentPosition < 0 || currentPosition >= mMeiNvVideos.size())
            return;
        MeiNvAdVideo adVideo = mMeiNvVideos.get(currentPosition);
        if (adVideo != null) {
            String video = adVideo.getVideo();
            if (!TextUtils.isEmpty(video)) {
                mDownalodVideoUrl = "http://cdn.videohost.example/video/" + video;
                mShareVideoName = "share_" + video;
                mVideoImage = adVideo.getImage();
            }
        }

    }


    /**
     * Produces the share copy of the current video in the proxy cache root and saves it to the
     * media library. An existing file is reused without network access; otherwise the "share_"
     * file is downloaded to that path.
     */
    private void downloadShareVideo() {
        HttpProxyCacheServer proxy = APPAplication.getProxy(getApplicationContext());
        File file = proxy.getCacheRoot(getApplicationContext());
        File shareFile = new File(file + File.separator + mShareVideoName);

        if (shareFile.exists()) {
            dismissVideoSavingProgress();
            showVideoDownloadSuccessDialog();

            copyVideoToMedia(shareFile);
            return;
        }

        String url = "http://cdn.videohost.example/video/" + mShareVideoName;
        // Both callbacks post to the UI thread because they touch dialogs and Toast.
        OkHttpUtils.getInstance().downloadFile(url, shareFile.getAbsolutePath(), new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissVideoSavingProgress();
                        showVideoDownloadSuccessDialog();

                        copyVideoToMedia(shareFile);
                    }
                });
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the download fails, the file is copied from the cache proxy's local
                        // copy of the original URL. The success dialog is shown only once the copy
                        // succeeds.
                        dismissVideoSavingProgress();
                        String proxyUrl = proxy.getProxyUrl(mDownalodVideoUrl);
                        // strip the "file://" prefix of the cached proxy url
                        String videoPath = proxyUrl.substring(7);
                        File srcFile = new File(videoPath);
                        // The fallback succeeds only if the proxy reports the original URL as
                        // cached and FileUtils.copy returns true; then the copy is published like
                        // a fresh download. Otherwise a failure toast is shown.
                        if (proxy.isCached(mDownalodVideoUrl) && FileUtils.copy(srcFile, shareFile)) {
                            showVideoDownloadSuccessDialog();
                            copyVideoToMedia(shareFile);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.download_file_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * Publishes the file in the device's video collection. On API 29 and later it creates a new
     * MediaStore row and streams the bytes into it in 4096-byte chunks. Earlier releases insert a
     * row whose DATA column is the file path and broadcast a scan for the returned URI. An
     * IOException is only printed and the user is not told.
     */
    private void copyVideoToMedia(File file) {

        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, "My video");  //指定名称
            values.put(MediaStore.Video.Media.DESCRIPTION, "A video");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

            Uri uri = getApplicationContext().getContentResolver().
                    insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            // try-with-resources closes both streams even when a read or write throws.
            try (OutputStream output = getApplicationContext().getContentResolver().
                    openOutputStream(uri);
                 InputStream input = new FileInputStream(file)) {

                byte[] buffer = new byte[4096];

                int bytesRead;

                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                output.flush();

                //刷新相册
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String videoPath = file.getAbsolutePath();
            LogUtils.v("xxxx", "VideoDetailActivity copyVideoToMedia videoPath=" + videoPath);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, "BeautyVideo");
            values.put(MediaStore.Video.Media.DESCRIPTION, "This is a video");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, videoPath);

            // 将视频文件的元数据插入到媒体库的数据库中
            Uri videoUri = getApplicationContext().getContentResolver().
                    insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            // 通知媒体库数据库更新
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, videoUri));
        }

    }

    /**
     * Only RESULT_OK under REQUEST_CODE_VIDEO counts as a payment: it shows a toast and requests
     * fresh user data, which onUserGetListener handles.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VIDEO:
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();

                    BrowserManager.getInstance().requestUser(getApplicationContext(), onUserGetListener);

                    break;
            }
        }
    }


    private void changeDownloadVisibility(boolean visible) {
    }

    /**
     * On success it stores the user as JSON. If the resource at mCurrentPosition now reads as
     * paid, it rebinds every page so the adapter reflects that. notifyDataSetChanged is posted to
     * the UI thread, where RecyclerView updates must run.
     */
    private OnUserGetListener onUserGetListener = new OnUserGetListener() {
        @Override
        public void onResult(boolean success, User user) {
            if (success) {
                BrowserSPUtil.setUser(getApplicationContext(), user.toJson());
                MeiNvAdVideo meiNvAdVideo = mMeiNvVideos.get(mCurrentPosition);
                if (meiNvAdVideo != null) {
                    VideoResourceDetail resourceDetail = meiNvAdVideo.getResource();
                    boolean isPayed = VideoResourceManager.getInstance().isVideoResourcePayed(getApplicationContext(), resourceDetail.getId() + "");
                    if (isPayed) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPagerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    };
}
