// Stand-in for the Baidu Mobads SDK banner AdView: itself the placeholder view; it is ready and
// shown as soon as a listener is set (onAdFailed for an empty ad place id).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
    private final String mAdPlaceId;

    public AdView(Context context, String adPlaceId) {
        super(context);
        mAdPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        if (TextUtils.isEmpty(mAdPlaceId)) {
            listener.onAdFailed("no ad place id");
            return;
        }
        listener.onAdReady(this);
        listener.onAdShow(new JSONObject());
    }

    public void destroy() {
    }
}
