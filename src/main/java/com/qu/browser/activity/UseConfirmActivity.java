/*
 * Shows the app's icon and company name from AppDataManager, opens the agreement page on request,
 * and either records consent and moves on to HomeActivity or ends the process. Consent is accepted
 * only when the checkbox is ticked, and APPAplication.handlerInitAfterUserAgree runs only after
 * the agreed flag has been stored.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.manager.AppDataManager;
import com.base.common.utils.CommonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.widget.toast.ToastPlus;

public class UseConfirmActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvIcon;
    private TextView mTvCompany;
    private CheckBox mCheckBox;
    private TextView mGoTextView;
    private TextView mRejectTextView;
    private TextView mAgreementTextView;

    /**
     * Request code for starting HomeActivity, matched again in onActivityResult.
     */
    private static final int JUMP_HOME_ACTIVITY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_confirm);
        initWindow();
        initView();
        updateView();
    }

    private void initWindow() {
        CommonUtils.setTranslucentStatus(this);
    }


    private void initView() {
        mIvIcon = findViewById(R.id.usr_confirm_icon);
        mTvCompany = findViewById(R.id.tv_company);
        mCheckBox = findViewById(R.id.use_confirm_checkbox);
        mGoTextView = findViewById(R.id.usr_confirm_go);
        mRejectTextView = findViewById(R.id.usr_confirm_reject);
        mAgreementTextView = findViewById(R.id.use_confirm_agreement);
        // setFlags replaces all of the paint's existing flags with the underline flag alone.
        mAgreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mGoTextView.setOnClickListener(this);
        mRejectTextView.setOnClickListener(this);
        mAgreementTextView.setOnClickListener(this);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {

            }
        });
    }

    private void updateView() {
        // getAppIcon holds a drawable resource name, not an id; ResourceUtils.getDrawableIdByName
        // turns that name into the id used below.
        String appName = AppDataManager.getInstance().getAppData().getAppIcon();

        mIvIcon.setImageResource(ResourceUtils.getDrawableIdByName(appName)); // 按照本地图片名、资源文件夹中获取资源id，并根据返回值设置给ImageView

        mTvCompany.setText(AppDataManager.getInstance().getAppData().getCompany()); // 公司名字
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void goUseBrowser() {
        try {
            // With the box unticked, only a toast appears; nothing is stored and the screen stays.
            if (!mCheckBox.isChecked()) {
                ToastPlus.show(getApplicationContext(), R.string.use_confirm_select_agreement);
            } else {
                // The agreed flag is stored first, then the deferred initialisation runs, then
                // HomeActivity opens with show_permission set to true.
                BrowserSPUtil.setUserAgreed(getApplicationContext(), true); // 用户已同意用户协议与隐私政策
                APPAplication.handlerInitAfterUserAgree(); // 用户同意后再初始化操作
                Intent intent = new Intent();
                intent.putExtra("show_permission", true);
                intent.setClass(getApplicationContext(), HomeActivity.class);
                startActivityForResult(intent, JUMP_HOME_ACTIVITY);

                // This screen finishes right after starting HomeActivity, so Back from the home
                // screen does not return here.
                finish();
            }
        } catch (Exception ex) {
            // Any exception from the steps above is printed and swallowed, leaving the user on
            // this screen.
            ex.printStackTrace();
        }
    }

    private void rejectAgreement() {
        // Declining ends the app's own process at once, with no further state saved.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showAgreement() {
        Intent intent = new Intent();
        // The title is passed as an int string-resource id, not as text, and the page URL comes
        // from AppDataManager.
        intent.putExtra("title", R.string.about_agreement);
        intent.putExtra("url", AppDataManager.getInstance().getAppData().getAgreementPath());
        intent.setClass(getApplicationContext(), AgreementActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when HomeActivity, started with JUMP_HOME_ACTIVITY, returns RESULT_OK.
        if (RESULT_OK == resultCode && requestCode == JUMP_HOME_ACTIVITY) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.usr_confirm_go:
                this.goUseBrowser();
                break;
            case R.id.usr_confirm_reject:
                this.rejectAgreement();
                break;
            case R.id.use_confirm_agreement:
                this.showAgreement();
                break;
        }
    }
}
