/*
 * Shows a vertical, one-page-at-a-time feed of videos and draw-feed ad slots in a RecyclerView,
 * all backed by the single list mMeiNvVideos that the adapter, page callbacks and click handlers
 * share. The list starts with bundled raw clips and up to five locally known resources. Each page
 * selection plays the item, may request another ad, and appends either an ad slot right after the
 * page or the next video. It then preloads uncached videos through the proxy cache. Saving a clip
 * runs in a fixed order: the permission check, then fetchShareVideoUrl fills mDownalodVideoUrl and
 * mShareVideoName, then downloadShareVideo writes the file into the proxy cache root, then
 * copyVideoToMedia publishes it to the media store.
 */
package com.qu.browser.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.csj.AdDrawFeedForList;
import com.ad.csj.utils.UIUtils;
import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.adapter.MeiNvVideoPlayPagerAdapter;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.feature.video.data.MeiNvAdVideo;
import com.qu.browser.interfaces.OnJifenAddListener;
import com.qu.browser.interfaces.OnVideoDownloadListener;
import com.qu.browser.interfaces.OnVideoDownloadSuccessListener;
import com.qu.browser.interfaces.OnViewPagerListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.MeiNvVideoManager;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.utils.RxHelper;
import com.qu.browser.widget.dialog.CommonProgressDialog;
import com.qu.browser.widget.dialog.DownloadVideoDialog;
import com.qu.browser.widget.dialog.ExchangeDialog;
import com.qu.browser.widget.dialog.ShareVideoDialog;
import com.qu.browser.widget.dialog.VideoDownloadSuccessDialog;
import com.qu.browser.widget.layoutmanager.PagerLayoutManager;
import com.umeng.UmengManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.altador.hotheart.HeartRelativeLayout;
import com.altador.hotheart.minterface.OnDoubleClickListener;
import com.altador.hotheart.minterface.OnSimpleClickListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomeMeiNvVideoFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private MeiNvVideoPlayPagerAdapter mPagerAdapter;
    private PagerLayoutManager mPagerLayoutManager;

    //Ad
    private int mLastAdIndex = 0;
    /**
     * Number of ad slots inserted so far. Subtracting it from an adapter position gives the video
     * index, for example position 7 with 2 ads gives index 5.
     */
    private int mAdCount = 0;

    /**
     * Feed entries in adapter order. Type 0 is a video, and type 1 or 2 is an ad slot with no
     * video string. The same list instance is handed to the adapter.
     */
    private List<MeiNvAdVideo> mMeiNvVideos = new ArrayList<>();

    private Disposable mTimeoutDisposable;

    private boolean mIsAdClicled;

    private boolean isPlaying;
    private boolean mResume;
    private CommonProgressDialog mCustomProgressDialog;
    private Bitmap mVideoBitmap;
    private DownloadVideoDialog mDownloadVideoDialog;

    private Disposable mConcatDisposable;
    private boolean mConcating;
    private ExchangeDialog mExchangeDialog;
    /**
     * Direction of the last page release. reloadAd reads it to choose between the forward-gap rule
     * and the backward-spacing rule.
     */
    private boolean mIsNext;
    private int mCurrentPosition = -1;
    /**
     * Delivers delayed pause and scan messages. onDestroy clears its queue and then drops the
     * reference.
     */
    private MainHandler mHandler = new MainHandler(this);
    private static final int PAUSE_VIDEO = 1;
    private static final int DELAY_SCAN_FILE = 2;
    private ShareVideoDialog mShareVideoDialog;
    private String mShareVideoName;
    private VideoDownloadSuccessDialog mVideoDownloadSuccessDialog;
    private String mDownalodVideoUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance can outlive its view, so the feed list, ad counters and position
        // are reset here before the list is rebuilt. onAdListener is restored because
        // onDestroyView sets it to null.
        View view = inflater.inflate(R.layout.fragment_home_meinv_video, container, false);
        mMeiNvVideos.clear();
        mLastAdIndex = 0;
        mAdCount = 0;
        mCurrentPosition = -1;
        onAdListener = mAdListener;
        initData();
        initView(view);
        initListener();
        return view;
    }

    /**
     * Builds the starting feed. The 19 bundled clips come first, so positions 0 to 18 are always
     * type 0 videos, followed by at most the first five local resources. An ad is requested only
     * when that local list is not empty.
     */
    private void initData() {
        convertLocalMeiNvVideo();
        List<VideoResource> meinvVideoList = MeiNvVideoManager.getInstance().getLocalMeiNvVideo();
        if (meinvVideoList != null && meinvVideoList.size() != 0) {
            for (int index = 0; index < 5 && index < meinvVideoList.size(); index++) {
                VideoResource videoResource = meinvVideoList.get(index);
                convertMeiNvVideo(videoResource);
            }
            loadAd();
        }
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_meinv_video_play_List);
        mPagerLayoutManager = new PagerLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        // Leaves 50dp below each page. For example, a 2340 px screen at density 3 gives pages 2340
        // − 150 = 2190 px tall.
        int videoHeight = ScreenUtils.getScreenHeight() - CommonUtils.dp2px(getContext(), 50);
        mPagerAdapter = new MeiNvVideoPlayPagerAdapter(getActivity(), mMeiNvVideos, videoHeight, false, true);
        mRecyclerView.setLayoutManager(mPagerLayoutManager);
        mRecyclerView.setAdapter(mPagerAdapter);
    }

    private void initListener() {
        // The pager layout manager drives all playback through these callbacks. Initial layout
        // plays page 0, and every later selection plays, requests ads, inserts content and
        // preloads.
        mPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                LogUtils.v("xxxx", "HomeMeiNvVideoFragment onInitComplete");
                onLayoutComplete();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtils.v("HomeMeiNvVideoFragment", "onPageRelease position=" + position + " isNext=" + isNext);
                // With at most two pages attached, a forward swipe leaves the outgoing page as
                // child 0 and a backward swipe leaves it as child 1. The child index to release is
                // chosen from that.
                mIsNext = isNext;
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }

                if (mMeiNvVideos.get(position).getType() == 0) {
                    releaseVideo(index);
                }

                // Drops the native ad on every page change, whether or not the released page held
                // a video.
                AdManager.getInstance().destroyNative();

                mCurrentPosition = position;
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                LogUtils.v("xxxx", "HomeMeiNvVideoFragment onPageSelected playVideo position=" + position + " type=" + mMeiNvVideos.get(position).getType());
                if (mMeiNvVideos.get(position).getType() == 0) {
                    // Stores the video index without counting ad slots, so the manager can serve
                    // the next video after it.
                    MeiNvVideoManager.getInstance().setCurrentIndex(getContext(), position - mAdCount);
                    playVideo(position, isNext);
                    changeDownloadVisibility(true);
                } else if (mMeiNvVideos.get(position).getType() == 1) {
                    changeDownloadVisibility(false);
                }

                //广告加载
                reloadAd(position);
                //插入广告或视频
                insertMeinvVideo(position);
                //缓存视频
                cacheVideo(position);
                mCurrentPosition = position;
            }

            private void onLayoutComplete() {
                // Entry 0 is always a bundled clip from initData, so this path plays it as soon as
                // the first layout is done.
                if (mMeiNvVideos.get(0).getType() == 0) {
                    playVideo(0, false);
                    changeDownloadVisibility(true);
                } else if (mMeiNvVideos.get(0).getType() == 1) {
                    changeDownloadVisibility(false);
                }
            }
        });
    }

    /**
     * Compares entries by their exact video string. Ad slots with an empty video are skipped, so
     * they never count as matches.
     */
    private boolean existMeiNvVideo(VideoResource videoResource) {
        for (MeiNvAdVideo meiNvAdVideo : mMeiNvVideos) {
            if (!TextUtils.isEmpty(meiNvAdVideo.getVideo())) {
                if (meiNvAdVideo.getVideo().equals(videoResource.getVideo())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void convertLocalMeiNvVideo() {
        // 19 raw resources become type 0 entries with android.resource URIs and a shared asset
        // cover. These URIs are what fetchShareVideoUrl and downloadShareVideo detect as bundled.
        int[] resArray = new int[]{R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5,
                R.raw.a6, R.raw.a7, R.raw.a8, R.raw.a9, R.raw.a10
                , R.raw.a11, R.raw.a12, R.raw.a13, R.raw.a14, R.raw.a15
                , R.raw.a16, R.raw.a17, R.raw.a18, R.raw.a19};
        int length = resArray.length;
        for (int index = 0; index < length; index++) {
            int res = resArray[index];
            MeiNvAdVideo item = new MeiNvAdVideo();
            item.setType(0);
            item.setImage("file:///android_asset/image/cover.jpg");
            item.setVideo("android.resource://" + getContext().getPackageName() + "/" + res);
            item.setResource(null);
            mMeiNvVideos.add(item);
        }
    }

    /**
     * Appends a downloaded or listed resource as a type 0 video at the end of the feed. It never
     * checks for duplicates; insertMeinvVideo does that check first.
     */
    private void convertMeiNvVideo(VideoResource videoResource) {
        MeiNvAdVideo item = new MeiNvAdVideo();
        item.setType(0);
        item.setImage(videoResource.getImage());
        item.setVideo(videoResource.getVideo());
        item.setResource(videoResource.getResource());
        mMeiNvVideos.add(item);
    }

    private void loadAd() {
        // Width comes in dp from UIUtils. Height is UIUtils.getHeight minus 50. The result is
        // delivered to onAdListener.
        float width = UIUtils.getScreenWidthDp(getContext());
        float height = UIUtils.getHeight(getActivity()) - 50;
        AdManager.getInstance().loadDrawFeedAd(width, height, onAdListener);
    }

    /**
     * When swiping forward, a new ad is requested once the page is more than 2 past the last ad
     * slot. For example, position 6 with mLastAdIndex 3 triggers a load.
     */
    private void reloadAd(int position) {
        int seperate = 2;
        if (mIsNext) {
            if (position - mLastAdIndex > 2) {
                float width = UIUtils.getScreenWidthDp(getContext());
                float height = UIUtils.getHeight(getActivity()) - 50;
                AdManager.getInstance().loadDrawFeedAd(width, height, onAdListener);
            }
        } else {
            // When swiping backward, ad loads are spaced evenly over the feed beyond its first
            // five entries. For example, size 30 with 4 ads gives (25) / 5 = 5, and position 20
            // gives (25 − 20) % 5 = 0, so it loads. The spacing is clamped to at least 2.
            seperate = (mMeiNvVideos.size() - 5) / (mAdCount + 1);
            if (seperate < 2) {
                seperate = 2;
            }
            if ((mMeiNvVideos.size() - 5 - position) % seperate == 0) {
                float width = UIUtils.getScreenWidthDp(getContext());
                float height = UIUtils.getHeight(getActivity()) - 50;
                AdManager.getInstance().loadDrawFeedAd(width, height, onAdListener);
                LogUtils.v("HomeMeiNvVideoFragment", "reloadAd position=" + position
                        + " mAdCount=" + mAdCount
                        + " seperate=" + seperate
                        + " mMeiNvVideos.size()=" + mMeiNvVideos.size());
            }
        }
    }

    private void destroyAd() {
        AdManager.getInstance().destroy();
    }

    private void releaseAd(int index) {
        LogUtils.v("HomeMeiNvVideoFragment", "releaseAd index=" + index);
        if (getActivity().isFinishing()) return;
        // Child indexes refer to attached views, not adapter positions; only the one or two pages
        // on screen are attached.
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView != null) {
            FrameLayout frameLayout = itemView.findViewById(R.id.ad_layout);
            if (frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();
            }
        }
    }

    /**
     * Stops and suspends the VideoView in the given attached child. Its listeners are cleared, the
     * thumbnail is faded back in and the play icon is hidden, so the page shows its cover when it
     * returns.
     */
    private void releaseVideo(int index) {
        if (getActivity().isFinishing()) return;
        View itemView = mRecyclerView.getChildAt(index);
        if (itemView != null) {
            FrameLayout frameLayout = itemView.findViewById(R.id.video_layout);
            if (frameLayout != null && frameLayout.getChildAt(0) instanceof VideoView) {
                VideoView videoView = (VideoView) frameLayout.getChildAt(0);
                ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
                ImageView imgPlay = itemView.findViewById(R.id.img_play);
                videoView.stopPlayback();
                videoView.setOnCompletionListener(null);
                videoView.setOnPreparedListener(null);
                videoView.suspend();
                imgThumb.animate().alpha(1).start();
                imgPlay.animate().alpha(0).start();
            }
        }
    }

    /**
     * Plays the VideoView in child 1 after a forward swipe, otherwise child 0. It returns without
     * doing anything if the activity is finishing, the child is missing, or its parent layout is
     * not shown. It also binds the page's heart, share, download, play and tap handlers and
     * records the video in history.
     */
    private void playVideo(int position, boolean isNext) {
        if (getActivity().isFinishing()) return;
        View itemView = mRecyclerView.getChildAt(isNext ? 1 : 0);
        if (itemView == null) return;
        RelativeLayout layout_top = itemView.findViewById(R.id.parent_layout);
        if (layout_top != null && !layout_top.isShown()) {
            return;
        }
        FrameLayout frameLayout = itemView.findViewById(R.id.video_layout);
        View videoLayout = frameLayout.getChildAt(0);
        if (videoLayout != null && videoLayout instanceof VideoView) {
            LogUtils.v("HomeMeiNvVideoFragment", "playVideo position=" + position);
            VideoView videoView = (VideoView) videoLayout;
            ImageView imgPlay = itemView.findViewById(R.id.img_play);
            ImageView imgThumb = itemView.findViewById(R.id.img_thumb);

            TextView tvShare = itemView.findViewById(R.id.tv_share);
            ImageView imgDownload = itemView.findViewById(R.id.iv_download);
            TextView tvHeart = itemView.findViewById(R.id.tv_heart);
            HeartRelativeLayout heartRelativeLayout = itemView.findViewById(R.id.root_view);

            // A one-element array lets the anonymous info listener store the MediaPlayer, because
            // lambdas and inner classes can only capture effectively final locals.
            MediaPlayer[] mediaPlayer = new MediaPlayer[1];
            videoView.start();
            // The prepared and info listeners are attached only on API 17 and above. Below that
            // the clip plays without looping, the thumbnail fade, or the aspect-fit resize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnPreparedListener(mp -> {
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                });
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        mediaPlayer[0] = mp;
                        LogUtils.v("HomeMeiNvVideoFragment", "playVideo onInfo");
                        // Looping is turned on from the first info event, so the page replays
                        // until it is released.
                        mp.setLooping(true);
                        imgThumb.animate().alpha(0).setDuration(200).start();

                        if (mp != null && videoView != null) {
                            //根据当前手机比例设置视频填充方式
                            int videoWidth = mp.getVideoWidth();
                            int videoHeight = mp.getVideoHeight();
                            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                            if (videoWidth > 0 && videoHeight > 0 && llp != null) {
                                int[] screenWH = UIUtils.getScreenSize(getContext());
                                // Keeps the video's aspect ratio against the fixed side and
                                // centres the overflow with a negative margin. A 720x1280 clip at
                                // height 1920 gets width 1080, which gives a leftMargin of 0 on a
                                // 1080-wide screen.
                                if (videoWidth < videoHeight) {
                                    llp.width = videoWidth * llp.height / videoHeight;
                                    llp.leftMargin = -(llp.width - screenWH[0]) / 2;
                                    videoView.setLayoutParams(llp);
                                } else {
                                    // A 1280x720 clip at width 1080 gets height 720·1080/1280 =
                                    // 607. On a 2340-high screen the topMargin is −(607 − 2340)/2
                                    // = 866, which centres it vertically.
                                    llp.height = videoHeight * llp.width / videoWidth;
                                    llp.topMargin = -(llp.height - screenWH[1]) / 2;
                                    videoView.setLayoutParams(llp);
                                }
                            }
                        }
                        LogUtils.v("HomeMeiNvVideoFragment", "playVideo onInfo insertMeinvVideo mAdCount=" + mAdCount + " mCurrentIndex=" + BrowserSPUtil.getLocalVideoMeinvIndex(getContext()));
                        // Returning false means the info event is not marked as handled by this
                        // listener.
                        return false;
                    }
                });
            }

            tvHeart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read at click time from the shared list. The key is the video
                    // string with ".mp4" removed, the same key used for share and history.
                    String video = mMeiNvVideos.get(position).getVideo();
                    if (!TextUtils.isEmpty(video)) {
                        String md5Key = video.replace(".mp4", "");
                        // The toggle reports whether the key is now in the heart set, and the icon
                        // is switched to match.
                        boolean isAddHot = BrowserSPHelper.addAndRemoveVideoHotHeart(getContext(), md5Key);
                        Drawable drawable = getContext().getResources().getDrawable(isAddHot ? R.drawable.heart_icon_s : R.drawable.heart_icon);
                        tvHeart.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    }
                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String video = mMeiNvVideos.get(position).getVideo();
                    if (!TextUtils.isEmpty(video)) {
                        String md5Key = video.replace(".mp4", "");
                        showShareVideoDialog(md5Key);
                    }
                }
            });

            imgPlay.setOnClickListener(new View.OnClickListener() {
                // This flag only mirrors the toggle; the branch is chosen from
                // videoView.isPlaying().
                boolean isPlaying = true;

                @Override
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        LogUtils.v("xxxx", "isPlaying:" + videoView.isPlaying());
                        imgPlay.animate().alpha(1).start();
                        videoView.pause();
                        isPlaying = false;
                    } else {
                        LogUtils.v("xxxx", "isPlaying:" + videoView.isPlaying());
                        imgPlay.animate().alpha(0).start();
                        videoView.start();
                        isPlaying = true;
                    }
                }
            });
            imgDownload.setOnClickListener(v -> {
                showDownloadVideoDialog();
            });
            LogUtils.v("xxxx", "HomeMeiNvVideoFragment playVideo heartRelativeLayout=" + heartRelativeLayout);
            if (heartRelativeLayout != null) {
                heartRelativeLayout.setOnDoubleClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onDoubleClick(View view) {

                        // A double tap only ever adds the heart, unlike the heart button, which
                        // toggles.
                        String video = mMeiNvVideos.get(position).getVideo();
                        if (!TextUtils.isEmpty(video)) {
                            String md5Key = video.replace(".mp4", "");
                            BrowserSPHelper.addVideoHotHeart(getContext(), md5Key);
                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.heart_icon_s);
                            tvHeart.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }
                    }
                });
                heartRelativeLayout.setOnSimpleClickListener(new OnSimpleClickListener() {
                    boolean isPlaying = true;

                    @Override
                    public void onSimpleClick(View view) {
                        // The tap is forwarded to the UI thread before the VideoView and icon are
                        // touched.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (videoView.isPlaying()) {
                                    LogUtils.v("xxxx", "isPlaying:" + videoView.isPlaying());
                                    imgPlay.animate().alpha(1).start();
                                    videoView.pause();
                                    isPlaying = false;
                                } else {
                                    LogUtils.v("xxxx", "isPlaying:" + videoView.isPlaying());
                                    imgPlay.animate().alpha(0).start();
                                    videoView.start();
                                    isPlaying = true;
                                }
                            }
                        });
                    }
                });
            }
            // Each play records the ".mp4"-stripped key in history. Entries with an empty video
            // are skipped.
            String video = mMeiNvVideos.get(position).getVideo();
            if (!TextUtils.isEmpty(video)) {
                String md5Key = video.replace(".mp4", "");
                BrowserSPHelper.addVideoHistory(getContext(), md5Key);
            }
        }
    }

    /**
     * Fills the page's ad container only when it is empty and the ad manager reports a ready ad,
     * so a page is never given a second ad view.
     */
    private void showAd(int position, boolean isNext) {
        LogUtils.v("HomeMeiNvVideoFragment", "showAd");
        if (getActivity().isFinishing()) return;
        View itemView = mRecyclerView.getChildAt(isNext ? 1 : 0);
        if (itemView == null) return;
        FrameLayout frameLayout = itemView.findViewById(R.id.ad_layout);
        if (frameLayout.getChildCount() == 0) {
            boolean isAdExist = AdManager.getInstance().isAdExist();
            LogUtils.v("HomeMeiNvVideoFragment", "showAd position=" + position + " isAdExist=" + isAdExist);
            if (isAdExist) {
                AdManager.getInstance().showDrawFeedAd(frameLayout, onAdListener);
            }
        }
    }

    /**
     * Shared ad callback passed to every ad load and show. onDestroyView sets it to null, and
     * onCreateView puts it back from mAdListener.
     */
    OnAdListener onAdListener = new OnAdListener() {
        @Override
        public void onRender(View view) {
            LogUtils.v("xxxx", "HomeMeiNvVideoFragment onRender");
        }

        @Override
        public void onShow(int position) {
        }

        @Override
        public void onClick() {
            // Only the first ad click in this fragment instance requests the jifen award of 300.
            // The flag is set after the check and is never reset in this class.
            if (!mIsAdClicled) {
                BrowserManager.getInstance().requestAddJifen(getContext().getApplicationContext(), 300, onJifenAddListener);
            }
            mIsAdClicled = true;
        }

        @Override
        public void onReward() {
            // Every reward callback requests the award again; unlike onClick, there is no
            // once-only flag here.
            BrowserManager.getInstance().requestAddJifen(getContext().getApplicationContext(), 300, onJifenAddListener);
        }

        @Override
        public void onClose() {
            // After an ad closes, the first attached page resumes playing.
            switchVideoState(true);
        }

        @Override
        public void onError() {

        }

        @Override
        public void onLoad() {

        }
    };

    /**
     * Because fields initialise in declaration order, this holds the original listener instance.
     * onCreateView restores it after onDestroyView has set onAdListener to null.
     */
    private final OnAdListener mAdListener = onAdListener;

    /**
     * The dialog is created lazily once and reused. The video key and download listener are
     * refreshed on every show.
     */
    void showShareVideoDialog(String md5url) {
        //分享弹窗
        if (mShareVideoDialog == null) {
            View layout = getLayoutInflater().inflate(R.layout.dialog_share_video, null);
            mShareVideoDialog = new ShareVideoDialog(getActivity(), 0, 0, layout, R.style.MenuDialogStyle);
            mShareVideoDialog.setCancelable(true);
        }
        mShareVideoDialog.setVideoId(md5url);
        mShareVideoDialog.setOnVideoDownloadListener(onVideoDownloadListener);
        mShareVideoDialog.show();

        LogUtils.v("HomeMeiNvVideoFragment", "showShareVideoDialog");
    }

    void showDownloadVideoDialog() {
        //下载视频
        if (mDownloadVideoDialog == null) {
            View layout = getLayoutInflater().inflate(R.layout.dialog_download_video, null);
            mDownloadVideoDialog = new DownloadVideoDialog(getActivity(), 0, 0, layout, R.style.MenuDialogStyle);
            mDownloadVideoDialog.setCancelable(true);
        }
        mDownloadVideoDialog.setOnVideoDownloadListener(onVideoDownloadListener);
        mDownloadVideoDialog.show();
        LogUtils.v("HomeMeiNvVideoFragment", "showDownloadVideoDialog");
    }

    public void dismissShareVideoDialog() {
        if (mDownloadVideoDialog != null) mDownloadVideoDialog.hide();
    }

    /**
     * Runs when the share or download dialog asks for a save. Without storage permission, this tap
     * only requests it with request code 0 and does not download. With permission, the three calls
     * run in the order the save path requires.
     */
    private OnVideoDownloadListener onVideoDownloadListener = new OnVideoDownloadListener() {
        @Override
        public void onClick(String url) {
            LogUtils.v("HomeMeiNvVideoFragment", "OnVideoDownloadListener onClick url=" + url);
            //动态获取权限
            int checkPermissionResult = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermissionResult != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                showVideoSavingDialog();
                fetchShareVideoUrl();
                downloadShareVideo();
            }
        }
    };

    void showVideoSavingDialog() {
        // Any earlier progress dialog is cancelled first, so only one instance is ever held in
        // this field.
        if (mCustomProgressDialog != null) {
            mCustomProgressDialog.cancel();
        }
        mCustomProgressDialog = new CommonProgressDialog(getContext());
        mCustomProgressDialog.show();
    }

    public void dismissVideoSavingProgress() {
        if (mCustomProgressDialog != null) mCustomProgressDialog.hide();
    }

    void showVideoDownloadSuccessDialog() {
        //下载成功弹窗
        if (mVideoDownloadSuccessDialog == null) {
            View layout = getLayoutInflater().inflate(R.layout.dialog_video_download_success, null);
            mVideoDownloadSuccessDialog = new VideoDownloadSuccessDialog(getActivity(), 0, 0, layout, R.style.MenuDialogStyle);
            mVideoDownloadSuccessDialog.setCancelable(true);
        }
        // The listener is set on every show. Sharing to WeChat sends the current page's thumbnail
        // and a link made from the fixed video host prefix and mShareVideoName.
        mVideoDownloadSuccessDialog.setOnVideoDownloadSuccessListener(new OnVideoDownloadSuccessListener() {
            @Override
            public void onWxShare() {
                File cacheRoot = APPAplication.getProxy(getContext()).getCacheRoot(getContext());
                File dest = new File(cacheRoot + File.separator + mShareVideoName);
                UmengManager.getInstance().ShareVideo(getActivity(), getVideoBitmap(),
                        getResources().getString(R.string.app_name),
                        getResources().getString(R.string.app_name),
                        getResources().getString(R.string.app_des),
                        "http://cdn.videohost.example/video/" + mShareVideoName,
                        SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onAlbum(String url) {
            }
        });
        mVideoDownloadSuccessDialog.show();
    }


    /**
     * Runs on each page selection. If an ad is ready and the page is at least a randomised gap,
     * getRandom(3) + 2, past the last ad, an ad slot is inserted right after this page, so the
     * next forward swipe lands on it. Otherwise the next video from the manager is appended at the
     * end.
     */
    private void insertMeinvVideo(int position) {
        LogUtils.v("HomeMeiNvVideoFragment", "insertMeinvVideo --------------------------------------------------------------------------");
        boolean isAdExist = AdManager.getInstance().isAdExist();
        int adAndMoneySeperate = CommonUtils.getRandom(3) + 2;
        LogUtils.v("HomeMeiNvVideoFragment", "insertMeinvVideo isAdExist=" + isAdExist + " (position - mLastAdIndex < adAndMoneySeperate)=" + ((position - mLastAdIndex < adAndMoneySeperate)));
        if (isAdExist && position - mLastAdIndex >= adAndMoneySeperate) {
            LogUtils.v("HomeMeiNvVideoFragment", "insertMeinvVideo addAd");
            mLastAdIndex = position;
            mAdCount++;
            int index = CommonUtils.getRandom(100);
            MeiNvAdVideo item = new MeiNvAdVideo();
            if (index <= 100) {
                item.setType(1);
            } else {
                item.setType(2);
            }
            // Inserting at position + 1 shifts every later entry, which is why mAdCount is
            // subtracted when converting a position to a video index.
            mMeiNvVideos.add(position + 1, item);
            mPagerAdapter.updateData(mMeiNvVideos);
            mPagerAdapter.notifyItemInserted(position + 1);
        } else {
            VideoResource meinvVideo = MeiNvVideoManager.getInstance().getNextMeinvVideo(getContext());
            LogUtils.v("HomeMeiNvVideoFragment", "insertMeinvVideo addVideo mCurrentIndex=" + BrowserSPUtil.getLocalVideoMeinvIndex(getContext()) + " videoResource=" + new Gson().toJson(meinvVideo));
            if (meinvVideo != null) {
                // A video already in the feed, by exact video string, is not appended a second
                // time.
                if (!existMeiNvVideo(meinvVideo)) {
                    convertMeiNvVideo(meinvVideo);
                    mPagerAdapter.updateData(mMeiNvVideos);
                    mPagerAdapter.notifyItemInserted(mMeiNvVideos.size() - 1);
                }
            }
        }
        LogUtils.v("HomeMeiNvVideoFragment", "insertMeinvVideo mMeiNvVideos.size()=" + mMeiNvVideos.size());
    }

    /**
     * Goes through every entry from the given position to the end. Any video string not starting
     * with "http" gets the fixed host prefix, and preLoad is requested only when the proxy has not
     * cached that URL yet.
     */
    private void cacheVideo(int position) {
        HttpProxyCacheServer proxy = APPAplication.getProxy(getContext());
        LogUtils.v("HomeMeiNvVideoFragment", "cacheVideo position=" + position + " mMeiNvVideos.size()=" + mMeiNvVideos.size());
        for (int index = position; index < mMeiNvVideos.size(); index++) {
            String videoUrl = mMeiNvVideos.get(index).getVideo();
            if (!TextUtils.isEmpty(videoUrl)) {
                String fullUrl = videoUrl;
                if (!fullUrl.startsWith("http")) {
                    fullUrl = "http://cdn.videohost.example/video/" + fullUrl;
                }
                if (!(proxy.isCached(fullUrl))) {
                    LogUtils.v("HomeMeiNvVideoFragment", "cacheVideo fullUrl:" + fullUrl);
                    proxy.preLoad(fullUrl, 100);
                }
            }
        }
    }

    /**
     * The pager listener is detached first so that removing the views does not trigger page
     * release or select callbacks. mRecyclerView is then set to null, and switchVideoState checks
     * for that.
     */
    private void removeAllVideoView() {
        if (mPagerLayoutManager != null) {
            mPagerLayoutManager.setOnViewPagerListener(null);
        }
        AdDrawFeedForList.getInstance().destroy();
        //开始移除里面所有的视频窗口
        mRecyclerView.removeAllViews();
        mRecyclerView = null;
    }

    private Bitmap getVideoBitmap() {
        // Uses the layout manager's current adapter position. The result is null when that page is
        // not attached, and otherwise the thumbnail drawable is cast to BitmapDrawable.
        int position = mPagerLayoutManager.getCurrentPosition();
        View itemView = mPagerLayoutManager.findViewByPosition(position);
        if (itemView == null) return null;
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        return ((BitmapDrawable) imgThumb.getDrawable()).getBitmap();
    }

    @Override
    public void onDestroyView() {
        // Teardown order: stop the proxy server, destroy ads, drop the listener, then clear the
        // views before the superclass call.
        APPAplication.getProxy(getContext()).shutdown();
        AdManager.getInstance().destroy();
        onAdListener = null;
        removeAllVideoView();
        super.onDestroyView();
    }

    private void changeDownloadVisibility(boolean isVideo) {

    }


    /**
     * Starts or pauses the VideoView in attached child 0 only. It does nothing when there is no
     * adapter, no current position, or the view has been torn down. The play icon is hidden only
     * when starting.
     */
    public void switchVideoState(boolean hasVideoPlay) {
        int currentPosition = -1;
        //目前仅播放第一个
        if (mPagerAdapter == null) {
            currentPosition = -1;
        } else {
            currentPosition = mPagerLayoutManager.getCurrentPosition();
        }
        if (mRecyclerView != null) {
            if (currentPosition == -1) return;
            View itemView = mRecyclerView.getChildAt(0);
            if (itemView != null) {
                FrameLayout frameLayout = itemView.findViewById(R.id.video_layout);
                ImageView imgPlay = itemView.findViewById(R.id.img_play);
                if (frameLayout != null && frameLayout.getChildAt(0) instanceof VideoView) {
                    VideoView videoView = (VideoView) frameLayout.getChildAt(0);
                    if (videoView != null) {
                        if (hasVideoPlay) {
                            videoView.start();
                            imgPlay.animate().alpha(0).start();
                        } else {
                            videoView.pause();
                        }
                    }
                }
            }
        }
    }

    public boolean isRealVisible() {
        // Counts as visible only when the fragment is shown, hinted visible to the user, and
        // between onResume and onStop.
        return isVisible() && getUserVisibleHint() && mResume;
    }

    /**
     * Sets the two fields downloadShareVideo reads. An out-of-range position leaves them as they
     * were. For example, "a.mp4" gives the URL host prefix + "a.mp4" and the name "share_a.mp4".
     */
    private void fetchShareVideoUrl() {
        int currentPosition = mPagerLayoutManager.getCurrentPosition();
        if (currentPosition < 0 || currentPosition >= mMeiNvVideos.size()) {
            return;
        }
        MeiNvAdVideo meiNvAdVideo = mMeiNvVideos.get(currentPosition);
        if (meiNvAdVideo != null) {
            String video = meiNvAdVideo.getVideo();
            if (!TextUtils.isEmpty(video)) {
                // A bundled clip keeps its resource URI and is saved under its resource id.
                boolean bundled = video.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE);
                mDownalodVideoUrl = bundled ? video : "http://cdn.videohost.example/video/" + video;
                mShareVideoName = "share_" + (bundled ? Uri.parse(video).getLastPathSegment() : video);
            }
        }
    }

    /**
     * A bundled clip is first copied from its raw resource into the proxy cache root. A share file
     * already there is reused without a network call. Otherwise it is downloaded to that path. Both
     * callbacks switch to the UI thread before touching dialogs.
     */
    private void downloadShareVideo() {
        // The share file always sits in the proxy cache root under mShareVideoName, so all three
        // save paths lead to that same file.
        HttpProxyCacheServer proxy = APPAplication.getProxy(getContext());
        File cacheRoot = proxy.getCacheRoot(getContext());
        File shareFile = new File(cacheRoot + File.separator + mShareVideoName);
        if (mDownalodVideoUrl.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE) && !shareFile.exists()) {
            try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(mDownalodVideoUrl));
                 OutputStream out = new FileOutputStream(shareFile)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                // A partial copy is deleted so that the exists check below, or a later save,
                // cannot reuse a truncated file.
                shareFile.delete();
                dismissVideoSavingProgress();
                Toast.makeText(getContext(), R.string.download_file_failed, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // An existing file, whether just copied from raw or saved earlier, skips the network and
        // goes straight to the success dialog and the media-store copy.
        if (shareFile.exists()) {
            dismissVideoSavingProgress();
            showVideoDownloadSuccessDialog();
            copyVideoToMedia(shareFile);
            return;
        }
        String shareVideoUrl = "http://cdn.videohost.example/video/" + mShareVideoName;
        String cachePath = shareFile.getAbsolutePath();

        // OkHttp callbacks run off the main thread, so both branches post back to the activity's
        // UI thread.
        OkHttpUtils.getInstance().downloadFile(shareVideoUrl, cachePath, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                getActivity().runOnUiThread(new Runnable() {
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
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissVideoSavingProgress();
                        String proxyUrl = proxy.getProxyUrl(mDownalodVideoUrl);
                        if (proxy.isCached(mDownalodVideoUrl)
                                && FileUtils.copy(new File(proxyUrl.substring(7)), shareFile)) {
                            showVideoDownloadSuccessDialog();
                            copyVideoToMedia(shareFile);
                        } else {
                            Toast.makeText(getContext(), R.string.download_file_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Publishes the saved file to the shared video collection. On Android 10 and later a new
     * MediaStore row is created and the bytes are streamed into it. Earlier versions register the
     * existing path through the DATA column and broadcast a scan request for the returned URI.
     */
    private void copyVideoToMedia(File dest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, "My video");
            values.put(MediaStore.Video.Media.DESCRIPTION, "A video");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

            Uri uri = getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream os = getContext().getContentResolver().openOutputStream(uri);
                 InputStream inputStream = new FileInputStream(dest)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                os.flush();
                MediaScannerConnection.scanFile(getContext(), new String[]{dest.toString()},
                        null, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Before Android 10 no bytes are copied; the media store entry points at the file
            // inside the proxy cache root.
            String videoPath = dest.getAbsolutePath();
            LogUtils.v("xxxx", "HomeMeiNvVideoFragment copyVideoToMedia videoPath=" + videoPath);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, "BeautyVideo");
            values.put(MediaStore.Video.Media.DESCRIPTION, "This is a video");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            //数据存放的位置
            values.put(MediaStore.Video.Media.DATA, videoPath);
            //执行insert操作，向系统文件夹中添加该视频
            Uri uri = getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            getContext().sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Holds the fragment weakly so that queued delayed messages do not keep it in memory. A
     * message that arrives after the fragment has been collected is ignored.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<HomeMeiNvVideoFragment> mFragment;

        private MainHandler(HomeMeiNvVideoFragment fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeMeiNvVideoFragment fragment = mFragment.get();
            if (fragment != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case PAUSE_VIDEO:
                        fragment.switchVideoState(false);
                        break;
                    case DELAY_SCAN_FILE:
                        String url = (String) msg.obj;
                        fragment.delayScanFile(url);
                        break;
                }
            }
        }
    }

    /**
     * The connection is stored in the field before connect() so that the client callbacks can
     * reach it. The file is scanned as video/mp4 once connected, and the connection is closed when
     * the scan completes.
     */
    private void delayScanFile(String targetFilePath) {
        mMediaScannerConnection = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Log.e("xxxx", "onMediaScannerConnected: 连接成功" + new File(targetFilePath).exists());
                if (mMediaScannerConnection != null) {
                    mMediaScannerConnection.scanFile(targetFilePath, "video/mp4");
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.e("xxxx", "onScanCompleted: " + path + "uri:" + uri);
                mMediaScannerConnection.disconnect();
            }
        });
        mMediaScannerConnection.connect();
    }

    private MediaScannerConnection mMediaScannerConnection;

    /**
     * Queues a scan of the given path 500 ms later through mHandler, which ends up in
     * delayScanFile.
     */
    private void handleDelayScanFile(String url) {
        Message message = Message.obtain();
        message.what = DELAY_SCAN_FILE;
        message.obj = url;
        mHandler.sendMessageDelayed(message, 500);
    }


    @Override
    public void onResume() {
        super.onResume();
        mResume = true;
        // On resume the first page plays if the fragment is really visible and is paused
        // otherwise. mResume has to be set before the check because isRealVisible reads it.
        switchVideoState(isRealVisible());
    }

    @Override
    public void onStop() {
        super.onStop();
        mResume = false;
    }

    @Override
    public void onDestroy() {
        // Pending pause and scan messages are removed before the handler reference is dropped, so
        // none can run against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        destroyAd();
        super.onDestroy();
    }

    private OnJifenAddListener onJifenAddListener = new OnJifenAddListener() {
        @Override
        public void onResult(int code, int jifen) {
            // Only a result code of 0 counts as success, and only then is the congratulation toast
            // shown with the awarded jifen.
            if (code == 0) {
                String congratulation = getContext().getApplicationContext().getResources().getString(R.string.jifen_congratulation, jifen);
                RxHelper.showToast(getContext().getApplicationContext(), congratulation);
            }
        }
    };
}
