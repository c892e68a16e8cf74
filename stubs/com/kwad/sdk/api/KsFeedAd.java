// Stand-in for the Kuaishou ad SDK KsFeedAd: a plain placeholder feed view, shown as soon as a
// listener is set.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private View mView;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public View getFeedView(Context context) {
        if (mView == null) mView = new View(context);
        return mView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        listener.onAdShow();
    }
}
