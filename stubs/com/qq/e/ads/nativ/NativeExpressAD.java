// Stand-in for the Tencent GDT ad SDK NativeExpressAD: loadAD answers at once with one placeholder
// ad view, or onNoAD when the position id is empty.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    private final Context mContext;
    private final ADSize mSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        mContext = context;
        mSize = size;
        mPosId = posId;
        mListener = listener;
    }

    /**
     * This body is empty, so the option is dropped.
     */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * The count is ignored and exactly one view comes back before loadAD returns, whereas the SDK
     * requests count ads over the network.
     */
    public void loadAD(int count) {
        if (TextUtils.isEmpty(mPosId)) mListener.onNoAD(new AdError(1, "no position id"));
        else mListener.onADLoaded(Collections.singletonList(new NativeExpressADView(mContext, mSize, mListener)));
    }
}
