// Stand-in for the Tencent GDT ad SDK UnifiedInterstitialAD: loads and renders at once (onNoAD for
// an empty position id); once shown it rewards and closes on the next main-loop turn.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class UnifiedInterstitialAD {
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private ADRewardListener mRewardListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /**
     * This body is empty, so media callbacks never fire.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void setRewardListener(ADRewardListener listener) {
        mRewardListener = listener;
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    /**
     * This runs synchronously, so the callbacks arrive before loadAD returns, whereas the SDK
     * loads over the network and answers later.
     */
    private void load() {
        if (TextUtils.isEmpty(mPosId)) {
            mListener.onNoAD(new AdError(1, "no position id"));
            return;
        }
        mListener.onADReceive();
        mListener.onRenderSuccess();
    }

    public void show(Activity activity) {
        open();
    }

    public void showFullScreenAD(Activity activity) {
        open();
    }

    private void open() {
        mListener.onADOpened();
        mListener.onADExposure();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mRewardListener != null) mRewardListener.onReward(new HashMap<>());
            mListener.onADClosed();
        });
    }

    public void destroy() {
    }
}
