/*
 * Runs the "me" tab of the home screen. It shows the stored user's nickname, avatar, coin count
 * and derived balance, plus a two-page pager of video and stock VIP panels with a dot indicator.
 * Login state comes from two JSON strings kept by BrowserSPUtil, the server user and the WeChat
 * profile, and the screen changes with which of them is present. onResume turns a fresh WeChat
 * authorization into a server registration, and a missing phone number starts the Umeng one-tap
 * verification, whose token is posted for binding. Network and listener callbacks post message
 * codes to MainHandler instead of updating views themselves, and MainHandler calls the
 * view-updating methods on the thread that created the fragment.
 */
package com.qu.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.FileUtils;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.base.config.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.oauth.lib.WxOauthManager;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.activity.BindPhoneActivity;
import com.qu.browser.activity.BindWeiXinActivity;
import com.qu.browser.activity.LoginActivity;
import com.qu.browser.activity.SettingsActivity;
import com.qu.browser.activity.TiXianActivity;
import com.qu.browser.activity.UserActivity;
import com.qu.browser.activity.VideoHistoryActivity;
import com.qu.browser.activity.VideoHotHeartActivity;
import com.qu.browser.adapter.CommonPagerAdapter;
import com.qu.browser.adapter.LuckyMoneyAdapter;
import com.qu.browser.config.Constants;
import com.qu.browser.data.User;
import com.qu.browser.eventbus.EventBusShooter;
import com.qu.browser.feature.home.data.Website;
import com.qu.browser.interfaces.OnJifenAddListener;
import com.qu.browser.interfaces.OnUserGetListener;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.MoushManager;
import com.qu.browser.manager.StockManager;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.view.MenuView;
import com.qu.browser.view.vip.StockVipView;
import com.qu.browser.view.vip.VideoVipView;
import com.qu.browser.widget.dialog.PayStockDialog;
import com.qu.browser.widget.dialog.PaySuccessDialog;
import com.qu.browser.widget.toast.ToastPlus;
import com.umeng.UmengManager;
import com.umeng.interfaces.OnUMVerifyTokenGetListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页——我的
 */
public class HomeMeFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Message codes sent by the handle* helpers and dispatched by the switch in
     * MainHandler.handleMessage, one code per view-updating method.
     */
    private static final int CHECK_USER_AFTER_WX_LOGIN = 1;
    private static final int UPDATE_USER = 2;
    private static final int SHOW_MSG = 3;
    private static final int DISMISS_PAY_DIALOG = 4; // 隐藏支付提示
    private static final int SHOW_PAY_SUCCESS_DIALOG = 5; // 显示支付成功信息

    @BindView(R.id.user_icon)
    CircleImageView mIvUserIcon;//用户图标
    @BindView(R.id.user_is_vip)
    ImageView mIvIsVip;
    @BindView(R.id.me_settings)
    ImageView mIvSettings;
    @BindView(R.id.user_nickname)
    TextView mTvUserName;//用户名
    @BindView(R.id.user_des)
    TextView mTvUserDes;//用户简介
    @BindView(R.id.tv_tixian)
    TextView mTvTixian;//提现
    @BindView(R.id.tv_coin_value)
    TextView mTvCoin;//金币
    @BindView(R.id.tv_yue_value)
    TextView mTvYue;//余额
    @BindView(R.id.mv_menuview)
    MenuView mMenuView;//主功能区域

    @BindView(R.id.vp_vip)
    ViewPager mViewPager;
    @BindView(R.id.ll_dot_layout)
    LinearLayout mLlDotLayout;
    @BindView(R.id.ll_video_history)
    RelativeLayout mRlHistory;
    @BindView(R.id.ll_video_favorite)
    RelativeLayout mRlFavorite;

    private CommonPagerAdapter mCommonPagerAdapter;
    private VideoVipView mVideoVipView;
    private StockVipView mStockVipView;
    private ArrayList<View> mPageViews = new ArrayList<>();

    private ImageView[] mDotViews;

    private List<Website> mLuckyMoneyArray;

    /**
     * Becomes true on the first ad click, so onClick requests the 300-point grant at most once per
     * fragment instance; onReward has no such guard.
     */
    private boolean mIsAdClicled;

    /**
     * Lets onResume run initData on the first resume only; later resumes rely on onHiddenChanged
     * and the handler messages to refresh.
     */
    private boolean mFirstTimes = true;

    private LuckyMoneyAdapter mLuckyMoneyAdapter;

    private Unbinder unbinder;

    /**
     * Created together with the fragment and set to null in onDestroy, which is what turns every
     * handle* call into a no-op once the fragment is destroyed.
     */
    private MainHandler mHandler = new MainHandler(this);

    private OnAdListener onAdListener = new OnAdListener() {
        @Override
        public void onLoad() {

        }

        @Override
        public void onRender(View view) {

        }

        @Override
        public void onShow(int duration) {

        }

        @Override
        public void onClick() {
            // The flag is checked before it is set, so the first click requests points and later
            // clicks only reassign true.
            if (!mIsAdClicled) {
                BrowserManager.getInstance().requestAddJifen(getContext().getApplicationContext(), 300, onJifenAddListener);
            }
            mIsAdClicled = true;
        }

        @Override
        public void onError() {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onReward() {
            BrowserManager.getInstance().requestAddJifen(getContext().getApplicationContext(), 300, onJifenAddListener);
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // mDotViews stays null until updateDot builds it for two or more pages, so the null
            // test keeps page changes with no dots from failing.
            for (int i = 0; mDotViews != null && i < mDotViews.length; i++) {
                mDotViews[i].setSelected(i == position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private OnJifenAddListener onJifenAddListener = new OnJifenAddListener() {
        @Override
        public void onResult(int status, int jifen) {
            // Status 0 is taken as a successful grant, and the context check skips the toast and
            // refresh when the fragment is no longer attached.
            if (status == 0 && getContext() != null) {
                // The granted amount is formatted into the congratulation string, and the toast
                // and refresh are posted through the handler rather than run here.
                String msg = getContext().getApplicationContext().getResources().getString(R.string.jifen_congratulation, jifen);
                handleShowMsg(msg);
                handleUpdateUser();
            }
        }
    };
    /**
     * Written by onUserGetListener and read by the polling consumer in onPaySuccess, possibly on
     * different threads, which is why both fields are volatile.
     */
    private volatile boolean isPayedSuccess; // 是否支付成功
    /**
     * Holds "video" or "stock", the only values the user callback acts on; any other value leaves
     * the dialogs untouched.
     */
    private volatile String mVipType; // vip的类型
    private OnUserGetListener onUserGetListener = new OnUserGetListener() {
        @Override
        public void onResult(boolean success, User user) {
            Log.e("xxxx", "OnUserGetListener onResult threadId=" + Thread.currentThread().getId());
            if (getContext() == null) {
                return;
            }
            // The success dialog and refresh happen only when the user was fetched, the VIP type
            // matches, and that VIP is valid for the returned user. Any other type does nothing.
            if (success) {
                if ("video".equals(mVipType)) {
                    if (MoushManager.getInstance().isVideoVipValid(getContext(), user)) {
                        EventBusShooter.onUpdateUser(user);
                        handleDismissPayDialog();
                        handleShowPaySuccessDialog();
                        handleUpdateUser();
                    }
                } else if ("stock".equals(mVipType)) {
                    if (StockManager.getInstance().isStockVipValid(getContext(), user)) {
                        EventBusShooter.onUpdateUser(user);
                        handleDismissPayDialog();
                        handleShowPaySuccessDialog();
                        handleUpdateUser();
                    }
                }
            }
            // The type is cleared once the user was fetched, which also ends the polling round.
            if (success) {
                mVipType = null;
            }
            // Any successful fetch sets this to true, which makes the remaining polling ticks skip
            // their requests even if the VIP check above did not pass.
            isPayedSuccess = success;
        }
    };

    private PayStockDialog mPayStockDialog; // 支付对话框
    private Disposable mDisposable;

    private OnUMVerifyTokenGetListener onUMVerifyTokenGetListener = new OnUMVerifyTokenGetListener() {
        @Override
        public void onResultSuccess(String id, String token) {
            // token调用一键登陆API 获取明文手机号
            Log.e("xxxx", "HomeMeFragment onResultSuccess verifyId=" + id);
            // The verify token is used only when the saved WeChat profile has a union id; without
            // one the token is dropped and nothing is posted.
            String wxUserInfo = BrowserSPUtil.getWxUserInfo(getContext());
            Log.e("xxxx", "HomeMeFragment onResultSuccess WxUserInfo=" + wxUserInfo);
            // An empty stored profile skips parsing entirely, so Gson never sees an empty string
            // here.
            if (!TextUtils.isEmpty(wxUserInfo)) {
                WxUserInfo userInfo = new Gson().fromJson(wxUserInfo, WxUserInfo.class);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUnionid())) {
                    umVerify(id, token, userInfo.getUnionid());
                }
            }
        }

        @Override
        public void onSwitchLogin() {
            Log.e("xxxx", "HomeMeFragment onSwitchLogin");
            // 点击切换账号
            String wxUserInfo = BrowserSPUtil.getWxUserInfo(getContext());
            if (!TextUtils.isEmpty(wxUserInfo)) {
                WxUserInfo userInfo = new Gson().fromJson(wxUserInfo, WxUserInfo.class);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUnionid())) {
                    // With a known union id, switching accounts goes to phone binding for that
                    // WeChat account; otherwise it falls through to the plain login page.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), BindPhoneActivity.class);
                    intent.putExtra("unionid", userInfo.getUnionid());
                    startActivity(intent);
                    return;
                }
            }

            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_me, container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Builds the pager in a fixed order: the video panel at index 0, then the stock panel. The
     * dots are drawn only after both pages exist, because updateDot sizes them from mPageViews.
     */
    private void initView() {
        LogUtils.v("xxxxx", "HomeMeFragment initView");

        //视频功能
        mVideoVipView = new VideoVipView(getContext(), null);
        mVideoVipView.setFragment(this);
        mVideoVipView.setActivity(getActivity());
        mPageViews.add(mVideoVipView);

        //股票功能
        mStockVipView = new StockVipView(getContext(), null);
        mStockVipView.setFragment(this);
        mStockVipView.setActivity(getActivity());
        mPageViews.add(mStockVipView);

        //构造适配器
        mCommonPagerAdapter = new CommonPagerAdapter(mPageViews);
        //设置适配器
        mViewPager.setAdapter(mCommonPagerAdapter);
        // Keeps the dot selection in step with the pager when the user swipes.
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        mMenuView.setActivity(getActivity());

        updateDot();
    }

    private void initData() {
        updateUser();
    }

    //适配器的小圆点
    private void updateDot() {
        // With zero or one page the indicator is hidden and mDotViews is left as it was, so
        // onPageSelected then has nothing or the old dots to update.
        if (mPageViews.size() <= 1) {
            mLlDotLayout.setVisibility(View.GONE);
            return;
        }

        // Clearing first lets updateDot run again without stacking a second set of dots.
        mLlDotLayout.removeAllViews();
        mLlDotLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // These margins are raw pixels, 15 on each side, not density-scaled units.
        layoutParams.setMargins(15, 0, 15, 0);

        // One dot per page, indexed like the pager pages, so dot i matches page i in
        // onPageSelected.
        mDotViews = new ImageView[mPageViews.size()];

        for (int i = 0; i < mPageViews.size(); i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setLayoutParams(layoutParams);

            dotView.setImageResource(R.drawable.vip_dot);

            // Dot 0 starts selected to match the pager's initial page 0.
            if (i == 0) {
                dotView.setSelected(true);
            } else {
                dotView.setSelected(false);
            }

            mDotViews[i] = dotView;
            mLlDotLayout.addView(dotView);
        }
    }

    //设置点击事件
    @OnClick(R.id.me_settings)
    void goSettings() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SettingsActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.user_icon)
    void clickOnUserIcon() {
        registerAndLogin();
    }

    @OnClick(R.id.user_nickname)
    void clickOnUserName() {
        registerAndLogin();
    }

    void getMoney() {
        // Opens the first site in list order whose package is installed on the device; if none is
        // installed, it falls through to the toast below.
        for (Website website : mLuckyMoneyArray) {
            String name = website.getPackageName();
            if (CommonUtils.isPackageInstalled(getContext().getApplicationContext(), name)) {
                AppManager.getInstance().jump(getActivity(), website);
                return;
            }
        }

        ToastPlus.show(getContext(), R.string.me_no_luckmoney);
    }

    /**
     * 跳转到提现页
     */
    @OnClick(R.id.tv_tixian)
    void showTiXianPage() {
        // 判断用户是否登录，没有登录，跳转到登录页面（手机号登录或微信登录）
        if (needLoginFirst()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), TiXianActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_video_favorite)
    void showVideoFavorite() {
        Intent intent = new Intent();
        intent.setClass(getContext(), VideoHotHeartActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.ll_video_history)
    void showVideoHistory() {
        Intent intent = new Intent();
        intent.setClass(getContext(), VideoHistoryActivity.class);
        getActivity().startActivity(intent);
    }

    private void registerAndLogin() {
        FileUtils.isFileExist(Config.REGISTER_FILE);

        // An empty stored user means not logged in, which opens login; otherwise the profile
        // screen opens. Both start through the activity with request code 3, so the result is
        // delivered to the activity rather than this fragment.
        if (TextUtils.isEmpty(BrowserSPUtil.getUser(getContext()))) {

            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 3);

            UmengManager.getInstance().onEvent("me.login", null);
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), UserActivity.class);
            getActivity().startActivityForResult(intent, 3);

            UmengManager.getInstance().onEvent("me.user", null);
        }
    }

    /**
     * Fills the header from the saved state in three cases: a server user, only a WeChat profile,
     * or neither. Only the server-user case sets the VIP panels and real coin values; the other
     * two show zero coins.
     */
    private void updateUser() {
        String value = BrowserSPUtil.getUser(getContext());
        String wxUserInfo = BrowserSPUtil.getWxUserInfo(getContext());
        // Gson returns null for a null JSON string, which is how a missing WeChat profile reaches
        // the "neither" branch below.
        WxUserInfo userInfo = new Gson().fromJson(wxUserInfo, WxUserInfo.class);
        try {
            LogUtils.v("HomeMeFragment", "updateUser value:" + value);
            if (!TextUtils.isEmpty(value)) {
                User user = new Gson().fromJson(value, User.class);

                mTvUserName.setText(user.getNickName());
                mTvUserDes.setText(R.string.me_des);
                // Video VIP is read from the raw videoVip string containing "all", while stock VIP
                // is decided by StockManager, so the two panels use different rules.
                if (!TextUtils.isEmpty(user.getVideoVip()) && user.getVideoVip().contains("all")) {
                    mIvUserIcon.setImageResource(R.drawable.user_vip_icon);
                    mIvIsVip.setVisibility(View.VISIBLE);
                    mVideoVipView.switchToPayed();
                } else {
                    mIvUserIcon.setImageResource(R.drawable.user_icon);
                    mIvIsVip.setVisibility(View.GONE);
                    mVideoVipView.switchToUnpayed();
                }
                if (StockManager.getInstance().isStockVipValid(getContext(), user)) {
                    mStockVipView.switchToPayed(user.getStockVip());
                } else {
                    mStockVipView.switchToUnpayed();
                }

                // A server avatar URL replaces the icon chosen above; while it loads, the default
                // user icon is shown as the placeholder.
                if (!TextUtils.isEmpty(user.getHeadImgUrl())) {
                    int circleSize = (int) getContext().getResources().getDimension(R.dimen.dimen_54dp);
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(getContext())
                            .load(user.getHeadImgUrl())
                            .placeholder(R.drawable.user_icon)
                            .apply(requestOptions)
                            .override(circleSize, circleSize)
                            .into(mIvUserIcon);
                }
                mTvCoin.setText(String.valueOf(user.getJifen()));
                // The balance counts only whole hundreds of coins before converting. For example,
                // 1234 coins becomes 1234 - 34 = 1200, and 1200 / COIN_TO_MONEY is shown; the 1.0f
                // factor makes this a float division.
                mTvYue.setText(getResources().getString(R.string.me_coin_to_money, 1.0f * ((user.getJifen() - user.getJifen() % 100)) / Constants.COIN_TO_MONEY));
            } else {

                // WeChat-only state: avatar and nickname come from the WeChat profile, and coins
                // and balance show zero until the server user is stored.
                if (userInfo != null) {
                    int circleSize = (int) getContext().getResources().getDimension(R.dimen.dimen_54dp);
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(getContext())
                            .load(userInfo.getHeadimgurl())
                            .placeholder(R.drawable.user_icon)
                            .apply(requestOptions)
                            .override(circleSize, circleSize)
                            .into(mIvUserIcon);

                    // Puts the video panel back as the first page if it is not already in the
                    // list.
                    if (!mPageViews.contains(mVideoVipView)) {
                        mPageViews.add(0, mVideoVipView);
                    }

                    mTvUserName.setText(userInfo.getNickname());
                    mTvUserDes.setText(R.string.me_des);
                    mTvCoin.setText(String.valueOf(0));
                    mTvYue.setText(getResources().getString(R.string.me_coin_to_money, 0.0f));
                } else {
                    // Neither login is stored, so the default icon and the placeholder nickname
                    // and description are shown.
                    mIvUserIcon.setImageResource(R.drawable.user_icon);

                    if (!mPageViews.contains(mVideoVipView)) {
                        mPageViews.add(0, mVideoVipView);
                    }

                    mTvUserName.setText(R.string.me_nickname_default);
                    mTvUserDes.setText(R.string.me_nickname_des);
                    mTvCoin.setText(String.valueOf(0));
                    mTvYue.setText(getResources().getString(R.string.me_coin_to_money, 0.0f));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers or logs in on the server with the WeChat profile and the stored invite code. On
     * success it stores the user and phone, broadcasts the user, then posts the phone check and
     * the header refresh to the handler.
     */
    private void registerAndLoginWithWx(WxUserInfo wxUserInfo) {
        Log.e("xxxx", "registerAndLoginWithWx wxUserInfo:" + new Gson().toJson(wxUserInfo));
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", wxUserInfo.getNickname());
        map.put("openid", wxUserInfo.getOpenid());
        map.put("unionid", wxUserInfo.getUnionid());
        map.put("headimgurl", wxUserInfo.getHeadimgurl());
        map.put("inviteCode", BrowserSPHelper.getInviteCode(getContext().getApplicationContext()));

        OkHttpUtils.getInstance().postAsyn("https://backend.example/registerAndLoginWithWx", map, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read outside the try block, so a read failure propagates from
                // success() as its IOException instead of being printed.
                String result = response.body().string();
                try {
                    // 登录成功
                    Log.e("xxxx", "registerAndLoginWithWx result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(getContext(), userResponse.getUser().toJson());
                        if (!TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                            // The phone is saved before CHECK_USER_AFTER_WX_LOGIN is posted,
                            // because checkUserAfterWxLogin reads it back from preferences to
                            // decide whether to start verification.
                            BrowserSPUtil.setPhoneNumber(getContext(), userResponse.getUser().getPhoneNumber());
                        }
                        EventBusShooter.onUpdateUser(userResponse.getUser());
                        handleCheckUserAfterWxLogin();
                        handleUpdateUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "registerAndLoginWithWx failed");
            }
        });
    }

    /**
     * The caller passes the Umeng verify id as token and the Umeng token as accessToken, and they
     * go out under the keys verifyId and token together with the union id.
     */
    private void umVerify(String token, String accessToken, String unionId) {
        Log.e("xxxx", "HomeMeFragment umVerify");
        Map<String, Object> map = new HashMap<>();
        map.put("verifyId", token);
        map.put("token", accessToken);
        map.put("unionid", unionId);

        OkHttpUtils.getInstance().postAsyn("https://backend.example/umengVerify", map, new OkHttpUtils.NetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    // 登录成功
                    Log.e("xxxx", "HomeMeFragment umVerify result:" + result);
                    UserResponse userResponse = new Gson().fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null) {
                        // A returned user is stored only when it carries a phone number; otherwise
                        // nothing is saved, refreshed or shown.
                        if (!TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                            BrowserSPUtil.setUser(getContext(), userResponse.getUser().toJson());
                            BrowserSPUtil.setPhoneNumber(getContext(), userResponse.getUser().getPhoneNumber());
                            EventBusShooter.onUpdateUser(userResponse.getUser());
                            handleUpdateUser();
                            handleShowMsg(getResources().getString(R.string.register_bind_success_msg));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("xxxx", "HomeMeFragment umVerify failed");
            }
        });
    }

    /**
     * Refreshes the header directly on the calling thread, unlike the callbacks, which go through
     * the handler.
     */
    public void onLoginSuccess() {
        updateUser();
    }

    /**
     * 设置支付是否成功
     */
    public void onPaySuccess(String vipType) {
        // Polls the user record after a payment. interval emits 0, 1 and 2 at 1, 2 and 3 seconds,
        // and take(3) then completes. For example, if the first request succeeds, isPayedSuccess
        // turns true and ticks 1 and 2 send nothing.
        mVipType = vipType;
        isPayedSuccess = false;
        // 查询三次，每次间隔1秒钟
        mDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).take(3).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                Log.e("xxxx", "onPaySuccess accept aLong=" + aLong);
                Log.e("xxxx", "onPaySuccess accept threadId=" + Thread.currentThread().getId());
                // Each tick requests the user only while no fetch has succeeded, so at most three
                // requests go out per call.
                if (!isPayedSuccess) {
                    BrowserManager.getInstance().requestUser(getContext().getApplicationContext(), onUserGetListener);
                }
            }
        });
    }

    /**
     * 准备支付，支付对话框
     */
    public boolean readyToPay() {
        // 判断用户是否登录，没有登录，跳转到登录页面（手机号登录或微信登录）
        if (TextUtils.isEmpty(BrowserSPUtil.getUser(getContext()))) {
            // Returns true only when a user is stored and a phone number is known; each false
            // return has already opened login or started verification.
            Toast.makeText(getContext(), R.string.register_login_none, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 3);
            return false;
        }
        // 没有手机号，唤起统一登录，让用户输入手机号
        String userPhoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getContext());
        if (TextUtils.isEmpty(userPhoneNumber)) {
            UmengManager.getInstance().startVerify(getActivity(), onUMVerifyTokenGetListener);
            return false;
        }
        return true;
    }

    /**
     * Every handle* helper checks for a null handler first, because onDestroy clears it while
     * network callbacks may still arrive.
     */
    private void handleUpdateUser() {
        if (mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(UPDATE_USER);
    }

    private void handleCheckUserAfterWxLogin() {
        if (mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(CHECK_USER_AFTER_WX_LOGIN);
    }

    private void handleShowMsg(String msg) {
        if (mHandler == null) {
            return;
        }
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message m = Message.obtain();
        m.what = SHOW_MSG;
        m.obj = msg;
        mHandler.sendMessage(m);
    }

    private void handleDismissPayDialog() {
        if (mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(DISMISS_PAY_DIALOG);
    }

    private void handleShowPaySuccessDialog() {
        if (mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(SHOW_PAY_SUCCESS_DIALOG);
    }


    private void checkUserAfterWxLogin() {
        // Verification starts only when no phone number is saved, so a WeChat login that already
        // has a bound phone ends here.
        String userPhoneNumber = BrowserSPUtil.getPhoneNumber(getContext());
        if (TextUtils.isEmpty(userPhoneNumber)) {
            UmengManager.getInstance().startVerify(getActivity(), onUMVerifyTokenGetListener);
        }
    }

    /**
     * Checks the login steps in order and returns true once it has opened a screen. With no login
     * at all it opens login, with no WeChat profile it opens WeChat binding, and with a WeChat
     * union id but no server user it opens phone binding. A WeChat profile with an empty union id
     * and no user returns false.
     */
    private boolean needLoginFirst() {
        // 判断用户是否登录，没有登录，跳转到登录页面（手机号登录或微信登录）
        String wxUserInfo = BrowserSPUtil.getWxUserInfo(getContext());
        // A missing profile string parses to null, which the checks below treat as "no WeChat
        // login".
        WxUserInfo userInfo = new Gson().fromJson(wxUserInfo, WxUserInfo.class);
        String user = BrowserSPUtil.getUser(getContext());
        // 如果没有微信登录信息，也没有手机登录信息
        if (null == userInfo && TextUtils.isEmpty(user)) {
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 3);

            UmengManager.getInstance().onEvent("hongbao.login", null);
            return true;
        }
        // 如果没有微信登录信息
        if (null == userInfo) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BindWeiXinActivity.class);
            getActivity().startActivityForResult(intent, 3);

            UmengManager.getInstance().onEvent("hongbao.login", null);
            return true;
        }
        // 如果没有手机号
        if (TextUtils.isEmpty(user) && !TextUtils.isEmpty(userInfo.getUnionid())) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BindPhoneActivity.class);
            intent.putExtra("unionid", userInfo.getUnionid());
            startActivity(intent);
            return true;
        }
        return false;
    }

    private void showMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void dismissPayDialog() {
        if (mVideoVipView != null) {
            // 关闭支付页面
            mVideoVipView.dismissDialog();
        }
        if (mStockVipView != null) {
            mStockVipView.dismissDialog();
        }
    }

    /**
     * The dialog is built fresh on each call, and its button only dismisses it.
     */
    private void showPaySuccessDialog() {
        PaySuccessDialog dialog = new PaySuccessDialog(getContext());
        // The local dialog is captured by the listener, which is why it can dismiss itself on the
        // positive click.
        dialog.setOnClickBottomListener(new PaySuccessDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes mLuckyMoneyArray directly, and the analytics event name is
        // suffixed with the site's name.
        final Website website = mLuckyMoneyArray.get(position);
        AppManager.getInstance().jump(getActivity(), website);
        UmengManager.getInstance().onEvent("me.hongbao." + website.getName(), null);
    }

    /**
     * Refreshes on both hiding and showing, because hidden is not checked.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateUser();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume loads the header through initData; later resumes only run the WeChat
        // branch below.
        if (mFirstTimes) {
            mFirstTimes = false;
            initData();
        }
        // 未登录时，处理刚拿到的微信授权信息
        if (!BrowserManager.getInstance().isLogin(getContext())) {
            WxUserInfo wxUserInfo = WxOauthManager.getInstance().getWxUserInfo();
            if (wxUserInfo != null) {
                BrowserSPUtil.setWxUserInfo(getContext(), new Gson().toJson(wxUserInfo));
                updateUser();
                // 微信登录成功拿到信息后，走登录注册逻辑
                registerAndLoginWithWx(wxUserInfo);
                // 清空这次微信登录信息
                WxOauthManager.getInstance().setWxUserInfo(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings made in onCreateView when the view is torn down.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Drops the callbacks, queued handler messages and the handler itself, and disposes the
        // payment poll. After this, late network or polling results find a null handler or
        // listener.
        AdManager.getInstance().destroy();
        onJifenAddListener = null;
        onUserGetListener = null;
        onUMVerifyTokenGetListener = null;
        // A null token removes every pending callback and message from the handler.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * 显示支付对话框
     */
    private void showPayStockDialog(String title, int amount, String phoneNumber, String videoId) {
        // Builds the payment parameters; note the amount is sent under the key "amout" as written.
        // The dialog is inflated once, and later calls only reload it through initData before
        // showing it.
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("amout", amount);
        map.put("description", getContext().getResources().getString(R.string.stock_pay_video_vip_description));
        map.put("phoneNumber", phoneNumber);
        map.put("videoId", videoId);
        if (mPayStockDialog == null) {
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_pay_stock_dialog, null);
            mPayStockDialog = new PayStockDialog(getActivity(), map, dialogView, R.style.MenuDialogStyle);
            mPayStockDialog.setCancelable(true);
        } else {
            mPayStockDialog.initData(map);
        }
        mPayStockDialog.show();
    }

    private static class MainHandler extends Handler {

        /**
         * A weak reference, so messages still in the queue do not keep a destroyed fragment in
         * memory.
         */
        private WeakReference<HomeMeFragment> mFragmentWeakReference;

        private MainHandler(HomeMeFragment mainActivity) {
            mFragmentWeakReference = new WeakReference<HomeMeFragment>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeMeFragment homeMeFragment = mFragmentWeakReference.get();
            super.handleMessage(msg);
            // Maps each code posted by a handle* helper to the matching method; SHOW_MSG also
            // carries its text in msg.obj.
            switch (msg.what) {
                case CHECK_USER_AFTER_WX_LOGIN:
                    homeMeFragment.checkUserAfterWxLogin();
                    break;
                case UPDATE_USER:
                    homeMeFragment.updateUser();
                    break;
                case SHOW_MSG:
                    homeMeFragment.showMsg((String) msg.obj);
                    break;
                case DISMISS_PAY_DIALOG:
                    homeMeFragment.dismissPayDialog();
                    break;
                case SHOW_PAY_SUCCESS_DIALOG:
                    homeMeFragment.showPaySuccessDialog();
                    break;
            }
        }
    }
}
