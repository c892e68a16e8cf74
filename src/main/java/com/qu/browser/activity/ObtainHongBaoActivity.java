/*
 * Shows the result screen after points are granted. It reads the point count from the launching
 * Intent, then fills the views with the user's avatar and nickname (parsed from stored JSON), the
 * formatted amount, and the account balance including VIP points. It also plays a coin sound.
 * onCreate must call initData before initView and initView before updateView, because updateView
 * needs both mJifen and the bound views. The back and close taps finish the screen with no
 * transition animation, and the withdraw text opens TiXianActivity.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.manager.AdManager;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.config.Constants;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.Mp3Manager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.utils.BrowserSPUtil;

import java.text.DecimalFormat;

public class ObtainHongBaoActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key for the point count; OpenHongBaoActivity uses this constant when it starts
     * this screen.
     */
    public static final String JIFEN = "jifen";
    private ImageView mIvBack;
    private ImageView mIvUserIcon;
    private TextView mTvUserHongBao;
    private TextView mTvJifen;
    private TextView mTvUserAccount;
    private TextView mTvUserTiXian;
    private TextView mTvClose;
    private TextView mTvHongBaoDes;
    private ImageView mIvUserRecordIcon;
    private TextView mTvUserRecordNick;
    private TextView mTvUserTime;
    private TextView mTvHongBaoAmount;
    /**
     * Points handed in by the caller; 0 when the extra is absent, in which case every amount on
     * screen reads 0.00.
     */
    private int mJifen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_obtain_hongbao);
        // Runs after the layout is attached so the decor view exists, and StatusBarUtil then sets
        // the light-mode status bar on top of it.
        initWindow2();
        StatusBarUtil.setLightMode(this);

        initData();
        initView();
        updateView();

        //播放金币声音
        Mp3Manager.getInstance().playMp3(getApplicationContext(), R.raw.coin);
    }

    public void initWindow2() {
        Window window = getWindow();
        // From Lollipop on, the layout extends under a status bar that the window draws
        // transparent; KitKat has only the translucent flag, so that branch falls back to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            view.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 使用状态栏透明，
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mJifen = intent.getIntExtra(JIFEN, 0);
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mIvUserIcon = findViewById(R.id.iv_user_icon);
        mTvUserHongBao = findViewById(R.id.tv_user_hongbao);
        mTvJifen = findViewById(R.id.tv_jifen);
        mTvUserAccount = findViewById(R.id.tv_user_account);
        mTvUserTiXian = findViewById(R.id.tv_user_tixian);
        mTvUserTiXian.setOnClickListener(this);
        mTvClose = findViewById(R.id.tv_close);
        mTvClose.setOnClickListener(this);

        mTvHongBaoDes = findViewById(R.id.tv_hongbao_des);
        mIvUserRecordIcon = findViewById(R.id.iv_record_user_icon);
        mTvUserRecordNick = findViewById(R.id.tv_record_user_nick);
        mTvUserTime = findViewById(R.id.tv_record_time);
        mTvHongBaoAmount = findViewById(R.id.tv_hongbao_amount);
    }

    private void updateView() {
        // The stored string is JSON that Gson maps onto WxUserInfo; the avatar URL and nickname
        // below come from it.
        String userInfoStr = BrowserSPUtil.getWxUserInfo(getApplicationContext());
        Gson gson = new Gson();
        WxUserInfo wxUser = gson.fromJson(userInfoStr, WxUserInfo.class);

        // Both avatar views get the same URL with the same circle crop, one in the header and one
        // in the record row.
        Glide.with(getApplicationContext()).load(wxUser.getHeadimgurl())
                //缓存所有版本的图像
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                //圆形裁剪
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvUserIcon);

        Glide.with(getApplicationContext()).load(wxUser.getHeadimgurl())
                //缓存所有版本的图像
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                //圆形裁剪
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvUserRecordIcon);

        // The pattern "0.00" always prints two decimals, so 250 becomes "250.00" in both the
        // points view and the amount view.
        DecimalFormat df = new DecimalFormat("0.00");
        String jifen = df.format(mJifen);

        mTvJifen.setText(jifen);
        mTvHongBaoAmount.setText(jifen);
        // The value is floored to a multiple of 10 and then divided by 36000, e.g. 1234 becomes
        // 1230, then about 0.034. For negative values Java's % rounds toward zero.
        mTvHongBaoDes.setText(getResources().getString(R.string.obtain_hongbao_des, (mJifen - (mJifen % 10)) * 1.0f / Constants.COIN_TO_MONEY));
        mTvUserHongBao.setText(getResources().getString(R.string.obtain_hongbao_user_title, wxUser.getNickname()));
        mTvUserRecordNick.setText(wxUser.getNickname());
        mTvUserTime.setText(CommonUtils.getCurTime());

        // The balance is the stored point total plus whatever AppManager computes for VIP status.
        int jifenVip = SPManager.getInstance().getJifen(getApplicationContext());;
        //加上vip积分
        jifenVip += AppManager.getInstance().caculateVipJifen(getApplicationContext());

        // The balance is floored to a multiple of 100 before conversion: 1234 becomes 1200, and
        // 1200 is then divided by COIN_TO_MONEY as a float.
        mTvUserAccount.setText(getResources().getString(R.string.obtain_hongbao_account, jifenVip, (jifenVip - (jifenVip % 100)) * 1.0f / Constants.COIN_TO_MONEY));
    }

    private void showTiXianPage() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), TiXianActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_user_tixian:
                showTiXianPage();
                break;

            case R.id.tv_close:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the AdManager's ad resources when this screen goes away.
        AdManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation is suppressed; because finish is
        // overridden, both the back and close paths get it.
        overridePendingTransition(0, 0);
    }
}
