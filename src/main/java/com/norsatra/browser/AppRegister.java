/*
 * Broadcast receiver that, on any intent it receives, logs the intent data and registers the app
 * with the WeChat SDK under PayConfig.APPID.
 */
package com.norsatra.browser;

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
        Log.e("xxxx", "AppRegister onReceive intent="+ intent.getDataString());
        // No app id is given here; registerApp on the next line supplies it.
        IWXAPI api = WXAPIFactory.createWXAPI(context,null,false);
        api.registerApp(PayConfig.APPID);
    }

}
