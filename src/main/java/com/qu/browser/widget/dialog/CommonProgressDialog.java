/*
 * Shows a centered progress dialog with an optional message, using the CustomProgressDialog theme
 * unless another theme is passed, and closes itself whenever its window loses focus.
 */
package com.qu.browser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qu.browser.R;

public class CommonProgressDialog extends Dialog {

    private TextView mTvMsg;

    public CommonProgressDialog(Context context) {
        this(context, R.style.CustomProgressDialog);
    }

    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
        View mProgressDialog = getLayoutInflater().inflate(R.layout.common_progress_dialog, null);
        setContentView(mProgressDialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        initView(mProgressDialog);
    }

    private void initView(View layout) {
        mTvMsg = layout.findViewById(R.id.tv_msg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Any loss of focus, such as another window appearing on top, dismisses the dialog.
        if (!hasFocus) {
            dismiss();
        }
    }

    public void setMsg(int resId) {
        // The message view is made visible only once a message is set; the null check covers a
        // layout without tv_msg.
        if (mTvMsg != null) {
            mTvMsg.setText(resId);
            mTvMsg.setVisibility(View.VISIBLE);
        }
    }
}
