// Stand-in for Umeng share WXCallbackActivity (base of the app's WXEntryActivity): a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
    public void onReq(BaseReq req) {
    }

    /**
     * Does nothing here; the real activity passes WeChat's result on to the share callback.
     */
    public void onResp(BaseResp resp) {
    }
}
