/*
 * Receives a broadcast and, whatever the intent carries, creates a WeChat API handle with no fixed
 * app id and no signature check, then registers it under PayConfig.APPID so later SDK calls can
 * use it.
 */
package com.elviria.beauty.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pay.lib.config.PayConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("xxxx","AppRegister onReceive intent=" + intent.getDataString());
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);
        msgApi.registerApp(PayConfig.APPID);
    }

}
