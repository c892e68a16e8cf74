/*
 * Shows a password-reset form with a verification-code field, a get-code control and two password
 * fields, and reports results to a caller-supplied listener. The constructor installs the given
 * content view and wires every control. The positive button validates input locally and passes the
 * code and password on only when all three fields are filled and the two passwords match. The
 * get-code tap and the negative button forward straight to the listener. The dialog never
 * dismisses itself, so the caller decides when to close it and can call reset() to clear the form.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.widget.toast.ToastPlus;

public class ResetPasswordDialog extends Dialog implements View.OnClickListener {

    private String mFileName;
    private EditText mEditTextVerifyCode;
    private TextView mTextViewGetCode;
    private EditText mEditTextPassword1;
    private EditText mEditTextPassword2;
    private Button negtiveBn;
    private Button positiveBn;

    /**
     * The two int parameters are never read. themeResId goes to Dialog, and contentView becomes
     * the window content before its children are looked up.
     */
    public ResetPasswordDialog(Activity activity, int unused1, int unused2, View contentView, int themeResId)
    {
        super(activity, themeResId);
        setContentView(contentView);
        initView(contentView);
    }

    private void initView(View contentView) {
        mEditTextVerifyCode = contentView.findViewById(R.id.ev_verify_code);
        mTextViewGetCode = contentView.findViewById(R.id.reset_password_get_code);
        mEditTextPassword1 = contentView.findViewById(R.id.et_reset_password_1);
        mEditTextPassword2 = contentView.findViewById(R.id.et_reset_password_2);

        // These buttons are found through the dialog rather than through contentView, which works
        // only because contentView was installed by setContentView in the constructor.
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);

        mEditTextVerifyCode.setOnClickListener(this);
        mTextViewGetCode.setOnClickListener(this);


        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verify_code = mEditTextVerifyCode.getText().toString();
                String password1 = mEditTextPassword1.getText().toString();
                String password2 = mEditTextPassword2.getText().toString();
                // Emptiness is checked before equality, so a form with any blank field gets the
                // fill-all message. For example, code "1234" with passwords "abc" and "abd" gets
                // the mismatch message, and the listener is not called.
                if(TextUtils.isEmpty(verify_code)||TextUtils.isEmpty(password1)||TextUtils.isEmpty(password2)){
                    ToastPlus.show(getContext(), R.string.user_reset_password_input_all);
                }else{
                    if(!password1.equals(password2)){
                        ToastPlus.show(getContext(), R.string.user_reset_password_different_password);
                    }else{
                        if (onClickBottomListener != null) {
                            // The fields are read again here rather than reusing the local
                            // strings; both hold the same text at this point.
                            onClickBottomListener.onPositiveClick(mEditTextVerifyCode.getText().toString(), mEditTextPassword1.getText().toString());
                        }
                    }
                }
            }
        });

        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    /**
     * Restores the register_get_code label, re-enables the get-code control and empties all three
     * inputs. This undoes any label or enabled-state changes callers make through
     * getGetCodeTextView.
     */
    public void reset() {
        mTextViewGetCode.setText(R.string.register_get_code);
        mTextViewGetCode.setEnabled(true);
        mEditTextVerifyCode.setText("");
        mEditTextPassword1.setText("");
        mEditTextPassword2.setText("");
    }

    public TextView getGetCodeTextView() {
        return mTextViewGetCode;
    }

    /**
     * Null or empty names are ignored. Otherwise the name goes into the verify-code field and the
     * text before the last dot is selected: "report.pdf" selects indexes 0 to 6, while "notes" or
     * ".env" (lastDot -1 or 0) only puts the cursor at 0.
     */
    public ResetPasswordDialog setFileName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            mFileName = fileName;
            this.mEditTextVerifyCode.setText(fileName);
            // select the name without its extension
            int lastDot = fileName.lastIndexOf(".");
            if (lastDot > 0) {
                mEditTextVerifyCode.setSelection(0, lastDot);
            } else {
                mEditTextVerifyCode.setSelection(0);
            }
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void startCode(){
        if(onClickBottomListener != null){
            onClickBottomListener.onVerifyCodeClick();
        }
    }

    /**
     * Only the get-code id is handled; any other view routed here falls through the switch with no
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset_password_get_code:
                startCode();
                break;
        }
    }

    public interface OnClickBottomListener {
        void onPositiveClick(String verify_code, String password);

        void onNegtiveClick();

        void onVerifyCodeClick();
    }


    public ResetPasswordDialog.OnClickBottomListener onClickBottomListener;


    public ResetPasswordDialog setOnClickBottomListener(ResetPasswordDialog.OnClickBottomListener onClickBottomListener){
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
