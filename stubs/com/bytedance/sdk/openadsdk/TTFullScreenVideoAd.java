// Stand-in for the ByteDance CSJ ad SDK TTFullScreenVideoAd: shows at once, closes on the next main-loop turn.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Ignores the activity and scene and plays no video; with no listener set, showing does nothing at
 * all.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        final FullScreenVideoAdInteractionListener l = mListener;
        if (l == null) return;
        l.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onVideoComplete();
            l.onAdClose();
        });
    }
}
