/*
 * Reports a finished download with a title, file name, path and one confirm button. Values are set
 * through chainable setters and kept in fields; onCreate, which runs on the first show, inflates
 * the layout and binds the views. The overridden show refreshes the views on every show, so values
 * changed between shows appear. The confirm button only notifies the listener and does not dismiss
 * the dialog itself.
 */
package com.qu.browser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qu.browser.R;

/**
 * 下载结果提示框
 */
public class DownloadResultDialog extends Dialog {

    private Button positiveBn;
    private TextView titleTv;
    private String title;
    private String positive, negtive;
    public OnClickBottomListener onClickBottomListener;

    private TextView fileNameTv, pathTv;
    private String path;
    private String fileName;

    public DownloadResultDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.download_result_dialog);
        setCanceledOnTouchOutside(true);

        // initView must run before refreshView and initEvent, because both use the views it binds.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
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
     * An empty title hides the title view, and an empty button text falls back to
     * R.string.confirm; an empty path or file name leaves whatever text those views already show,
     * from the layout or a previous show.
     */
    private void refreshView() {


        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(path)) {
            pathTv.setText(path);
        }

        if (!TextUtils.isEmpty(fileName)) {
            fileNameTv.setText(fileName);
        }

        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText(R.string.confirm);
        }

    }

    @Override
    public void show() {
        // super.show triggers onCreate on the first call, so the views exist before refreshView
        // runs; on later shows this call is what applies new setter values.
        super.show();
        refreshView();
    }

    private void initView() {
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        pathTv = findViewById(R.id.tv_file_path);
        fileNameTv = findViewById(R.id.tv_file_name);
    }

    public DownloadResultDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }

    public String getPath() {
        return path;
    }

    /**
     * The setters only store values, so a dialog that is already showing changes only on its next
     * show.
     */
    public DownloadResultDialog setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadResultDialog setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DownloadResultDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public DownloadResultDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public DownloadResultDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }
}
