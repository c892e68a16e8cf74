// Stand-in for the ByteDance CSJ ad SDK TTNativeExpressAd: render() succeeds at once with its placeholder view.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeExpressAd {
    private final View mView;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(View view, float width, float height) {
        mView = view;
        mWidth = width;
        mHeight = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean b) {
    }

    public View getExpressAdView() {
        return mView;
    }

    public void render() {
        if (mListener == null) return;
        mListener.onRenderSuccess(mView, mWidth, mHeight);
        mListener.onAdShow(mView, 0);
    }

    public void destroy() {
        mListener = null;
    }
}
