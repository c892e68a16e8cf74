/*
 * Dialog offering two actions, watch-video and clear-ad, each forwarded to an
 * OnExchangeClickListener, plus a close icon that dismisses it. The title image, message and
 * video-button text are filled in afterwards through chainable setters. For VIP users, as reported
 * by SPManager, both actions are hidden, so only the close icon remains.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.manager.SPManager;

public class ExchangeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private ImageView mIvTitle;
    private TextView mTvMessage;
    private TextView mTvWatchVideo;
    private TextView mTvJinBiClearAd;
    private ImageView mIvClose;


    public OnExchangeClickListener onExchangeClickListener;

    public ExchangeDialog(Activity activity, View view, int style) {
        super(activity, style);

        setContentView(view);

        mContext = activity.getApplicationContext();
        initView(view);
    }

    private void initView(View view) {
        mIvTitle = view.findViewById(R.id.iv_title);
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvWatchVideo = view.findViewById(R.id.tv_watch_video);
        mTvJinBiClearAd = view.findViewById(R.id.tv_clear_ad);
        mIvClose = view.findViewById(R.id.iv_close);

        // These registrations route to onClick, but the anonymous listeners set just below replace
        // them for the video and clear-ad views, so onClick only ever receives the close icon.
        mTvWatchVideo.setOnClickListener(this);
        mTvJinBiClearAd.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        mTvWatchVideo.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Nothing happens if no listener has been set, and the dialog stays open after
                // either action.
                if(onExchangeClickListener != null){
                    onExchangeClickListener.onClick();
                }
            }
        });
        mTvJinBiClearAd.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(onExchangeClickListener != null){
                    onExchangeClickListener.onNoAd();
                }
            }
        });

        // Checked once at construction, so a VIP change while this dialog exists is not reflected.
        if (SPManager.getInstance().isVip(getContext())) {
            mTvWatchVideo.setVisibility(View.GONE);
            mTvJinBiClearAd.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();
        }
    }

    public ExchangeDialog setTitleImage(int resId) {
        // Sets the image as the view's background rather than its source.
        mIvTitle.setBackgroundResource(resId);
        return this;
    }

    public ExchangeDialog setMessage(int resId) {
        mTvMessage.setText(resId);
        return this;
    }

    public ExchangeDialog setWatchVideoText(int resId) {
        mTvWatchVideo.setText(resId);
        return this;
    }

    public ExchangeDialog setOnExchangeClickListener(OnExchangeClickListener onExchangeClickListener) {
        this.onExchangeClickListener = onExchangeClickListener;
        return this;
    }

    public interface OnExchangeClickListener{
        void onClick();

        void onNoAd();
    }

}
