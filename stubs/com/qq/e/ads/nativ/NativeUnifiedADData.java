// Stand-in for the Tencent GDT ad SDK NativeUnifiedADData: a video ad (pattern type 2), valid until
// destroyed; its media view "plays" as soon as it is bound.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private boolean mDestroyed;

    public int getAdPatternType() {
        return 2;
    }

    public boolean isValid() {
        return !mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews, List<View> customViews) {
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        listener.onVideoReady();
        listener.onVideoStart();
    }
}
