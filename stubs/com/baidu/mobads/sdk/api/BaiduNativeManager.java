// Stand-in for the Baidu Mobads SDK BaiduNativeManager: loadExpressAd answers at once with one ad,
// or onNoAd when the ad place id is empty.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final Context mContext;
    private final String mAdPlaceId;

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onLpClosed();

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onNativeFail(int code, String msg);
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        mContext = context;
        mAdPlaceId = adPlaceId;
    }

    public void setBidFloor(int floor) {
    }

    public void loadExpressAd(RequestParameters params, ExpressAdListener listener) {
        if (TextUtils.isEmpty(mAdPlaceId)) listener.onNoAd(1, "no ad place id");
        else listener.onNativeLoad(Collections.singletonList(new ExpressResponse(mContext)));
    }
}
