// Stand-in for the ByteDance CSJ ad SDK TTNativeExpressAd: render() succeeds at once with its light grey placeholder view,
// as wide as the slot's accepted width (dp) and as high as its height, or a 16:9 picture's height when that is 0.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final View mView;
    private final float mWidth;
    private final float mHeight;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, float width, float height) {
        mView = new View(context) {
            { setBackgroundColor(0xFFE0E0E0); }

            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                float dp = getResources().getDisplayMetrics().density;
                int w = width > 0 ? resolveSize((int) (width * dp), widthSpec) : MeasureSpec.getSize(widthSpec);
                setMeasuredDimension(w, resolveSize(height > 0 ? (int) (height * dp) : w * 9 / 16, heightSpec));
            }
        };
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
        // Passes on the slot's accepted size unchanged, so a slot without an express size reports
        // 0 by 0 whatever size the view measures to.
        mListener.onRenderSuccess(mView, mWidth, mHeight);
        mListener.onAdShow(mView, 0);
    }

    public void destroy() {
        mListener = null;
    }
}
