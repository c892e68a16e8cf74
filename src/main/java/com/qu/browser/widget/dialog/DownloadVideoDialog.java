/*
 * Bottom dialog spanning the full display width, with a save item and a close button. Saving
 * notifies the OnVideoDownloadListener, if one is set, and then cancels the dialog; closing only
 * cancels it.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.interfaces.OnVideoDownloadListener;

/**
 * download video dialog
 */
public class DownloadVideoDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private TextView mTvSaveVideo;
    private OnVideoDownloadListener onVideoDownloadListener;
    private ImageView mMenuDialogClose;
    private TextView mTvShareWx;
    private TextView mTvShareWxPyq;
    private TextView mTvShareLink;

    public DownloadVideoDialog(Activity context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager wmManager = context.getWindowManager();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is the full display width in pixels; the window sits at the bottom with the
        // background dimmed to 0.3.
        layoutParams.width = wmManager.getDefaultDisplay().getWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.3f;
        window.setAttributes(layoutParams);
        mActivity = context;
        initView(layout);
    }

    private void initView(View layout) {
        mTvSaveVideo = layout.findViewById(R.id.tv_save_item);
        mMenuDialogClose = layout.findViewById(R.id.menu_dialog_close);

        mTvSaveVideo.setOnClickListener(this);
        mMenuDialogClose.setOnClickListener(this);
    }

    public void setOnVideoDownloadListener(OnVideoDownloadListener listener) {
        onVideoDownloadListener = listener;
    }

    private void saveVideo() {
        if (onVideoDownloadListener != null) {
            // The listener receives an empty string argument, and the callback runs before the
            // dialog is cancelled.
            onVideoDownloadListener.onClick("");
        }
        hideDialog();
    }

    private void hideDialog() {
        // cancel rather than dismiss, so an OnCancelListener set by the caller also fires,
        // followed by any dismiss listener.
        this.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_dialog_close://取消
                hideDialog();
                break;
            case R.id.tv_save_item://下载
                saveVideo();
                break;
        }
    }
}
