/*
 * Bottom sheet for a stock purchase. It shows a title and price from the given map and, when the
 * pay button is clicked, starts PayManager's payment entry activity for a result with
 * REQUEST_CODE_STOCK. It follows the same order as the other pay dialogs, binding views before
 * filling them, and records an analytics event for both the payment and the agreement link.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.lib.PayManager;
import com.qu.browser.R;
import com.qu.browser.activity.AgreementActivity;
import com.umeng.UmengManager;

import java.util.Map;

public class PayStockDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private TextView mTvPayTitle;
    private TextView mTvPrice;
    private CheckBox mCheckBoxWx;
    private TextView mTvServiceAgreement;
    private TextView mTvPay;
    private Activity mActivity;

    private String mTitle;
    private int mAmout;
    private String mDescription;
    private String mPhoneNumber;
    private String mVideoId;

    /**
     * Differs from PayMoneyDialog's codes 2 and 3, so a host handling both dialogs can tell the
     * results apart in onActivityResult.
     */
    public static final int REQUEST_CODE_STOCK = 4;

    /**
     * initView runs before initData because initData writes into the text views that initView
     * binds.
     */
    public PayStockDialog(Activity activity, Map<String,Object> data, View contentView, int resource){
        super(activity, resource);
        mActivity = activity;
        setContentView(contentView);
        Window window = this.getWindow();
        WindowManager wm = activity.getWindowManager();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = wm.getDefaultDisplay().getWidth();
        wl.gravity = Gravity.BOTTOM;
        wl.dimAmount = 0.3f;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);
        initView(contentView);
        initData(data);
    }

    private void initView(View view){
        mIvClose = view.findViewById(R.id.iv_close);
        mTvPayTitle = view.findViewById(R.id.tv_pay_title);
        mTvPrice = view.findViewById(R.id.tv_pay_price);
        mCheckBoxWx = view.findViewById(R.id.checkbox_wx);
        mTvServiceAgreement = view.findViewById(R.id.use_confirm_agreement);
        mTvPay = view.findViewById(R.id.go_to_pay);

        mIvClose.setOnClickListener(this);
        mTvServiceAgreement.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
    }

    /**
     * data must hold an Integer under "amout", or the unboxing throws. Description, phone number
     * and video id are not displayed; they are only forwarded by pay(). A null title leaves the
     * title view empty.
     */
    public void initData(Map<String,Object> data){
        mTitle = (String)data.get("title");
        mAmout = (Integer)data.get("amout");
        mDescription = (String)data.get("description");
        mPhoneNumber = (String)data.get("phoneNumber");
        mVideoId = (String)data.get("videoId");

        mTvPayTitle.setText(mTitle);
        mTvPrice.setText(String.valueOf(mAmout));
    }

    /**
     * 打开微信支付页面
     */
    private void pay(){
        // Every payment uses the stock request code, whatever the video id holds.
        Intent intent = new Intent();
        intent.putExtra("amout", mAmout);
        intent.putExtra("description", mDescription);
        intent.putExtra("phoneNumber", mPhoneNumber);
        intent.putExtra("videoId", mVideoId);
        intent.setClass(mActivity.getApplicationContext(), PayManager.getInstance().getWxPayEntryActivityClass(this.getContext()));
        mActivity.startActivityForResult(intent, REQUEST_CODE_STOCK);
        UmengManager.getInstance().onEvent("home.stock.pay", null);
    }

    /**
     * The agreement screen gets a stock-specific title resource and page, passed as a resource id
     * and a fixed page address.
     */
    private void showAgreement(){
        Intent intent = new Intent();
        intent.putExtra("title", R.string.stock_pay_confirm_agreement);
        intent.putExtra("url", "http://www.agreement-host.example/html/stock_agreement.html");
        intent.setClass(mActivity.getApplicationContext(), AgreementActivity.class);
        mActivity.startActivity(intent);
        UmengManager.getInstance().onEvent("home.stock.agreement", null);
    }

    /**
     * Only the close, agreement and pay views have this listener registered, so only those three
     * ids arrive here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.go_to_pay:
                pay();
                break;
            case R.id.use_confirm_agreement:
                showAgreement();
                break;
        }
    }
}
