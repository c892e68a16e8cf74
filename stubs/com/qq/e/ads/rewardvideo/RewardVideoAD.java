// Stand-in for the Tencent GDT ad SDK RewardVideoAD: loadAD answers at once (onError for an empty
// position id); once shown the video ends, rewards and closes on the next main-loop turn.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(mPosId)) mListener.onError(new AdError(1, "no position id"));
        else mListener.onADLoad();
    }

    public void showAD(Activity activity) {
        mShown = true;
        mListener.onADShow();
        mListener.onADExpose();
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onVideoComplete();
            mListener.onReward(new HashMap<>());
            mListener.onADClose();
        });
    }

    public boolean isValid() {
        return !mShown;
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getVideoDuration() {
        return 0;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }
}
