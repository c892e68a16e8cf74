/*
 * Bottom sheet that lets a signed-in user spend stored points on a video, or earn points by
 * watching a reward ad. The constructor styles the window, wires the four clickable views to
 * onClick, and shows the cached point balance. pay() asks BrowserManager to deduct points, and the
 * reduce listener reports success to the optional OnJifenPayListener; showAd() grants points
 * through the add listener. Both listeners refresh the display by re-reading the stored user JSON.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.google.gson.Gson;
import com.qu.browser.R;
import com.qu.browser.activity.AgreementActivity;
import com.qu.browser.data.User;
import com.qu.browser.interfaces.OnJifenAddListener;
import com.qu.browser.interfaces.OnJifenPayListener;
import com.qu.browser.interfaces.OnJifenReduceListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.utils.BrowserSPUtil;

import java.util.HashMap;
import java.util.Map;

public class PayJifenDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private TextView mTvPayTitle;
    private TextView mTvPrice;
    private TextView mTvPriceDes;
    private TextView mTvTotalJifen;
    private TextView mTvServiceAgreement;
    private TextView mTvPay;
    private TextView mTvAd;
    private Activity mActivity;
    private OnJifenPayListener onJifenPayListener;

    private String mTitle;
    private int mAmout;
    private String mDescription;
    private String mPhoneNumber;
    private String mVideoId;
    /**
     * Set once the current ad has been clicked, so only the first click on that ad earns the click
     * bonus; showAd() clears it for each new ad.
     */
    private boolean mIsAdClicled;
    /**
     * Price of one purchase in points. It is sent as the deduction amount and is also the
     * threshold below which the pay button gets the dimmed background.
     */
    private static final int COIN_TO_PAY = 1000;

    /**
     * The window spans the display width, is pinned to the bottom, dims the screen behind it by
     * 0.3, and cancels on an outside touch. initView must run before initData, because initData
     * calls updateJifen, which writes into mTvPay and mTvTotalJifen.
     */
    public PayJifenDialog(Activity activity, Map<String,Object> data, View contentView, int resource){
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
        mTvTotalJifen = view.findViewById(R.id.tv_total_jifen);
        mTvServiceAgreement = view.findViewById(R.id.use_confirm_agreement);
        mTvPay = view.findViewById(R.id.go_to_pay);
        mTvAd = view.findViewById(R.id.go_to_ad);

        mIvClose.setOnClickListener(this);
        mTvServiceAgreement.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mTvAd.setOnClickListener(this);
    }

    /**
     * data must hold an Integer under "amout", because the (int) cast unboxes it and throws on
     * null or another type. The other keys may be absent and become null.
     */
    private void initData(Map<String,Object> data){
        mTitle = (String)data.get("title");
        mAmout = (int)data.get("amout");
        mDescription = (String)data.get("description");
        mPhoneNumber = (String)data.get("phoneNumber");
        mVideoId = (String)data.get("videoId");

        updateJifen();
    }

    /**
     * When no user JSON is cached, the button and total keep whatever they showed before. For
     * example, a balance of 800 is below 1000 and gets the dimmed background, while 1200 gets the
     * normal one. The background only changes the look: the pay button stays clickable, and the
     * reduce result decides the outcome.
     */
    private void updateJifen(){
        String userJson = BrowserSPUtil.getUser(mActivity.getApplicationContext());
        if(!TextUtils.isEmpty(userJson)){
            Gson gson = new Gson();
            User user = gson.fromJson(userJson, User.class);
            int jifen = user.getJifen();
            if(jifen < COIN_TO_PAY){
                mTvPay.setBackgroundResource(R.drawable.pay_vip_confirm_bg_d);
            }else {
                mTvPay.setBackgroundResource(R.drawable.pay_vip_confirm_bg);
            }
            mTvTotalJifen.setText(String.valueOf(jifen));
        }
    }

    /**
     * Without a stored phone number the click does nothing and shows no message. Otherwise it asks
     * for a deduction of 1000 points of type "videoVip" tied to mVideoId, and the outcome arrives
     * in onJifenReduceListener.
     */
    private void pay(){
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(mActivity.getApplicationContext());
        if(TextUtils.isEmpty(phoneNumber)){
            return;
        }
        Map<String,Object> data = new HashMap<>();
        data.put("phoneNumber", phoneNumber);
        data.put("jifen", String.valueOf(COIN_TO_PAY));
        data.put("jifenType", "videoVip");
        data.put("jifenValue", mVideoId);
        BrowserManager.getInstance().requestReduceJifen(mActivity.getApplicationContext(), data, onJifenReduceListener);
    }

    /**
     * A click and a reward on the same ad both pay out, so one ad can add 300 + 300 = 600 points.
     * Later clicks on it add nothing, because mIsAdClicled stays true until the next showAd().
     */
    private void showAd(){
        mIsAdClicled = false;
        AdManager.getInstance().showRewardVideoAd(mActivity, 0, 0, new OnAdListener() {
            @Override
            public void onLoad() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onRender(View adView) {

            }

            @Override
            public void onClose() {
                Log.e("xxxx", "PayJifenActivity showAd onClose");
            }

            @Override
            public void onShow(int position) {

            }

            @Override
            public void onClick() {
                Log.e("xxxx", "PayJifenActivity showAd onClick");
                // 首次点击广告可以赚300个积分
                if(!mIsAdClicled){
                    BrowserManager.getInstance().requestAddJifen(mActivity.getApplicationContext(), 300, onJifenAddListener);
                }
                mIsAdClicled = true;
            }

            @Override
            public void onReward() {
                BrowserManager.getInstance().requestAddJifen(mActivity.getApplicationContext(), 300, onJifenAddListener);
            }
        });
    }

    /**
     * Posts to the UI thread first, so the toast and view updates run there whatever thread
     * delivers the result. Only code 0 counts as paid. Any other code shows the not-enough-points
     * toast, keeps the dialog open and calls no listener.
     */
    private OnJifenReduceListener onJifenReduceListener = new OnJifenReduceListener() {
        @Override
        public void onResult(final int code, final int userJifen) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 减少积分成功
                    if(code == 0){
                        Toast.makeText(mActivity.getApplicationContext(), R.string.jifen_pay_success, Toast.LENGTH_SHORT).show();
                        updateJifen();
                        dismiss();
                        if(onJifenPayListener != null){
                            onJifenPayListener.onResult(true);
                        }
                    }else{
                        Toast.makeText(mActivity.getApplicationContext(), R.string.jifen_not_enough, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    /**
     * 看广告获取积分的结果回调
     */
    private OnJifenAddListener onJifenAddListener = new OnJifenAddListener() {
        // Non-zero codes are ignored silently. The toast text uses the userJifen received here,
        // but the displayed total comes from updateJifen reading the cached user.
        @Override
        public void onResult(int code, final int userJifen) {
            // 增加积分成功
            if(code == 0){
                final String agreeStr = mActivity.getApplicationContext().getResources().getString(R.string.jifen_congratulation, userJifen);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity.getApplicationContext(), agreeStr, Toast.LENGTH_SHORT).show();
                        updateJifen();
                    }
                });
            }
        }
    };

    private void showAgreement(){
        Intent intent = new Intent();
        intent.putExtra("title", R.string.pay_confirm_agreement);
        intent.putExtra("url", "http://www.agreement-host.example/html/video_agreement.html");
        intent.setClass(mActivity.getApplicationContext(), AgreementActivity.class);
        mActivity.startActivity(intent);
    }

    public void setJifenPayListener(OnJifenPayListener listener){
        onJifenPayListener = listener;
    }

    /**
     * Releases the reward video through AdManager. Nothing in this class calls it, so the owner
     * must.
     */
    public void destroy(){
        AdManager.getInstance().destroyRewardVideo();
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
            case R.id.go_to_ad:
                showAd();
                break;
            case R.id.use_confirm_agreement:
                showAgreement();
                break;
        }
    }
}
