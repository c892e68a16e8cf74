/*
 * Offline reward dialog: setDuration turns an offline time in milliseconds into a displayed
 * duration and a coin amount. The amount is held in mJinBi and can be read through getJinBi. The
 * double button passes that amount to an OnOfflineClickListener and the clear-ad button calls
 * onNoAd. For VIP users both buttons are hidden and the amount is already doubled. Only the close
 * icon dismisses the dialog itself, and setDuration should be called before the dialog is shown.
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

public class OfflineDialog extends Dialog implements View.OnClickListener {

    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_HOUR = 60 * 60 * 1000;

    private Context mContext;

    private TextView mTvDuration;
    private TextView mTvJinBi;
    private TextView mTvJinBiDouble;
    private TextView mTvJinBiClearAd;
    private ImageView mIvClose;

    private int mJinBi;
    private long mDuration;

    public OnOfflineClickListener onOfflineClickListener;

    public OfflineDialog(Activity activity, int x, int y,View view, int style) {
        super(activity, style);

        setContentView(view);

        mContext = activity.getApplicationContext();
        initView(view);
    }

    private void initView(View view) {
        mTvDuration = view.findViewById(R.id.tv_duration);
        mTvJinBi = view.findViewById(R.id.tv_jinbi);
        mTvJinBiDouble = view.findViewById(R.id.tv_jinbi_double);
        mTvJinBiClearAd = view.findViewById(R.id.tv_clear_ad);
        mIvClose = view.findViewById(R.id.iv_close);

        // The double and clear-ad registrations here are replaced by the anonymous listeners
        // below, and onClick ignores the plain coin text, so through onClick only the close icon
        // has any effect.
        mTvJinBi.setOnClickListener(this);
        mTvJinBiDouble.setOnClickListener(this);
        mTvJinBiClearAd.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        mTvJinBiDouble.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(onOfflineClickListener != null){
                    // Passes mJinBi as it is at click time, which is 0 if setDuration was never
                    // called.
                    onOfflineClickListener.onJinBiDouble(mJinBi);
                }
            }
        });
        mTvJinBiClearAd.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(onOfflineClickListener != null){
                    onOfflineClickListener.onNoAd();
                }
            }
        });

        if (SPManager.getInstance().isVip(getContext())) {
            mTvJinBiDouble.setVisibility(View.GONE);
            mTvJinBiClearAd.setVisibility(View.GONE);
        }
    }


    public OfflineDialog setDuration(long duration) {
        mDuration = duration;
        // One coin per whole minute; only the under-an-hour branch keeps this value, and the other
        // branches overwrite it.
        mJinBi = (int) (duration / ONE_MINUTE);

        // Above two hours, both the text and the reward are capped, at 2 hours and 120 coins.
        if (duration > (ONE_HOUR * 2)) {
            mTvDuration.setText(mContext.getResources().getString(R.string.offline_des_hour, 2));
            mJinBi = 120;
        } else if (duration > ONE_HOUR) {
            mTvDuration.setText(mContext.getResources().getString(R.string.offline_des_hour,
                    duration / ONE_HOUR));
            // Between one and two hours, each whole minute past the hour adds a coin to a base of
            // 60: 90 minutes shows 1 hour and gives 30 + 60 = 90 coins.
            mJinBi = (int) ((duration % ONE_HOUR) / ONE_MINUTE) + 60;
        } else {
            // Up to an hour, the whole minutes are shown and rewarded, so 45.5 minutes gives 45.
            mTvDuration.setText(mContext.getResources().getString(R.string.offline_des_min,
                    duration / ONE_MINUTE));
        }

        if (SPManager.getInstance().isVip(getContext())) {
            // VIP users get twice the amount, so the 90-minute case becomes 180, and getJinBi
            // returns the doubled value.
            mJinBi += mJinBi;
        }

        mTvJinBi.setText("+" + mJinBi + mContext.getResources().getString(R.string.offline_jinbi));
        return this;
    }

    public int getJinBi() {
        return mJinBi;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();
        }
    }

    public OfflineDialog setOnOfflineClickListener(OnOfflineClickListener onOfflineClickListener) {
        this.onOfflineClickListener = onOfflineClickListener;
        return this;
    }

    public interface OnOfflineClickListener {
        void onJinBiDouble(int jinBi);
        void onNoAd();
    }

}
