/*
 * Starts a WeChat payment and receives its result. On first creation with an "amout" extra,
 * initData builds an Amount and asks PayManager to request payment. Every intent is handed to the
 * WeChat API, which calls onResp; this includes intents delivered later through onNewIntent.
 * WxPayManager's paying flag is shared state: onResp clears it, and onResume clears it and
 * finishes the activity if it is still set.
 */
package com.norsatra.browser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pay.lib.PayManager;
import com.pay.lib.R;
import com.pay.lib.data.Amount;
import com.pay.lib.wx.WxPayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        // The savedInstanceState check keeps a recreated activity from requesting a second
        // payment.
        if (savedInstanceState == null && getIntent().hasExtra("amout")) {
            initData();
        }
        // With no WxPayManager there is no API to deliver the intent to, so the activity closes.
        if (WxPayManager.getInstance() != null) {
            WxPayManager.getInstance().getWXApi().handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("xxxx", "WXPayEntryActivity onNewIntent");
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so paySuccess returns the latest intent as the
        // result.
        setIntent(intent);
        if (WxPayManager.getInstance() != null) {
            WxPayManager.getInstance().getWXApi().handleIntent(intent, this);
        }
    }

    private void initData() {
        Log.e("xxxx", "WXPayEntryActivity initData");
        Intent intent = getIntent();
        // The amount may arrive as a float or an int extra. A float read of 0 falls back to the
        // int extra, so an int extra of 5 gives 5.0f.
        float nowAmount = intent.getFloatExtra("amout",0);
        if (nowAmount == 0) {
            nowAmount = intent.getIntExtra("amout",0) * 1.0f;
        }
        // Every request passes the package name as the trade number.
        String nowOutTradeNo = getPackageName();
        String goodsName = intent.getStringExtra("description");
        String phoneNumber = intent.getStringExtra("phoneNumber");
        String videoId = intent.getStringExtra("videoId");
        Amount amount = new Amount();
        amount.setTotal(nowAmount);
        PayManager.getInstance().requestPay(nowOutTradeNo, amount, goodsName, phoneNumber, videoId);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("xxxx", "WXPayEntryActivity onReq baseReq=" + new Gson().toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("xxxx", "WXPayEntryActivity onResp baseResp=" + new Gson().toJson(baseResp));
        // The flag is cleared before the type check, so any response ends the paying state.
        WxPayManager.getInstance().setPaying(false);
        String extra = ((PayResp)baseResp).extData;
        // Responses of a type other than 5 return without finishing the activity.
        if (baseResp.getType() != 5) {
            return;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                paySuccess(extra);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, R.string.pay_error_user_cancel, Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Toast.makeText(this, R.string.pay_error_normal, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Every type-5 response finishes the activity whatever its errCode. Only success sets a
        // result first.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag still set on resume means no onResp has cleared it yet. The activity then ends
        // the paying state and closes itself.
        if (WxPayManager.getInstance().isPaying()) {
            WxPayManager.getInstance().setPaying(false);
            finish();
        }
        Log.e("xxxx", "WXPayEntryActivity onResume");
    }


    private void paySuccess(String extra) {
        Log.e("xxxx", "WXPayEntryActivity paySuccess");
        Intent payIntent = getIntent();
        // RESULT_OK carries the current intent back to the caller, and the extra argument is not
        // used.
        setResult(Activity.RESULT_OK, payIntent);
    }
}
