// Stand-in for the Tencent GDT ad SDK NativeUnifiedAD: loadData answers at once with count video
// ads, or onNoAD when the position id is empty.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadData(int count, LoadAdParams params) {
        if (TextUtils.isEmpty(mPosId)) {
            mListener.onNoAD(new AdError(1, "no position id"));
            return;
        }
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) ads.add(new NativeUnifiedADData());
        mListener.onADLoaded(ads);
    }
}
