// Stand-in for the Kuaishou ad SDK KsSplashScreenAd: a plain placeholder view that starts at once
// and ends on the next main-loop turn.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        listener.onAdShowStart();
        new Handler(Looper.getMainLooper()).post(listener::onAdShowEnd);
        return new View(context);
    }
}
