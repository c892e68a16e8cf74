/*
 * Bottom-sheet dialog that shares an app link to two Umeng share targets or copies it to the
 * clipboard. The constructor makes the window full screen width, anchors it to the bottom and dims
 * what is behind it. It then looks up the controls and routes every tap to onClick, which
 * dispatches by view id. Each share reads the app name from AppDataManager and the title and
 * message from string resources, and dismisses afterwards. The link must be set through setUrl
 * before a tap.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.data.AppData;
import com.base.common.manager.AppDataManager;
import com.base.common.utils.CommonUtils;
import com.qu.browser.R;
import com.umeng.UmengManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAppDialog extends Dialog implements View.OnClickListener{
    private ImageView mMenuDialogClose;
    private TextView mTvShareLink;
    private TextView mTvShareVideo;
    private TextView mTvShareWx;
    private TextView mTvShareWxPyq;
    private String mUrl;
    private Activity mActivity;

    /**
     * The two int parameters are never read; themeResId is passed to Dialog.
     */
    public ShareAppDialog(Activity activity, int unused1, int unused2, View contentView, int themeResId) {
        super(activity, themeResId);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager windowManager = activity.getWindowManager();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity value 80 is Gravity.BOTTOM, and dimAmount 0.3 darkens the content behind the
        // sheet to 30 percent.
        attributes.width = windowManager.getDefaultDisplay().getWidth();
        attributes.gravity = 80;
        attributes.dimAmount = 0.3F;
        window.setAttributes(attributes);
        mActivity = activity;
        initView(contentView);
    }

    private void initView(View contentView){
        mTvShareVideo = contentView.findViewById(R.id.tv_share_video);
        // The video entry is hidden, and onClick has no case for its id, so only the two share
        // targets, copy link and close are usable.
        mTvShareVideo.setVisibility(View.GONE);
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
     * mUrl is read only when a share or copy happens; if setUrl was never called, null is passed
     * on.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    private void hideDialog() {
        // cancel() runs any cancel listener before dismissing, so that listener fires for the
        // close button only; share actions call dismiss() directly.
        cancel();
    }

    private void shareWx(){
        AppData data = AppDataManager.getInstance().getAppData();
        // The share icon is decoded from resources on each call; apart from the SHARE_MEDIA
        // target, this matches shareWxPyq.
        UmengManager.getInstance().ShareLink(mActivity, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_tianxiu_share), data.getAppName(), getContext().getResources().getString(R.string.me_share_app_title), getContext().getResources().getString(R.string.me_share_app_msg), mUrl, SHARE_MEDIA.WEIXIN);
        dismiss();
    }

    private void shareWxPyq(){
        AppData data = AppDataManager.getInstance().getAppData();
        UmengManager.getInstance().ShareLink(mActivity, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_tianxiu_share), data.getAppName(), getContext().getResources().getString(R.string.me_share_app_title), getContext().getResources().getString(R.string.me_share_app_msg), mUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
        dismiss();
    }

    private void copyLink(){
        // Copies the raw mUrl, then confirms with a short toast before closing.
        CommonUtils.copyToClipboard(getContext(), mUrl);
        Toast.makeText(getContext(), R.string.me_share_copied, Toast.LENGTH_SHORT).show();
        dismiss();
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
        }
    }
}
