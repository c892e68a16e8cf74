/*
 * Offers the all-videos VIP and shows whether the user already holds it. onCreate and a successful
 * login recompute the view through MoushManager's check with no user object. The open button runs
 * openVip, which either sends a user without a stored user or phone number to LoginActivity for a
 * result, or fills and shows one PayMoneyDialog that is reused across opens. A pay result is
 * confirmed by fetching the user again from the server. Only a valid VIP on that fetched user
 * closes the pay dialog, shows the success dialog and switches the view to the paid text.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.config.Constants;
import com.qu.browser.data.User;
import com.qu.browser.eventbus.EventBusShooter;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.MoushManager;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.widget.dialog.PayMoneyDialog;
import com.qu.browser.widget.dialog.PaySuccessDialog;
import com.umeng.UmengManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The all-video VIP offer: the login gate, then PayMoneyDialog for "all"; after a payment the server's user decides.
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets onActivityResult tell the login started by openVip apart from
     * PayMoneyDialog.REQUEST_CODE_VEDIO_VIP.
     */
    private static final int REQUEST_CODE_LOGIN = 3;

    private TextView mTvVipDes;
    private TextView mTvOpenVip;
    /**
     * Created on the first openVip and reused afterwards; onActivityResult dismisses it once a
     * payment is confirmed.
     */
    private PayMoneyDialog mPayMoneyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.vip_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvVipDes = findViewById(R.id.tv_vip_des);
        mTvOpenVip = findViewById(R.id.tv_open_vip);
        mTvOpenVip.setOnClickListener(this);
        updateView(null);
    }

    /**
     * The same check picks the description and hides the open button once VIP is valid, so a
     * paying user cannot start a second payment from this screen.
     */
    private void updateView(User user) {
        boolean payed = MoushManager.getInstance().isVideoVipValid(getApplicationContext(), user);
        mTvVipDes.setText(payed ? R.string.vip_payed_des : R.string.vip_des);
        mTvOpenVip.setVisibility(payed ? View.GONE : View.VISIBLE);
    }

    /** As HomeMeFragment.readyToPay: a user with a phone number, else the phone login. */
    private void openVip() {
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getApplicationContext());
        if (TextUtils.isEmpty(BrowserSPUtil.getUser(getApplicationContext())) || TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getApplicationContext(), R.string.register_login_none, Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), REQUEST_CODE_LOGIN);
            return;
        }
        // The map's keys, including "amout" as written, are the names PayMoneyDialog receives, so
        // renaming one here changes what the dialog gets.
        Map<String, Object> data = new HashMap<>();
        data.put("title", getString(R.string.pay_title_all));
        data.put("amout", Constants.MOUSHI_VEDIO_VIP_PRICE);
        data.put("description", getString(R.string.try_stop_video_vip_description));
        data.put("phoneNumber", phoneNumber);
        data.put("videoId", Constants.MOUSHI_VEDIO_ALL);
        if (mPayMoneyDialog == null) {
            View v = getLayoutInflater().inflate(R.layout.layout_pay_dialog, null);
            mPayMoneyDialog = new PayMoneyDialog(this, data, v, R.style.MenuDialogStyle);
            mPayMoneyDialog.setCancelable(true);
        } else {
            // A later open refills the existing dialog from the new map instead of inflating a new
            // view, so a phone number that changed since the first open is still used.
            mPayMoneyDialog.initData(data);
        }
        mPayMoneyDialog.show();
        // Logged every time the dialog is shown, not when a payment succeeds.
        UmengManager.getInstance().onEvent("me.video.vip", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result, from login or from payment, leaves the view as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOGIN) {
            // A login alone fetches no user, so the view is recomputed only from what MoushManager
            // can check without one.
            updateView(null);
        } else if (requestCode == PayMoneyDialog.REQUEST_CODE_VEDIO_VIP) {
            // The pay page's OK is not trusted: the server's user must hold the VIP.
            BrowserManager.getInstance().requestUser(getApplicationContext(), (isSuccess, user) -> runOnUiThread(() -> {
                if (isSuccess && MoushManager.getInstance().isVideoVipValid(getApplicationContext(), user)) {
                    EventBusShooter.onUpdateUser(user);
                    mPayMoneyDialog.dismiss();
                    PaySuccessDialog dialog = new PaySuccessDialog(this);
                    // The success dialog's bottom button only dismisses that dialog; the activity
                    // stays open.
                    dialog.setOnClickBottomListener(dialog::dismiss).show();
                    updateView(user);
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_open_vip) {
            openVip();
        }
    }
}
