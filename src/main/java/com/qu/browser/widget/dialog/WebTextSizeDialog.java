/*
 * Dialog for picking the web text size among four levels, 0 small, 1 standard, 2 large and 3 extra
 * large, stored through BrowserSPUtil. onCreate inflates the layout, binds the four rows and marks
 * the stored level through selectItem. A tap on a row goes through that same selectItem, which
 * highlights the row, writes its level and closes the dialog.
 */
package com.qu.browser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qu.browser.R;
import com.qu.browser.utils.BrowserSPUtil;

public class WebTextSizeDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout mRelativeLayoutSmall;
    private RelativeLayout mRelativeLayoutNormal;
    private RelativeLayout mRelativeLayoutLarger;
    private RelativeLayout mRelativeLayoutLargest;

    private String title;

    public WebTextSizeDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_text_size_dialog);
        // The rows must be bound before initData, because selectItem toggles their selected state.
        initView();

        initData();
    }

    private void initView() {

        mRelativeLayoutSmall = findViewById(R.id.rl_small);
        mRelativeLayoutNormal = findViewById(R.id.rl_normal);
        mRelativeLayoutLarger = findViewById(R.id.rl_larger);
        mRelativeLayoutLargest = findViewById(R.id.rl_largest);

        mRelativeLayoutSmall.setOnClickListener(this);
        mRelativeLayoutNormal.setOnClickListener(this);
        mRelativeLayoutLarger.setOnClickListener(this);
        mRelativeLayoutLargest.setOnClickListener(this);
    }

    private void initData() {
        // The stored level feeds selectItem, so the matching row starts highlighted.
        int currentWebTextSize = BrowserSPUtil.getWebTextSize(getContext());
        selectItem(currentWebTextSize);
    }

    @Override
    public void show() {
        super.show();
    }

    public String getTitle() {
        return title;
    }

    public WebTextSizeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_small:
                selectItem(0);
                break;
            case R.id.rl_normal:
                selectItem(1);
                break;
            case R.id.rl_larger:
                selectItem(2);
                break;
            case R.id.rl_largest:
                selectItem(3);
                break;
        }
    }

    // 0 小, 1 标准, 2 大, 3 特大
    private void selectItem(int type) {
        // All four rows are cleared first, so at most one stays selected. A type outside 0 to 3
        // leaves none selected but is still stored. For example, a tap on rl_larger passes 2:
        // every row is cleared, the larger row is set, 2 is saved and the dialog closes.
        mRelativeLayoutSmall.setSelected(false);
        mRelativeLayoutNormal.setSelected(false);
        mRelativeLayoutLarger.setSelected(false);
        mRelativeLayoutLargest.setSelected(false);

        if (type == 0) {
            mRelativeLayoutSmall.setSelected(true);
        } else if (type == 1) {
            mRelativeLayoutNormal.setSelected(true);
        } else if (type == 2) {
            mRelativeLayoutLarger.setSelected(true);
        } else if (type == 3) {
            mRelativeLayoutLargest.setSelected(true);
        }

        // The value is written before dismiss, so the choice is kept once the dialog is gone.
        BrowserSPUtil.setWebTextSize(getContext(), type);
        dismiss();
    }
}
