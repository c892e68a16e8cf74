/*
 * Bottom sheet that shows a price for either a whole-video VIP or a single video and hands the
 * order to the payment entry activity supplied by PayManager. The constructor styles the window
 * and binds views, and initData fills the title, price and wording. pay() starts the payment
 * screen for a result, so the hosting activity receives the outcome in onActivityResult under one
 * of the two request codes.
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

public class PayMoneyDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private TextView mTvPayTitle;
    private TextView mTvPrice;
    private TextView mTvPriceDes;
    private CheckBox mCheckBoxWx;
    private TextView mTvAgreementDes;
    private TextView mTvServiceAgreement;
    private TextView mTvPay;
    private Activity mActivity;

    private String mTitle;
    private int mAmout;
    private String mDescription;
    private String mPhoneNumber;
    private String mVideoId;

    /**
     * The hosting activity must match these request codes in onActivityResult to tell a full VIP
     * payment from a single-video one.
     */
    public static final int REQUEST_CODE_VEDIO_VIP = 2;
    public static final int REQUEST_CODE_ONE_VEDIO = 3;

    /**
     * Same full-width, bottom-pinned, 0.3-dim window setup as the other pay dialogs. initView runs
     * before initData because initData writes into the bound text views.
     */
    public PayMoneyDialog(Activity activity, Map<String,Object> data, View contentView, int resource){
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
        mTvPriceDes = view.findViewById(R.id.tv_pay_price_description);
        mCheckBoxWx = view.findViewById(R.id.checkbox_wx);
        mTvAgreementDes = view.findViewById(R.id.tv_agreement_des);
        mTvServiceAgreement = view.findViewById(R.id.use_confirm_agreement);
        mTvPay = view.findViewById(R.id.go_to_pay);

        mIvClose.setOnClickListener(this);
        mTvServiceAgreement.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
    }

    /**
     * data must hold an Integer under "amout" and a non-null "videoId", or the unboxing or the
     * contains() call throws. Any id containing "all" picks the VIP wording, and every other id
     * gets the single-video wording. Because the method is public, calling it again rebinds the
     * same views with new data.
     */
    public void initData(Map<String,Object> data){
        mTitle = (String)data.get("title");
        mAmout = (Integer)data.get("amout");
        mDescription = (String)data.get("description");
        mPhoneNumber = (String)data.get("phoneNumber");
        mVideoId = (String)data.get("videoId");
        mTvPayTitle.setText(mTitle);
        mTvPrice.setText(String.valueOf(mAmout));
        if(mVideoId.contains("all")){
            mTvPriceDes.setText(R.string.pay_video_vip_dec);
            mTvAgreementDes.setText(R.string.pay_confirm_agreement_first);
        }else {
            mTvPriceDes.setText(R.string.pay_video_one_dec);
            mTvAgreementDes.setText(R.string.pay_confirm_one_agreement_first);
        }
    }

    /**
     * 打开微信支付页面
     */
    private void pay(){
        // Only an id exactly equal to "all" launches with request code 2; any other id, such as
        // "all_hd" or "123", uses 3. The analytics event is recorded after the activity has been
        // started.
        Intent intent = new Intent();
        intent.putExtra("amout", mAmout);
        intent.putExtra("description", mDescription);
        intent.putExtra("phoneNumber", mPhoneNumber);
        intent.putExtra("videoId", mVideoId);
        intent.setClass(mActivity.getApplicationContext(), PayManager.getInstance().getWxPayEntryActivityClass(this.getContext()));
        if(mVideoId.equals("all")){
            mActivity.startActivityForResult(intent, REQUEST_CODE_VEDIO_VIP);
        }else{
            mActivity.startActivityForResult(intent, REQUEST_CODE_ONE_VEDIO);
        }
        UmengManager.getInstance().onEvent("home.moushi.pay.wx", null);
    }

    /**
     * Passes a string resource id, not text, as the title extra, together with a fixed agreement
     * page, and records an analytics event.
     */
    private void showAgreement(){
        Intent intent = new Intent();
        intent.putExtra("title", R.string.pay_confirm_agreement);
        intent.putExtra("url", "http://www.agreement-host.example/html/video_agreement.html");
        intent.setClass(mActivity.getApplicationContext(), AgreementActivity.class);
        mActivity.startActivity(intent);
        UmengManager.getInstance().onEvent("home.moushi.agreement", null);
    }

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
