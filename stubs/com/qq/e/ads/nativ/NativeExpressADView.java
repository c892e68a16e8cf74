// Stand-in for the Tencent GDT ad SDK NativeExpressADView: a light grey placeholder view whose render() succeeds at once,
// sized as its ADSize asks (dp): the full width given, and an auto height a 16:9 picture's.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

public class NativeExpressADView extends View {
    private final NativeExpressAD.NativeExpressADListener mListener;
    private final ADSize mSize;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mSize = size;
        setBackgroundColor(0xFFE0E0E0);
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int w = mSize.width > 0 ? resolveSize((int) (mSize.width * dp), widthSpec) : MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(w, resolveSize(mSize.height > 0 ? (int) (mSize.height * dp) : w * 9 / 16, heightSpec));
    }

    public void render() {
        mListener.onRenderSuccess(this);
        mListener.onADExposure(this);
    }

    public void destroy() {
    }
}
