// Stand-in for the Baidu Mobads SDK ExpressResponse: render() succeeds at once with a light grey placeholder view,
// as wide as the room it is given and as high as a 16:9 picture (the request names no size).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

public class ExpressResponse {
    private final Context mContext;
    private ExpressInteractionListener mListener;

    ExpressResponse(Context context) {
        mContext = context;
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    public boolean isAdAvailable() {
        return true;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        mListener = listener;
    }

    public void render() {
        if (mListener == null) return;
        // This always reports 0 by 0, because the placeholder's size is known only after it is
        // measured.
        mListener.onAdRenderSuccess(new View(mContext) {
            { setBackgroundColor(0xFFE0E0E0); }

            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int w = MeasureSpec.getSize(widthSpec);
                setMeasuredDimension(w, resolveSize(w * 9 / 16, heightSpec));
            }
        }, 0, 0);
        mListener.onAdExposed();
    }
}
