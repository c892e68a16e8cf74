// Stand-in for the ByteDance CSJ ad SDK TTSplashAd: shows at once, times out on the next main-loop turn.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    private final View mView;

    TTSplashAd(View view) {
        mView = view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        listener.onAdShow(mView, 0);
        new Handler(Looper.getMainLooper()).post(listener::onAdTimeOver);
    }
}
