/*
 * Bottom-anchored sheet shown after a video download, offering to open the device's gallery app or
 * to share through the listener. The gallery row is shown only when CommonUtils returns a
 * non-empty package name while the views are bound. The same stored name is later used to build
 * the launch intent. Both options close the dialog before acting.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.qu.browser.R;
import com.qu.browser.interfaces.OnVideoDownloadSuccessListener;

/**
 * 视频下载后弹窗
 */
public class VideoDownloadSuccessDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout mLayoutOpenAlbum;
    private RelativeLayout mLayoutOpenWx;
    private OnVideoDownloadSuccessListener onVideoDownloadSuccessListener;
    private Activity mActivity;

    private String mAlbumPackageName;

    /**
     * Window setup matches the share sheet: full display width, bottom gravity and a 0.3 dim
     * behind the window.
     */
    public VideoDownloadSuccessDialog(Activity context, int width, int height, View layout, int style) {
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

    private void initView(View layout) {
        mLayoutOpenAlbum = layout.findViewById(R.id.layout_open_album);
        mLayoutOpenWx = layout.findViewById(R.id.layout_open_wx);
        mLayoutOpenAlbum.setOnClickListener(this);
        mLayoutOpenWx.setOnClickListener(this);

        mAlbumPackageName = CommonUtils.getAlbumPackageName(getContext());
        LogUtils.v("VideoDownloadSuccessDialog", "openAlbum albumPackageName=" + mAlbumPackageName);

        // A null or empty name hides the album row, so it cannot be tapped.
        if (!TextUtils.isEmpty(mAlbumPackageName)) {
            mLayoutOpenAlbum.setVisibility(View.VISIBLE);
        } else {
            mLayoutOpenAlbum.setVisibility(View.GONE);
        }

    }

    /**
     * Dismisses first, then starts the launch intent that the package manager builds for the
     * stored package, using the dialog's context.
     */
    private void openAlbum() {
        dismiss();
        if (!TextUtils.isEmpty(mAlbumPackageName)) {
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(mAlbumPackageName);
            getContext().startActivity(intent);
        }
    }

    /**
     * Closes first and leaves the actual sharing to the listener; with no listener set, the tap
     * only closes the dialog.
     */
    private void shareWx() {
        dismiss();
        if (onVideoDownloadSuccessListener != null) {
            onVideoDownloadSuccessListener.onWxShare();
        }
    }

    public void setOnVideoDownloadSuccessListener(OnVideoDownloadSuccessListener onVideoDownloadSuccessListener) {
        this.onVideoDownloadSuccessListener = onVideoDownloadSuccessListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_open_album:
                openAlbum();
                break;
            case R.id.layout_open_wx:
                shareWx();
                break;
        }
    }
}
