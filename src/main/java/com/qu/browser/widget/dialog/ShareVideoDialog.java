/*
 * Bottom-sheet dialog that shares a video chosen through setVideoId: to two Umeng share targets,
 * to the clipboard as a page link, or as a save request forwarded to a listener. The constructor
 * sizes the window to full width at the bottom with a 0.3 dim, and all controls route to onClick
 * by view id. Social shares load a cover image for the id asynchronously with Glide. On success,
 * getVideoBitmap center-crops the cover, scales it to 300x300 and overlays a play icon; on failure
 * a bundled drawable is used instead. A share is therefore attempted either way, and the dialog
 * closes only after loading finishes.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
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

public class ShareVideoDialog extends Dialog implements View.OnClickListener{
    private ImageView mMenuDialogClose;
    private TextView mTvShareLink;
    private TextView mTvShareVideo;
    private TextView mTvShareWx;
    private TextView mTvShareWxPyq;
    private String mVideoId;
    private Activity mActivity;

    /**
     * The two int parameters are never read; themeResId is passed to Dialog.
     */
    public ShareVideoDialog(Activity activity, int unused1, int unused2, View contentView, int themeResId) {
        super(activity, themeResId);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager windowManager = activity.getWindowManager();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity value 80 is Gravity.BOTTOM, so the sheet spans the display width at the screen
        // bottom over a 30 percent dim.
        attributes.width = windowManager.getDefaultDisplay().getWidth();
        attributes.gravity = 80;
        attributes.dimAmount = 0.3F;
        window.setAttributes(attributes);
        mActivity = activity;
        initView(contentView);
    }

    private void initView(View contentView) {
        mTvShareVideo = contentView.findViewById(R.id.tv_share_video);
        mMenuDialogClose = contentView.findViewById(R.id.menu_dialog_close);
        mTvShareWx = contentView.findViewById(R.id.tv_share_wx);
        mTvShareWxPyq = contentView.findViewById(R.id.tv_share_wx_pyq);
        mTvShareLink = contentView.findViewById(R.id.tv_share_link);

        mTvShareVideo.setOnClickListener(this);
        mMenuDialogClose.setOnClickListener(this);
        mTvShareWx.setOnClickListener(this);
        mTvShareWxPyq.setOnClickListener(this);
        mTvShareLink.setOnClickListener(this);
    }

    /**
     * mVideoId is read when a tap starts a share or copy, and again when an asynchronous cover
     * load completes, so it should be set before the dialog is used.
     */
    public void setVideoId(String videoId){
        this.mVideoId = videoId;
    }

    private OnVideoDownloadListener onVideoDownloadListener;

    public void setOnVideoDownloadListener(OnVideoDownloadListener onVideoDownloadListener) {
        this.onVideoDownloadListener = onVideoDownloadListener;
    }

    /**
     * The listener always receives an empty string rather than the video id, and the dialog
     * cancels whether or not a listener is set.
     */
    private void saveVideo(){
        if(onVideoDownloadListener != null){
            onVideoDownloadListener.onClick("");
        }
        hideDialog();
    }

    private void hideDialog() {
        cancel();
    }

    private void shareWx(){
        // Both the cover address and the shared page address are built from mVideoId.
        // DiskCacheStrategy.ALL keeps both the fetched and the decoded image, so repeat shares of
        // one video can skip the network.
        Glide.with(mActivity)
                .asBitmap()
                .load("http://cdn.video-share.example/video/" + mVideoId + ".jpg")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            Bitmap resource,
                            Transition<? super Bitmap> transition) {
                        UmengManager.getInstance().ShareLink(mActivity,
                                getVideoBitmap(resource),
                                getContext().getResources().getString(R.string.me_share_title),
                                getContext().getResources().getString(R.string.app_name),
                                getContext().getResources().getString(R.string.app_des),
                                "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId, SHARE_MEDIA.WEIXIN);
                        // dismiss() runs only in this callback or onLoadFailed, so the sheet stays
                        // visible while the cover downloads.
                        dismiss();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // If the cover fails to load, the bundled share drawable is used instead,
                        // so the share still goes out with the same texts and link.
                        UmengManager.getInstance().ShareLink(mActivity, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_tianxiu_share), getContext().getResources().getString(R.string.me_share_title), getContext().getResources().getString(R.string.app_name), getContext().getResources().getString(R.string.app_des), "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId, SHARE_MEDIA.WEIXIN);
                        dismiss();
                    }
                });
    }

    private void shareWxPyq(){
        // Same load, fallback and dismiss flow as shareWx; only the WEIXIN_CIRCLE target differs.
        Glide.with(mActivity)
                .asBitmap()
                .load("http://cdn.video-share.example/video/" + mVideoId + ".jpg")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            Bitmap resource,
                            Transition<? super Bitmap> transition) {
                        UmengManager.getInstance().ShareLink(mActivity,
                                getVideoBitmap(resource),
                                getContext().getResources().getString(R.string.me_share_title),
                                getContext().getResources().getString(R.string.app_name),
                                getContext().getResources().getString(R.string.app_des),
                                "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId, SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        UmengManager.getInstance().ShareLink(mActivity, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_tianxiu_share), getContext().getResources().getString(R.string.me_share_title), getContext().getResources().getString(R.string.app_name), getContext().getResources().getString(R.string.app_des), "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId, SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }
                });
    }

    private void copyLink(){
        // Copies the share page link built from mVideoId, not the cover image address.
        CommonUtils.copyToClipboard(getContext(), "http://www.video-share.example/html/share_tianxiu_video.html?video=" + mVideoId);
        Toast.makeText(getContext(), R.string.me_share_copied, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Turns any cover into a 300x300 square thumbnail: it crops the largest centered square,
     * scales it, then draws a play icon centered on a new ARGB_8888 bitmap.
     */
    private Bitmap getVideoBitmap(Bitmap mBitmap){
        // get the center of the bitmap.
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int x, y, edge;
        // For a 1280x720 cover, x = (1280 - 720) / 2 = 280, y = 0 and edge = 720, so the crop
        // spans columns 280 to 999; a portrait cover is cropped vertically in the same way.
        if (width > height) {
            x = (width - height) / 2;
            y = 0;
            edge = height;
        } else {
            x = 0;
            y = (height - width) / 2;
            edge = width;
        }

        // Because the offset is floored, x + edge and y + edge never exceed the source size, so
        // this crop stays within bounds.
        mBitmap = Bitmap.createBitmap(mBitmap, x, y, edge, edge);

        // scale the square crop to 300x300
        mBitmap = Bitmap.createScaledBitmap(mBitmap, 300, 300, true);

        Bitmap mPlayBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_play_share);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        // Offsets center the icon on the 300x300 square: a 96-pixel icon is drawn at (300 - 96) /
        // 2 = 102 on each axis, and an icon larger than 300 gets a negative offset and is clipped.
        canvas.drawBitmap(mPlayBitmap, (mBitmap.getWidth() - mPlayBitmap.getWidth()) / 2, (mBitmap.getHeight() - mPlayBitmap.getHeight()) / 2, null);

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_dialog_close:
                hideDialog();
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
            // Both ids lead to saveVideo, but initView registers this listener only on
            // tv_share_video.
            case R.id.tv_share_video:
            case R.id.tv_save_item:
                saveVideo();
                break;
        }
    }
}
