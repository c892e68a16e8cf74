/*
 * Dialog for editing a file name: setFileName fills the edit field and pre-selects the part before
 * the extension, the clear icon empties the field, and the two bottom buttons forward to an
 * OnClickBottomListener registered through setOnClickBottomListener. The positive button hands
 * over the field's current text. Neither button dismisses the dialog, so the listener decides when
 * it closes. The soft keyboard is requested for the field once the window is attached.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.common.utils.CommonUtils;
import com.qu.browser.R;

public class EditDialog extends Dialog implements View.OnClickListener {

    private EditText mEditText;

    private ImageView mClearImageView;

    private Button negtiveBn;
    private Button positiveBn;

    private String mFileName;

    public OnClickBottomListener onClickBottomListener;

    public EditDialog(Activity activity, int x, int y,View view, int style) {
        super(activity,style);

        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        // The field and clear icon are looked up in the passed view and the buttons through the
        // dialog; both lookups work because setContentView has already installed that view.
        mEditText = view.findViewById(R.id.tv_file_name_edit);
        mClearImageView = view.findViewById(R.id.iv_edit_clear);
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);

        mEditText.setOnClickListener(this);
        mClearImageView.setOnClickListener(this);
        positiveBn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(onClickBottomListener != null){
                    // The text is passed as typed, untrimmed and possibly empty.
                    onClickBottomListener.onPositiveClick(mEditText.getText().toString());
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(onClickBottomListener != null){
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }


    public EditDialog setFileName(String fileName) {
        // Null or empty names are ignored and leave the field's current text unchanged.
        if (!TextUtils.isEmpty(fileName)) {
            mFileName = fileName;
            mEditText.setText(mFileName);
            // For "report.pdf" the last dot is at index 6, so "report" is selected and the
            // extension is not; a name with no dot (-1) or whose only dot is first, such as
            // ".nomedia" (0), just puts the cursor at the start.
            int point = fileName.lastIndexOf(".");
            if (point > 0) {
                mEditText.setSelection(0, point);
            } else {
                mEditText.setSelection(0);
            }
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonUtils.showSoftInput(mEditText);
    }

    private void reset(){
        mFileName = null;
    }

    private void clearEditText() {
        mEditText.setText("");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the clear icon is acted on; clicks on the edit field itself also arrive here but
        // change nothing.
        if (i == R.id.iv_edit_clear) {
            clearEditText();
        } 
    }

    public EditDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener){
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener{

        void onPositiveClick(String newName);

        void onNegtiveClick();
    }
}
