/*
 * Relays a payment request. On create it reads the amount, description and videoId from the
 * Intent, filling defaults, adds the stored phone number, and starts the payment activity that
 * PayManager names, waiting for its result. A RESULT_OK reply hands the launching Intent back to
 * the caller as RESULT_OK; a cancel finishes without setting a result. If no phone number is
 * stored, nothing is started and the screen stays open.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.base.common.utils.StatusBarUtil;
import com.pay.lib.PayManager;
import com.qu.browser.R;
import com.qu.browser.manager.SPManager;

public class PayActivity extends Activity {
    public static final String EXTRA = "extra";
    /**
     * Request code matched in onActivityResult to recognise the payment reply.
     */
    private static final int PAY_RESULT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_pay);
        initWindow2();
        StatusBarUtil.setDarkMode(this);
        pay();
    }

    private void initWindow3() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void initWindow2() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            view.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 使用状态栏透明，
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void pay() {
        Intent intent = getIntent();
        //支付金额
        int amout = intent.getIntExtra("amout", 1);
        //描述
        String description = intent.getStringExtra("description");
        if(TextUtils.isEmpty(description)){
            description = getResources().getString(R.string.pay_1_yuan_title);
        }

        String videoId = intent.getStringExtra("videoId");
        if(TextUtils.isEmpty(videoId)){
            // A missing or empty videoId is replaced by "1" before forwarding.
            videoId = "1";
        }

        String phoneNumber = SPManager.getInstance().getPhoneNumber(getApplicationContext());

        // The payment screen is launched only when a phone number is stored.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent1 = new Intent();
            intent1.putExtra("amout", amout);
            intent1.putExtra("description", description);
            intent1.putExtra("phoneNumber", phoneNumber);
            intent1.putExtra("videoId", videoId);
            // The target class is resolved at run time by PayManager rather than named here.
            intent1.setClass(getApplicationContext(), PayManager.getInstance().getWxPayEntryActivityClass(getApplicationContext()));
            startActivityForResult(intent1, PAY_RESULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PAY_RESULT) {
                // Returns the Intent that started this screen, so the caller gets its own extras
                // back along with RESULT_OK.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == PAY_RESULT) {
                finish();
            }
        }
    }
}
