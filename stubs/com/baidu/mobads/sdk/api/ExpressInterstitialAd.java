// Stand-in for the Baidu Mobads SDK ExpressInterstitialAd: loads at once (onNoAd for an empty ad
// place id); once shown it closes on the next main-loop turn.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ExpressInterstitialAd {
    private final String mAdPlaceId;
    private ExpressInterstitialListener mListener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        mAdPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        mListener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void load() {
        if (TextUtils.isEmpty(mAdPlaceId)) mListener.onNoAd(1, "no ad place id");
        else mListener.onADLoaded();
    }

    public void show() {
        final ExpressInterstitialListener l = mListener;
        l.onADExposed();
        new Handler(Looper.getMainLooper()).post(l::onAdClose);
    }

    public String getECPMLevel() {
        return "";
    }

    public void destroy() {
    }
}
