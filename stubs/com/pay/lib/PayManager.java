// Stand-in for the WeChat Pay wrapper library com.pay.lib (order server + WeChat app), a billing service that
// can't be had. Every payment is answered unpaid (the user cancelled in WeChat) unless a test's own call
// answerPaid(true) says otherwise; then the purchase is first applied on the app's backend through its
// pay notify endpoint (phoneNumber, videoId), as WeChat Pay's server would notify it.
package com.pay.lib;

import android.content.Context;

import com.pay.lib.data.Amount;
import com.pay.lib.wx.WxPayManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    private static final String NOTIFY_URL = "http://www.browser-api.example/wxpay/notify";
    private static volatile boolean paid;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: whether the payments that follow are answered paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public Class<?> getWxPayEntryActivityClass(Context context) {
        try {
            return Class.forName(context.getPackageName() + ".wxapi.WXPayEntryActivity");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers on the main thread through the entry activity's handler, like WeChat returning to the app. */
    public void requestPay(String outTradeNo, Amount amount, String description, String phoneNumber, String videoId) {
        final boolean answerPaid = paid;
        new Thread(() -> {
            PayResp resp = new PayResp();
            resp.errCode = answerPaid && notifyPaid(phoneNumber, videoId) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            WxPayManager.getInstance().answer(resp);
        }).start();
    }

    private static boolean notifyPaid(String phoneNumber, String videoId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("phoneNumber=" + URLEncoder.encode(String.valueOf(phoneNumber), "UTF-8")
                        + "&videoId=" + URLEncoder.encode(String.valueOf(videoId), "UTF-8")).getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return c.getResponseCode() == 200 && s.hasNext() && s.next().contains("\"code\":0");
            }
        } catch (Exception e) {
            return false;
        }
    }
}
