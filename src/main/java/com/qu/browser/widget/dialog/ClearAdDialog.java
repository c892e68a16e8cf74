/*
 * Lets the user pick one of four payment methods and confirm an amount. Clicking a method clears
 * every selection, selects that one and stores its index 0 to 3 in mMethodType; the first method
 * starts selected, matching the field's default 0. setMoney sets both the stored amount and the
 * pay label, and the pay button dismisses the dialog, then reports amount and method to the
 * listener if one is set.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qu.browser.R;

/**
 * clear ad dialog
 */
public class ClearAdDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvMethod1;
    private TextView mTvMethod2;
    private TextView mTvMethod3;
    private TextView mTvMethod4;
    private TextView mTvPay;
    private ImageView mIvClose;
    private int mMethodType;
    private int mMoney;
    public OnPayListener onPayListener;

    public ClearAdDialog(Activity activity, int width, int height, View layout, int style) {
        super(activity, style);
        setContentView(layout);
        // Resources for the pay label are later read through this application context.
        mContext = activity.getApplicationContext();
        initView(layout);
    }

    private void initView(View layout) {
        mTvMethod1 = layout.findViewById(R.id.tv_1);
        mTvMethod2 = layout.findViewById(R.id.tv_2);
        mTvMethod3 = layout.findViewById(R.id.tv_3);
        mTvMethod4 = layout.findViewById(R.id.tv_4);
        mTvPay = layout.findViewById(R.id.tv_pay);
        mIvClose=layout.findViewById(R.id.iv_close);

        mTvMethod1.setOnClickListener(this);
        mTvMethod2.setOnClickListener(this);
        mTvMethod3.setOnClickListener(this);
        mTvMethod4.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        mTvMethod1.setSelected(true);
    }

    /**
     * The label formats the float, while the stored amount is cut down by the int cast, so 9.9
     * shows in the label and 9 is passed to onPay. Returns this so it can be chained with
     * setOnPayListener.
     */
    public ClearAdDialog  setMoney(float money) {
        mMoney = (int) money;
        mTvPay.setText(mContext.getResources().getString(R.string.offline_pay, money));
        return this;
    }

    private void resetAllMethod() {
        mTvMethod1.setSelected(false);
        mTvMethod2.setSelected(false);
        mTvMethod3.setSelected(false);
        mTvMethod4.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                resetAllMethod();
                mTvMethod1.setSelected(true);
                mMethodType = 0;
                break;
            case R.id.tv_2:
                resetAllMethod();
                mTvMethod2.setSelected(true);
                mMethodType = 1;
                break;
            case R.id.tv_3:
                resetAllMethod();
                mTvMethod3.setSelected(true);
                mMethodType = 2;
                break;
            case R.id.tv_4:
                resetAllMethod();
                mTvMethod4.setSelected(true);
                mMethodType = 3;
                break;
            case R.id.tv_pay:
                // The dialog is dismissed before the callback runs, so the listener acts after
                // this dialog has begun closing.
                dismiss();
                if (onPayListener != null) {
                    onPayListener.onPay(mMoney, mMethodType);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public ClearAdDialog setOnPayListener(OnPayListener l) {
        onPayListener = l;
        return this;
    }

    /**
     * payMethod is the index of the selected method view: 0 for tv_1 through 3 for tv_4.
     */
    public interface OnPayListener {
        void onPay(int money, int payMethod);
    }
}
