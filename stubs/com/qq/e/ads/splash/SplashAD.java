// Stand-in for the Tencent GDT ad SDK SplashAD: shows a placeholder view at once (onNoAD for an
// empty position id) and is dismissed on the next main-loop turn.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String mPosId;
    private final SplashADListener mListener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void showFullScreenAd(ViewGroup container) {
        if (TextUtils.isEmpty(mPosId)) {
            mListener.onNoAD(new AdError(1, "no position id"));
            return;
        }
        container.addView(new View(container.getContext()));
        mListener.onADLoaded(0);
        mListener.onADPresent();
        mListener.onADExposure();
        new Handler(Looper.getMainLooper()).post(mListener::onADDismissed);
    }
}
