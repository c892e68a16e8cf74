/*
 * Bottom dialog that shows a file name with an edit button and a download button. Its window spans
 * the display width minus 40dp, sits 20dp above the bottom edge and dims the background to 0.3.
 * The host supplies the name through setFileName and reacts through two listeners: edit clicks
 * call EditListener.onEdit, and download clicks pass the current name to
 * DownloadListener.onDownload. The dialog does not dismiss itself on download.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.utils.CommonUtils;

/**
 * custom dialog for download
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {
    private ImageView mImageViewFileIcon;
    private TextView mTextViewFileName;
    private ImageView mImageViewNameEdit;
    private TextView mTextViewDownload;
    private String mFileName;
    private DownloadListener mDownloadListener;
    private EditListener mEditListener;

    public DownloadDialog(Activity context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager wmManager = context.getWindowManager();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // getWidth is the display width in pixels, so on a 1080px display at 3x density this is
        // 1080 - 120 = 960px.
        layoutParams.width = wmManager.getDefaultDisplay().getWidth() - CommonUtils.dp2px(context.getApplicationContext(), 40);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.3f;
        // With BOTTOM gravity, y moves the window up from the bottom edge.
        layoutParams.y = CommonUtils.dp2px(context.getApplicationContext(), 20);
        window.setAttributes(layoutParams);
        initView(layout);
        initData();
    }

    private void initData() {

    }

    private void initView(View layout) {
        mImageViewFileIcon = layout.findViewById(R.id.iv_file_icon);
        mTextViewFileName = layout.findViewById(R.id.tv_file_name);
        mImageViewNameEdit = layout.findViewById(R.id.iv_file_name_edit);
        mTextViewDownload = layout.findViewById(R.id.tv_download);

        mTextViewFileName.setOnClickListener(this);
        mImageViewNameEdit.setOnClickListener(this);
        mImageViewFileIcon.setOnClickListener(this);
        mTextViewDownload.setOnClickListener(this);
    }

    /**
     * Stores the name later passed to onDownload and shows it in the label.
     */
    public void setFileName(String fileName) {
        mFileName = fileName;
        mTextViewFileName.setText(fileName);
    }

    public String getFileName() {
        return mFileName;
    }

    public void setOnDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setOnEditListener(EditListener listener) {
        mEditListener = listener;
    }

    private void reset() {
        mFileName = null;
    }

    /**
     * There is no null check here, so both listeners must be set before the user can click or
     * these calls throw NullPointerException.
     */
    private void changeFileName() {
        mEditListener.onEdit();
    }

    private void startDownload() {
        mDownloadListener.onDownload(mFileName);
    }

    /**
     * Clears the stored name before dismissing, so getFileName returns null afterwards.
     */
    private void hideDialog() {
        reset();
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_file_name_edit:
                changeFileName();
                break;
            case R.id.tv_download:
                startDownload();
                break;
        }
    }

    public interface DownloadListener {
        void onDownload(String fileName);
    }

    public interface EditListener {
        void onEdit();
    }
}
