/*
 * Applies a custom one-tap login authorization page to a UMVerifyHelper as soon as the object is
 * built. buildUIConfig first removes any registered XML and view configs, then registers three
 * views built in code: a back button that closes the page, a bold title and a grey description.
 * Finally it sets the page-wide UI config for the login button, navigation bar, privacy text,
 * checkboxes and phone number. The private init methods place each view with RelativeLayout rules
 * and dp sizes converted by UmengUtils.dp2px.
 */
package com.umeng.uiconfig;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.R;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.umeng.utils.UmengUtils;

/**
 * 自定义 UI
 */
public class CustomUIConfig {

    public Context mContext;

    public UMVerifyHelper mAuthHelper;

    /**
     * The helper must be non-null here, because the constructor immediately registers the whole
     * page on it.
     */
    public CustomUIConfig(Context context, UMVerifyHelper authHelper) {
        this.mContext = context;
        this.mAuthHelper = authHelper;

        buildUIConfig();
    }

    /**
     * 自定义授权页面UI
     */
    public void buildUIConfig() {

        // Clearing first means each call starts from an empty set, so calling buildUIConfig again
        // does not add a second copy of the views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        // Tapping this button closes the authorization page through quitLoginPage.
        mAuthHelper.addAuthRegistViewConfig("back_btn", new UMAuthRegisterViewConfig.Builder()
                .setView(initBackBtn()) // 设置自定义返回按钮
                .setRootViewId(0) // 设置自定义控件添加至授权页的底层root view id
                .setCustomInterface(new UMCustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        mAuthHelper.quitLoginPage(); // 自定义关闭 OAuth 授权页面时
                    }
                })
                .build());
        // The title has a 50 dp top margin and is 40 dp tall, so it ends at 90 dp, 10 dp above the
        // description placed at 100 dp.
        mAuthHelper.addAuthRegistViewConfig("title", new UMAuthRegisterViewConfig.Builder()
                .setView(initTitle())
                .setRootViewId(0)
                .build());
        mAuthHelper.addAuthRegistViewConfig("title_des", new UMAuthRegisterViewConfig.Builder()
                .setView(initTitleDes())
                .setRootViewId(0)
                .build());

        // Colours, texts and checkbox drawables are read from resources through mContext when the
        // page config is built.
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder() // 设置登录按钮自定义UI配置
                .setLogBtnText(mContext.getResources().getString(R.string.one_login)) // 设置登录按钮文字
                .setLogBtnBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_bg)) // 设置登录按钮背景
                .setLogBtnTextColor(Color.WHITE) // 设置登录按钮文字颜色

                .setSwitchAccText(mContext.getResources().getString(R.string.bind_phonenumber_other)) // 设置切换到其它登录方式文本

                .setLogoHidden(true) // 设置隐藏授权页自带的logo
                .setNavHidden(false) // 设置隐藏授权页面自带导航栏
                .setNavReturnHidden(false) // 设置隐藏导航栏返回按钮
                .setNavColor(Color.WHITE) // 设置导航栏背景颜色
                .setNavTextColor(Color.WHITE) // 设置导航栏标题字体颜色

                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EE5555")) // 设置协议内容字体颜色
                .setCheckedImgDrawable(mContext.getResources().getDrawable(R.drawable.umeng_checkbox_checked)) //  设置当前页自定义选中时的图片
                .setUncheckedImgDrawable(mContext.getResources().getDrawable(R.drawable.umeng_checkbox_normal))
                .setNumberColor(Color.WHITE) // 设置手机号码字体颜色
                .setNumberSize(24) // 设置号码字体大小
                .setNumberColor(Color.BLACK)
                .create()
        );

    }

    /**
     * A 24x24 dp square pinned to the left with a 20 dp margin; FIT_CENTER keeps the arrow's
     * aspect ratio inside it.
     */
    private ImageView initBackBtn() {
        ImageView backBtn = new ImageView(mContext);
        backBtn.setImageResource(R.drawable.arrow_back);
        backBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UmengUtils.dp2px(mContext, 24), UmengUtils.dp2px(mContext, 24));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.setMargins(UmengUtils.dp2px(mContext, 20), 0, 0, 0);
        backBtn.setLayoutParams(layoutParams);
        return backBtn;
    }

    /**
     * Full-width, 40 dp tall bold black text at 32 sp, inset 30 dp from the left edge.
     */
    private TextView initTitle() {
        TextView title = new TextView(mContext);
        title.setText(R.string.bind_phonenumber);
        title.setTextColor(Color.BLACK);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UmengUtils.dp2px(mContext, 40));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.setMargins(UmengUtils.dp2px(mContext, 30), UmengUtils.dp2px(mContext, 50), 0, 0);
        title.setLayoutParams(layoutParams);
        return title;
    }

    /**
     * The same 30 dp left inset as the title keeps both texts aligned; this line is grey 14 sp in
     * an 18 dp strip.
     */
    private TextView initTitleDes() {
        TextView title = new TextView(mContext);
        title.setText(R.string.bind_phonenumber_des);
        title.setTextColor(Color.parseColor("#999999"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UmengUtils.dp2px(mContext, 18));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.setMargins(UmengUtils.dp2px(mContext, 30), UmengUtils.dp2px(mContext, 100), 0, 0);
        title.setLayoutParams(layoutParams);
        return title;
    }

}
