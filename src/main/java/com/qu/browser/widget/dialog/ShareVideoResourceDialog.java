/*
 * Bottom-anchored share sheet for one video, identified by the id passed to setVideoId before the
 * user taps an option. Every click goes through onClick to one action. Saving hands off to the
 * download listener. The two share actions load the video's cover with Glide and pass it to
 * UmengManager.ShareLink with the WEIXIN or WEIXIN_CIRCLE target, and copying puts the share page
 * link on the clipboard. Each action ends by closing the dialog, the shares only once the cover
 * load has succeeded or failed.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qu.browser.R;
import com.qu.browser.interfaces.OnVideoDownloadListener;
import com.umeng.UmengManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 视频分享弹窗
 */
public class ShareVideoResourceDialog extends Dialog implements View.OnClickListener {
    private TextView mTvShareVideo;
    private ImageView mMenuDialogClose;
    private TextView mTvShareWx;        // 分享微信好友
    private TextView mTvShareWxPyq;     // 分享朋友圈
    private TextView mTvShareLink;      // 复制链接
    /**
     * Receives the save action; it may stay null, in which case saving only closes the dialog.
     */
    private OnVideoDownloadListener onVideoDownloadListener;
    /**
     * The hosting Activity, which Glide.with binds the image load to and which is handed to the
     * share call as its context.
     */
    private Activity mActivity;

    /**
     * Read at click time by both share actions and by copyLink to build their links, so it must be
     * set before the dialog is shown.
     */
    private String mVideoId;

    /**
     * Sizes the window to the full display width, pins it to the bottom of the screen and dims
     * what lies behind by 0.3 on the 0 to 1 scale, then binds the views of the supplied layout.
     */
    public ShareVideoResourceDialog(Activity context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager windowManager = context.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        // 设置宽度
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);

        mActivity = context;
        initView(layout);
    }

    /**
     * Looks the option views up in the passed layout and routes all their clicks to this dialog's
     * onClick; each of these five ids must exist in the layout, or the setOnClickListener calls
     * throw a NullPointerException.
     */
    private void initView(View layout) {
        mTvShareVideo = layout.findViewById(R.id.tv_share_video);
        mMenuDialogClose = layout.findViewById(R.id.menu_dialog_close);
        mTvShareWx = layout.findViewById(R.id.tv_share_wx);
        mTvShareWxPyq = layout.findViewById(R.id.tv_share_wx_pyq);
        mTvShareLink = layout.findViewById(R.id.tv_share_link);
        mTvShareVideo.setOnClickListener(this);
        mMenuDialogClose.setOnClickListener(this);
        mTvShareWx.setOnClickListener(this);
        mTvShareWxPyq.setOnClickListener(this);
        mTvShareLink.setOnClickListener(this);
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public void setOnVideoDownloadListener(OnVideoDownloadListener onVideoDownloadListener) {
        this.onVideoDownloadListener = onVideoDownloadListener;
    }

    /**
     * Forwards the save request with an empty string argument, then closes the dialog whether or
     * not a listener was set.
     */
    private void saveVideo() {
        if (onVideoDownloadListener != null) {
            onVideoDownloadListener.onClick("");
        }
        hideDialog();
    }

    /**
     * Uses cancel rather than dismiss, so a cancel listener registered on the dialog also fires
     * for the close button and the save action.
     */
    private void hideDialog() {
        cancel();
    }

    /**
     * Shares to the WEIXIN target. The cover is loaded as a Bitmap, and DiskCacheStrategy.ALL
     * keeps both the source and the decoded result on disk. The dialog stays open until one of the
     * two Glide callbacks runs.
     */
    private void shareWx() {
        Glide.with(mActivity)
                .asBitmap()
                .load("http://cdn.video-share.example/video/" + mVideoId + ".jpg")
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // On success the cover is first turned into the square thumbnail with a play icon.
                UmengManager.getInstance().ShareLink(mActivity,
                        getVideoBitmap(bitmap),
                        getContext().getResources().getString(R.string.me_share_title),
                        getContext().getResources().getString(R.string.app_name),
                        getContext().getResources().getString(R.string.app_des),
                        "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId,
                        SHARE_MEDIA.WEIXIN);
                dismiss();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // If the cover cannot be loaded, the bundled share drawable is sent instead, so
                // the share still goes out with the same title, texts and link.
                UmengManager.getInstance().ShareLink(mActivity,
                        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_tianxiu_share),
                        getContext().getResources().getString(R.string.me_share_title),
                        getContext().getResources().getString(R.string.app_name),
                        getContext().getResources().getString(R.string.app_des),
                        "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId,
                        SHARE_MEDIA.WEIXIN);
                dismiss();
            }
        });


    }

    /**
     * Same flow as shareWx; only the WEIXIN_CIRCLE target differs.
     */
    private void shareWxPyq() {
        Glide.with(mActivity)
                .asBitmap()
                .load("http://cdn.video-share.example/video/" + mVideoId + ".jpg")
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                UmengManager.getInstance().ShareLink(mActivity,
                        getVideoBitmap(bitmap),
                        getContext().getResources().getString(R.string.me_share_title),
                        getContext().getResources().getString(R.string.app_name),
                        getContext().getResources().getString(R.string.app_des),
                        "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                UmengManager.getInstance().ShareLink(mActivity,
                        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_tianxiu_share),
                        getContext().getResources().getString(R.string.me_share_title),
                        getContext().getResources().getString(R.string.app_name),
                        getContext().getResources().getString(R.string.app_des),
                        "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
            }
        });

    }

    /**
     * Copies the share page link, confirms with a short toast and closes; unlike the share
     * actions, it finishes without waiting on a callback.
     */
    private void copyLink() {
        CommonUtils.copyToClipboard(getContext(),
                "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId);
        Toast.makeText(getContext(), R.string.me_share_copied, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Builds the share thumbnail: it crops the largest centered square from the cover, scales that
     * square to 300 by 300 and draws the play icon in the middle.
     */
    private Bitmap getVideoBitmap(Bitmap background) {
        int width = background.getWidth();  // 背景宽
        int height = background.getHeight();  // 背景高
        // 获取中心正方形子图
        int minSize = Math.min(width, height);  // 取较小边为正方形边
        // For a 1280x720 cover, minSize is 720, x is (1280 - 720) / 2 = 280 and y is 0, so the
        // crop keeps the middle 720x720 square.
        int x = (width - minSize) / 2;
        int y = (height - minSize) / 2;
        Bitmap bitmapTemp = Bitmap.createBitmap(background, x, y, minSize, minSize);
        int desWidth = 300;
        int desHeight = 300;
        // 缩放
        Bitmap bitmapBackground = Bitmap.createScaledBitmap(bitmapTemp, desWidth, desHeight, true);

        // 插入中间icon
        Bitmap bitmapPlay = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_play_share);

        // 创建画布
        Bitmap backgroundBitmap = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        // 底图
        canvas.drawBitmap(bitmapBackground, 0, 0, null);
        // 中间播放图标
        int x2 = (bitmapBackground.getWidth() - bitmapPlay.getWidth()) / 2;
        int y2 = (bitmapBackground.getHeight() - bitmapPlay.getHeight()) / 2;
        canvas.drawBitmap(bitmapPlay, x2, y2, null);

        return backgroundBitmap;
    }

    @Override
    public void onClick(View view) {
        // Both tv_share_video and tv_save_item lead to saving; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.menu_dialog_close:  // 关闭弹窗
                hideDialog();
                break;
            case R.id.tv_share_video:
            case R.id.tv_save_item:
                saveVideo();
                break;
            case R.id.tv_share_wx:
                shareWx();
                break;
            case R.id.tv_share_wx_pyq:
                shareWxPyq();
                break;
            case R.id.tv_share_link:
                copyLink();
                break;
        }
    }
}
