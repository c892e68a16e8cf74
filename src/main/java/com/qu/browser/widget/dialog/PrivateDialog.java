/*
 * Builds a confirmation dialog whose message carries a tappable, colored span, with an optional
 * title and image and one or two buttons. Callers set fields through chained setters and then call
 * show(). On first show, onCreate inflates the layout, looks up the views and builds the spanned
 * message; refreshView then copies the fields into the views, and initEvent wires the buttons.
 * Button taps go to onClickBottomListener and span taps go to onClickPrivateListener. Both
 * listeners are read at click time, so either can be set before or after the dialog is created.
 */
package com.qu.browser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qu.browser.R;

public class PrivateDialog extends Dialog{
    private TextView titleTv;
    private TextView messageTv;
    private Button   negtiveBn;
    private Button   positiveBn;
    private ImageView imageIv;
    private View columnLineView;

    private String   title;
    private String   message;
    private String   negtive;
    private String   positive;
    /**
     * -1 is the "no image" value: refreshView hides imageIv for it, so a real drawable id must be
     * passed to setImageResId for the image to appear.
     */
    private int imageResId = -1;
    /**
     * When true, refreshView hides the negative button and the column line, leaving only the
     * positive button.
     */
    private boolean isSingle = false;

    public OnClickPrivateListener onClickPrivateListener;

    public PrivateDialog(Context context) {
        super(context, R.style.CustomDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.private_dialog);
        setCanceledOnTouchOutside(true);
        // initView must run before the other two calls, because refreshView and initEvent
        // dereference the views it looks up and would throw NullPointerException on null fields.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here dismisses the dialog, so it stays open after either tap unless the
                // listener closes it; with no listener set, the tap has no effect.
                if(onClickBottomListener != null){
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener != null){
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    /**
     * Empty or null title hides the title row. An empty message keeps the spanned text built in
     * initView, while a non-empty message replaces it with plain text, which drops the clickable
     * span. Empty button labels fall back to fixed default strings.
     */
    private void refreshView() {
        if(!TextUtils.isEmpty(title)){
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }else{
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)){
            messageTv.setText(message);
        }
        if (!TextUtils.isEmpty(positive)){
            positiveBn.setText(positive);
        }else{
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)){
            negtiveBn.setText(negtive);
        }else{
            negtiveBn.setText("取消");
        }
        if(imageResId != -1){
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        }else{
            imageIv.setVisibility(View.GONE);
        }
        if(isSingle){
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        }else{
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate only on the first show, and onCreate already refreshes.
        // Refreshing here as well lets setter calls made between later show() calls reach the
        // views.
        refreshView();
    }


    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        imageIv = findViewById(R.id.image);
        columnLineView = findViewById(R.id.column_line);

        // Marks characters 115 up to, but not including, 124 of the private_msg resource as
        // clickable and then colored. setSpan throws IndexOutOfBoundsException if that text is
        // shorter than 124 characters.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(getContext().getResources().getText(R.string.private_msg));
        spb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if(onClickPrivateListener != null){
                    onClickPrivateListener.onPrivateClick();
                }
            }
        }, 115, 124, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(spb);
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#4998F9")), 115, 124, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //这两行代码设置点击事件有效，这部非常重要，不然点击事件不生效
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // TextView copies a plain Spanned at setText time, so the color span added after the first
        // setText appears only after the builder is set again.
        messageTv.setText(spb);
    }

    public interface OnClickBottomListener{
        void onPositiveClick();
        void onNegtiveClick();
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickPrivateListener{
        void onPrivateClick();
    }

    /**
     * Both listener setters and all field setters return this so calls can be chained before
     * show().
     */
    public PrivateDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener){
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
    public PrivateDialog setOnClickPrivateListener(OnClickPrivateListener onClickPrivateListener){
        this.onClickPrivateListener = onClickPrivateListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public PrivateDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PrivateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public PrivateDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public PrivateDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public PrivateDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public PrivateDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }
}
