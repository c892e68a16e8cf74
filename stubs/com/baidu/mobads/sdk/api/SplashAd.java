// Stand-in for the Baidu Mobads SDK SplashAd: shows a placeholder view at once (onAdFailed for an
// empty ad place id) and is dismissed on the next main-loop turn.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final String mAdPlaceId;
    private final SplashInteractionListener mListener;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        mAdPlaceId = adPlaceId;
        mListener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAndShow(ViewGroup container) {
        if (TextUtils.isEmpty(mAdPlaceId)) {
            mListener.onAdFailed("no ad place id");
            return;
        }
        container.addView(new View(container.getContext()));
        mListener.onADLoaded();
        mListener.onAdPresent();
        new Handler(Looper.getMainLooper()).post(mListener::onAdDismissed);
    }

    public void destroy() {
    }
}
