// Stand-in for the WeChat Pay wrapper library com.pay.lib (not served): the WeChat API handle. Its
// handleIntent keeps the entry activity's handler and gives it the answer PayManager posts.
package com.pay.lib.wx;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.reflect.Proxy;

public class WxPayManager {
    private static final WxPayManager INSTANCE = new WxPayManager();
    private volatile boolean paying;
    private IWXAPIEventHandler handler;
    private BaseResp answer;
    private final IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, a) -> {
        // The intent is ignored, and the handler is only kept and given any answer PayManager has
        // posted. WeChat's SDK instead reads the response from the intent itself.
        if (m.getName().equals("handleIntent")) {
            handler = (IWXAPIEventHandler) a[1];
            deliver();
            return true;
        }
        // Every other IWXAPI call does nothing and gives false, 0 or null, so isWXAppInstalled and
        // sendReq report false here.
        return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
    });

    public static WxPayManager getInstance() {
        return INSTANCE;
    }

    public IWXAPI getWXApi() {
        return api;
    }

    public boolean isPaying() {
        return paying;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void answer(BaseResp resp) {
        new Handler(Looper.getMainLooper()).post(() -> {
            answer = resp;
            deliver();
        });
    }

    private void deliver() {
        if (handler != null && answer != null) {
            BaseResp r = answer;
            answer = null;
            handler.onResp(r);
        }
    }
}
