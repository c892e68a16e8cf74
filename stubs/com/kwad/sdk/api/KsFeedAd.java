// Stand-in for the Kuaishou ad SDK KsFeedAd: a plain light grey placeholder feed view, shown as soon as a
// listener is set; as wide as the room it is given and as high as a 16:9 picture.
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
        if (mView == null) mView = new View(context) {
            { setBackgroundColor(0xFFE0E0E0); }

            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int w = MeasureSpec.getSize(widthSpec);
                setMeasuredDimension(w, resolveSize(w * 9 / 16, heightSpec));
            }
        };
        return mView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        listener.onAdShow();
    }
}
