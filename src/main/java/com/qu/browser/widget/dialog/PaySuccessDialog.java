/*
 * Confirmation dialog for a finished payment, configured through chained setters before it is
 * shown. The stored title, message, button text and image are applied by refreshView when the
 * layout is created and again on each show(). A static flag shared by every instance lets only one
 * of them show at a time, and dismiss() and detaching from the window both clear it.
 */
package com.qu.browser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qu.browser.R;

/**
 * 支付成功dialog
 */
public class PaySuccessDialog extends Dialog {
    public OnClickBottomListener onClickBottomListener;
    public OnClickPrivateListener onClickPrivateListener;

    private Button positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private ImageView imageIv;

    private String message;
    private String title;
    private String positive;
    /**
     * -1 means no image. Any other value is set as the image resource and makes the image view
     * visible.
     */
    private int imageResId = -1;

    /**
     * Static, so it is shared by every instance: while one dialog is showing, show() on any other
     * instance is ignored.
     */
    private static boolean isShown = false;

    public PaySuccessDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * The layout is inflated here, during the first show, so the views exist only from then on.
     * Calling refreshView here applies whatever the setters stored before that first show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_success_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        //设置确定按钮
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    /**
     * Only non-empty values replace the layout's defaults, and a title also becomes visible. An
     * empty or null button text falls back to "确定" on every refresh.
     */
    private void refreshView() {
        //如果用户自定了title和message
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        //如果设置按钮的文字
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        Log.e("xxxx","PaySuccessDialog show isShown="+isShown);
        // While the flag is set the call only logs. Otherwise refreshView runs after super.show(),
        // when onCreate has bound the views, so setters called since the last show take effect.
        if(!isShown){
            super.show();
            isShown = true;
            refreshView();
        }
    }

    @Override
    public void dismiss() {
        // Clears the shared flag so the next show() on any instance goes through.
        super.dismiss();
        isShown = false;
        Log.e("xxxx","PaySuccessDialog dismiss isShown="+isShown);
    }

    @Override
    public void onDetachedFromWindow() {
        // The window also goes away when the host screen is destroyed without dismiss().
        super.onDetachedFromWindow();
        isShown = false;
    }

    private void initView() {
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        imageIv = findViewById(R.id.image);

        //点击部分文字时回调onClickPrivateListener
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClickPrivateListener != null) {
                    onClickPrivateListener.onPrivateClick();
                }
            }
        };
    }

    /**
     * The setters return this so calls can be chained. They only store values, which appear on the
     * next show().
     */
    public PaySuccessDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public PaySuccessDialog setOnClickPrivateListener(OnClickPrivateListener onClickPrivateListener) {
        this.onClickPrivateListener = onClickPrivateListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public PaySuccessDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PaySuccessDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public PaySuccessDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public PaySuccessDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public interface OnClickBottomListener {
        public void onPositiveClick();
    }

    public interface OnClickPrivateListener {
        public void onPrivateClick();
    }
}
