// Stand-in for Umeng one-tap phone verify UMVerifyHelper: behaves as a phone with no carrier, so a
// token request is answered as failed and the app takes its own fallback path.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyHelper {
    private UMTokenResultListener mListener;

    private UMVerifyHelper(UMTokenResultListener listener) {
        mListener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        mListener = listener;
    }

    /**
     * No result is ever reported here; the real SDK answers through the token listener.
     */
    public void checkEnvAvailable(int type) {
    }

    public String getVerifyId(Context context) {
        return null;
    }

    public void getLoginToken(Context context, int timeoutMs) {
        // Calls back at once on the caller's thread and ignores timeoutMs, where the real SDK
        // answers later after trying the carrier.
        if (mListener != null) mListener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"no carrier network\"}");
    }

    public void quitLoginPage() {
    }

    /** The app only ever clears it (passes null). */
    public void setUIClickListener(Object listener) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void addAuthRegistViewConfig(String key, UMAuthRegisterViewConfig config) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }
}
