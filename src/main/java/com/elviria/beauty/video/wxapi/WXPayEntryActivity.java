/*
 * Starts a WeChat payment and reports its outcome. On first creation, an intent carrying the
 * "amout" extra is turned into an Amount and passed to PayManager with its description, phone
 * number and video id. The same intent is handed to WxPayManager's IWXAPI. When the SDK returns a
 * pay response, onResp clears the shared paying flag, shows a toast for an error or cancel, sets
 * RESULT_OK for success, and finishes.
 */
package com.elviria.beauty.video.wxapi;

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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wx_pay_entry);

        // savedInstanceState is null only on first creation, so a recreated activity does not send
        // a second pay request.
        if (savedInstanceState == null && getIntent().hasExtra("amout")) {
            initData();
        }

        if (WxPayManager.getInstance() != null) {
            //注册回调
            WxPayManager.getInstance().getWXApi().handleIntent(this.getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("xxxx", "WXPayEntryActivity onNewIntent");
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and paySuccess returns that intent as the result.
        setIntent(intent);
        if (WxPayManager.getInstance() != null) {
            //注册回调
            WxPayManager.getInstance().getWXApi().handleIntent(intent, this);
        }
    }

    private void initData() {
        Log.e("xxxx", "WXPayEntryActivity initData");
        Intent intent = getIntent();

        float amout = intent.getFloatExtra("amout", 0);

        Amount am = new Amount();

        // Example: a caller that stored the amount as int 5 gets the float default 0 from
        // getFloatExtra, so the extra is reread as an int and becomes 5.0f. A missing extra stays
        // 0.
        if (amout == 0) {
            amout = intent.getIntExtra("amout", 0) * 1.0f;
        }

        am.setTotal(amout);
        String packageName = getPackageName();
        String description = intent.getStringExtra("description");
        String uid = intent.getStringExtra("phoneNumber");
        String vid = intent.getStringExtra("videoId");

        PayManager.getInstance().requestPay(packageName, am, description, uid, vid);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("xxxx", "WXPayEntryActivity onReq baseReq=" + new Gson().toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("xxxx", "WXPayEntryActivity onResp baseResp=" + new Gson().toJson(baseResp));
        WxPayManager.getInstance().setPaying(false);
        PayResp payResp = (PayResp) baseResp;
        String result = payResp.extData;
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case 0://支付成功
                    paySuccess(result);
                    break;
                case -1://支付出错
                    Toast.makeText(this, R.string.pay_error_normal, Toast.LENGTH_SHORT).show();
                    break;
                case -2://支付取消
                    Toast.makeText(this, R.string.pay_error_user_cancel, Toast.LENGTH_SHORT).show();
                    break;
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the paying flag is still set when the activity resumes, the flag is cleared and the
        // activity closes.
        if (WxPayManager.getInstance().isPaying()) {
            WxPayManager.getInstance().setPaying(false);
            finish();
        }
        Log.e("xxxx", "WXPayEntryActivity onResume");
    }

    private void paySuccess(String result) {
        Log.e("xxxx", "WXPayEntryActivity paySuccess");
        // The result is the intent that launched or last reached the activity, so the caller gets
        // its own extras back.
        Intent res = getIntent();
        setResult(Activity.RESULT_OK, res);
    }

}
