/*
 * Upgrade prompt: the upgrade button closes the dialog and then notifies the listener, while the
 * close icon only closes it. setUpgradeType reads the views bound in the constructor and stores
 * the type. The force type hides the close icon and makes back presses do nothing while the dialog
 * shows.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.utils.LogUtils;
import com.base.config.Config;
import com.qu.browser.R;

public class UpgradeDialog extends Dialog implements View.OnClickListener {

    public UpgradeDialog.OnUpgradeListener onUpgradeListener;

    private Context mContext;
    private TextView mTvUpgrade;
    private ImageView mIvClose;
    private int mUpgradeType;

    public UpgradeDialog(Activity context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        mContext = context.getApplicationContext();
        initView(layout);
    }

    private void initView(View layout) {
        mTvUpgrade = layout.findViewById(R.id.tv_upgrade);
        mIvClose = layout.findViewById(R.id.iv_close);
        mTvUpgrade.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upgrade:
                // Dismisses before calling back, so the listener runs with the prompt already
                // closed.
                dismiss();
                if (onUpgradeListener != null) {
                    onUpgradeListener.onClick();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.v("UpgradeDialog", "onBackPressed");
        // Back is swallowed only while the dialog shows and the type is forced; in every other
        // case the default Dialog handling runs.
        if (isShowing()) {
            // 强制更新时不允许back
            if (mUpgradeType == Config.UPGRADE_TYPE_FORCE) {
                LogUtils.v("UpgradeDialog", "onBackPressed isShowing");
                return;
            }
        }
        super.onBackPressed();
    }

    public UpgradeDialog setUpgradeType(int upgradeType) {
        mUpgradeType = upgradeType;
        // A type matching neither constant leaves the close icon as the layout set it, but the
        // stored value still decides back handling.
        if (upgradeType == Config.UPGRADE_TYPE_FORCE) {
            mIvClose.setVisibility(View.GONE);
        } else if (upgradeType == Config.UPGRADE_TYPE_NOT_FORCE) {
            mIvClose.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public UpgradeDialog setOnUpgradeListener(UpgradeDialog.OnUpgradeListener onUpgradeListener) {
        this.onUpgradeListener = onUpgradeListener;
        return this;
    }

    public interface OnUpgradeListener {
        void onClick();
    }
}
