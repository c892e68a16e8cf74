/*
 * Slot-style coin draw: startAnim runs a ticker that keeps writing a random number into three
 * digit views. The stop button freezes the current digits and reveals a claim button showing the
 * amount. The claim button reports that amount to an OnLuckyClickListener and closes the dialog.
 * The running ticker lives in mDisposable; destory disposes it on restart, stop, close and onStop,
 * so at most one ticker runs.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.utils.CommonUtils;
import com.qu.browser.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LuckyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mTvHundred;
    private TextView mTvTen;
    private TextView mTvSingle;
    private TextView mTvStop;
    private TextView mTvShowAd;
    private ImageView mIvClose;

    /**
     * True between a stop click and the next start or close; while it is set, further stop clicks
     * do nothing.
     */
    private boolean mStoped;

    public OnLuckyClickListener onLuckyClickListener;

    private Disposable mDisposable;


    public LuckyDialog(Activity activity, View view, int style) {
        super(activity, style);

        setContentView(view);

        mContext = activity.getApplicationContext();
        initView(view);
    }

    private void initView(View view) {
        mTvHundred = view.findViewById(R.id.tv_hundred);
        mTvTen = view.findViewById(R.id.tv_ten);
        mTvSingle = view.findViewById(R.id.tv_single);
        mTvStop = view.findViewById(R.id.tv_stop);
        mTvShowAd = view.findViewById(R.id.tv_show_ad);
        mIvClose = view.findViewById(R.id.iv_close);

        mTvStop.setOnClickListener(this);
        mTvShowAd.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    public void startAnim() {
        mStoped = false;
        // Disposes any previous ticker first so that restarting does not leave two subscriptions
        // writing to the digit views.
        destory();
        mTvStop.setVisibility(View.VISIBLE);
        mTvShowAd.setVisibility(View.GONE);

        // The first tick comes after 200 ms, then every 100 ms. Ticks are produced off the main
        // thread but delivered on it, so the views are only touched from the main thread.
        // take(Integer.MAX_VALUE) does not end the stream in practice; only dispose does.
        mDisposable = Observable.interval(200, 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(Integer.MAX_VALUE)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e("xxxx", "LuckyDialog initAnim accept aLong=" + aLong);
                        // The number is split into hundreds, tens and ones with zero padding: 7
                        // shows 0,0,7, 42 shows 0,4,2 and 385 shows 3,8,5.
                        int score = CommonUtils.getRandom(1000);
                        if (score < 10) {
                            mTvHundred.setText(String.valueOf(0));
                            mTvTen.setText(String.valueOf(0));
                            mTvSingle.setText(String.valueOf(score));
                        } else if (score < 100) {
                            mTvHundred.setText(String.valueOf(0));
                            mTvTen.setText(String.valueOf(score / 10));
                            mTvSingle.setText(String.valueOf(score % 10));
                        } else {
                            mTvHundred.setText(String.valueOf(score / 100));
                            mTvTen.setText(String.valueOf((score % 100) / 10));
                            mTvSingle.setText(String.valueOf(score % 10));
                        }
                    }
                });
    }

    private void stopClicked() {
        if (!mStoped) {
            // Rebuilds the amount from the displayed digits: "0","4","2" gives "042", which
            // Integer.valueOf parses as 42.
            String coins = mTvHundred.getText().toString() + mTvTen.getText().toString() + mTvSingle.getText().toString();
            mTvShowAd.setText(getContext().getResources().getString(R.string.lucky_dialog_get_coin, Integer.valueOf(coins)));

            mTvShowAd.setVisibility(View.VISIBLE);
            mTvStop.setVisibility(View.GONE);
            mStoped = true;
            // The ticker is disposed so that no later tick overwrites the frozen digits.
            destory();
        }
    }

    private void closeDialog() {
        mStoped = false;
        destory();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_stop) {
            stopClicked();
        } else if (i == R.id.tv_show_ad) {
            // Without a listener, the claim click does nothing and the dialog stays open.
            if (onLuckyClickListener != null) {
                int coins = Integer.valueOf(mTvHundred.getText().toString() + mTvTen.getText().toString() + mTvSingle.getText().toString());
                Log.e("xxxx", "LuckyDialog onClick coin=" + coins);
                onLuckyClickListener.onClick(coins);

                closeDialog();
            }
        } else if (i == R.id.iv_close) {
            closeDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the dialog, for example after dismiss, also ends the ticker so it does not keep
        // writing to hidden views.
        destory();
    }

    private void destory() {
        Log.e("xxxx", "LuckyDialog destory");
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public LuckyDialog setOnLuckyClickListener(OnLuckyClickListener onLuckyClickListener) {
        this.onLuckyClickListener = onLuckyClickListener;
        return this;
    }

    public interface OnLuckyClickListener{
        void onClick(int coin);
    }

}
