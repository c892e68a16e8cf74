// Stand-in for the Tencent GDT ad SDK NativeExpressADView: a plain placeholder view whose render() succeeds at once.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

public class NativeExpressADView extends View {
    private final NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
    }

    public void render() {
        mListener.onRenderSuccess(this);
        mListener.onADExposure(this);
    }

    public void destroy() {
    }
}
