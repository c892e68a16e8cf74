/*
 * A list screen of Stock entries that first draws from a stored JSON config, then replaces that
 * list on pull-to-refresh and on EventBus list events, and shows a pay banner unless the stored
 * user has a stock VIP value. While the window has focus it saves the progress of the row video
 * that is playing every 3 seconds, and stops when focus is lost or the view is detached. Paying
 * needs a stored user and a phone number, and login is finished through server calls whose results
 * reach the UI via a weakly held handler. setActivity must be called before clicks, paying or
 * verifying, because those paths use mActivity.
 */
package com.qu.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oauth.lib.WxOauthManager;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.activity.BindPhoneActivity;
import com.qu.browser.activity.CommonLoginActivity;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.LoginActivity;
import com.qu.browser.activity.StockFreeActivity;
import com.qu.browser.adapter.StockAdapter;
import com.qu.browser.data.Stock;
import com.qu.browser.data.StudyData;
import com.qu.browser.data.User;
import com.qu.browser.data.VideoPlaying;
import com.qu.browser.eventbus.EventBusShooter;
import com.qu.browser.interfaces.OnGetStockListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.StockManager;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.widget.dialog.PayStockDialog;
import com.qu.browser.widget.dialog.PaySuccessDialog;
import com.umeng.UmengManager;
import com.umeng.interfaces.OnUMVerifyTokenGetListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's item and pay listener, the swipe-refresh listener and the click listener
 * for the pay banner.
 */
public class StockView extends LinearLayout implements StockAdapter.OnRecycleItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "StockView";

    /**
     * Message codes for MainHandler. Only LOOP_VIDEO_PLAY, SHOW_MSG, UPDATE_DATA and
     * CHECK_USER_AFTER_WX_LOGIN lead to an action in handleMessage.
     */
    private static final int SHOW_WEBVIEW = 3;
    private static final int HIDE_DYNAMIC = 2;
    private static final int HIDE_AUTHOR = 4;
    private static final int SHOW_MSG = 5;
    private static final int UPDATE_DATA = 6;
    private static final int CHECK_USER_AFTER_WX_LOGIN = 7;
    private static final int LOOP_VIDEO_PLAY = 1;

    /**
     * onDetachedFromWindow sets this to null and onAttachedToWindow creates it again, so the
     * handle* helpers copy it to a local and check for null first.
     */
    private MainHandler mHandler = new MainHandler(this);

    /**
     * Assigned only by setActivity. It is used to start activities, build dialogs and reach
     * HomeActivity's player controls.
     */
    private Activity mActivity;

    private RecyclerView mRecyclerView;
    /**
     * saveVideoPlaying indexes this list with the adapter's playing index. It is replaced by
     * refresh results and by list events.
     */
    private List<Stock> mStockList;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created lazily on the first save and then updated in place, so it keeps its chapter id and
     * type across saves.
     */
    private VideoPlaying mVideoPlaying;

    private LinearLayout mLlStockPay;
    private StockAdapter mStockAdapter;

    /**
     * Shown unless the stored user has a non-empty stock VIP value, as decided in updateData.
     */
    private LinearLayout mLlStockFreeLayout;

    /**
     * Built on the first pay request and reused after that. updateStockPaySuccess dismisses it if
     * it exists.
     */
    private PayStockDialog mPayStockDialog;

    /**
     * initView must run before updateData, because updateData sets the visibility of the banner
     * that initView looks up. initView also starts the first refresh.
     */
    public StockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
        initData();
        updateData();
        EventBus.getDefault().register(this);
    }

    private void initView(Context context) {
        // The layout is inflated without a root, so it gets no layout params from a parent;
        // match-parent params are set here before it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_stock_view, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);

        mRecyclerView = findViewById(R.id.rv_stock_List);
        // Gson returns null for a null or empty config string, so mStockList can start as null.
        // saveVideoPlaying checks for that.
        String stockConfig = BrowserSPUtil.getStockConfig(getContext());
        LogUtils.v(TAG, "initView stock=" + stockConfig);
        Gson gson = new Gson();
        mStockList = gson.fromJson(stockConfig, new TypeToken<List<Stock>>() {
        }.getType());
        mStockAdapter = new StockAdapter(getContext(), mStockList);
        mRecyclerView.setAdapter(mStockAdapter);
        mStockAdapter.setRecycleListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0 also arrives after layout passes with no real scroll. Ignoring it
                // keeps the floating player's state unchanged.
                if (dy == 0) {
                    return;
                }
                if (mActivity instanceof HomeActivity) {
                    // Scrolling the content up (dy > 0) hides the home player view, and scrolling
                    // it down shows it again.
                    if (dy > 0) {
                        ((HomeActivity) mActivity).hideVideoPlayView(true);
                    } else {
                        ((HomeActivity) mActivity).showVideoPlayView(true);
                    }
                }
            }
        });

        mLlStockFreeLayout = view.findViewById(R.id.ll_stock_free_layout);

        mLlStockPay = view.findViewById(R.id.ll_stock_pay);

        mLlStockPay.setOnClickListener(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout_stock);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Called last, because onRefresh uses mSwipeRefreshLayout, which is only set on the line
        // before.
        onRefresh();
    }

    /**
     * Re-reads the stored user on each call. Example: stored JSON with stockVip "1" hides the
     * banner, while no stored user or an empty stockVip shows it.
     */
    private void updateData() {
        String userJson = BrowserSPUtil.getUser(getContext());
        if (!TextUtils.isEmpty(userJson)) {
            Gson gson = new Gson();
            User user = gson.fromJson(userJson, User.class);
            if (!TextUtils.isEmpty(user.getStockVip())) {
                mLlStockFreeLayout.setVisibility(View.GONE);
            } else {
                mLlStockFreeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mLlStockFreeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the handler's looper after a successful login on the server. Without a stored phone
     * number it starts phone verification, whose token callback leads to umVerify. Otherwise it
     * only refreshes the banner.
     */
    private void checkUserAfterWxLogin() {
        String phoneNumber = BrowserSPUtil.getPhoneNumber(getContext());
        if (TextUtils.isEmpty(phoneNumber)) {
            UmengManager.getInstance().startVerify(mActivity, onUMVerifyTokenGetListener);
            updateData();
        } else {
            onLoginSuccess();
        }
    }

    /**
     * Refreshes the banner, dismisses the pay dialog if one was built, and then shows the success
     * dialog.
     */
    public void updateStockPaySuccess() {
        updateData();
        if (mPayStockDialog != null) {
            mPayStockDialog.dismiss();
        }
        showPaySuccessDialog();
    }

    public void onLoginSuccess() {
        updateData();
    }

    private void showMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces both the field and the adapter data, so that the playing index used in
     * saveVideoPlaying points into the same list the adapter shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStockEvent(List<Stock> stockList) {
        mStockList = stockList;
        mStockAdapter.setData(stockList);
    }

    /**
     * The posted user is ignored. updateData reads the stored copy instead, so the store must be
     * written before the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserEvent(User user) {
        updateData();
    }

    /**
     * The adapter's playing index is looked up as an adapter position, so the row must be
     * attached; otherwise findViewByPosition gives null and the pause step is skipped. Removing
     * LOOP_VIDEO_PLAY ends the 3-second save loop.
     */
    public void pauseStockLoop() {
        int playingIndex = mStockAdapter.getPlayingIndex();
        View child = mRecyclerView.getLayoutManager().findViewByPosition(playingIndex);
        if (child != null) {
            SafeVideoView stickHorseVideoView = child.findViewById(R.id.vv_stock_videoview);
            RelativeLayout rl = child.findViewById(R.id.rl_stock_icon_layout);
            ImageView playButton = child.findViewById(R.id.iv_video_button);
            if (stickHorseVideoView != null) {
                stickHorseVideoView.pause();
                // After pausing, the row's cover and play button are shown again so the row looks
                // stopped.
                rl.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }
        }
        saveVideoPlaying();
        mHandler.removeMessages(LOOP_VIDEO_PLAY);
    }

    /**
     * Saves right away and then schedules LOOP_VIDEO_PLAY. The handler calls this method again for
     * that message, which makes a loop every 3 s until pauseStockLoop or detaching removes the
     * pending message.
     */
    public void startStockLoop() {
        saveVideoPlaying();
        handleSaveVideoPlaying();
    }

    /**
     * Writes the record only when the playing index is inside the list, the stock has a video URL,
     * its row is attached and the video is playing. If any check fails, nothing is written.
     */
    private void saveVideoPlaying() {
        int playingIndex = mStockAdapter.getPlayingIndex();
        if (mStockList == null || mStockList.size() == 0 || playingIndex < 0 || playingIndex >= mStockList.size()) {
            return;
        }
        Stock stock = mStockList.get(playingIndex);
        if (stock == null) {
            return;
        }
        if (TextUtils.isEmpty(stock.getVideoUrl())) {
            return;
        }
        View child = mRecyclerView.getLayoutManager().findViewByPosition(playingIndex);
        if (child == null) {
            return;
        }
        SafeVideoView stickHorseVideoView = child.findViewById(R.id.vv_stock_videoview);
        if (stickHorseVideoView == null) {
            return;
        }
        if (!stickHorseVideoView.isPlaying()) {
            return;
        }
        // The record is built once; later calls refresh title, URL, total and current position
        // from the playing row. Times are whole seconds by integer division: 125400
        // ms gives 125.
        if (mVideoPlaying == null) {
            mVideoPlaying = new VideoPlaying();
            mVideoPlaying.setChapterId(-1);
            mVideoPlaying.setType(1);
        }
        mVideoPlaying.setTitle(stock.getTitle());
        mVideoPlaying.setSourceUrl(stock.getVideoUrl());
        mVideoPlaying.setTotalDuration(stickHorseVideoView.getDuration() / 1000);
        mVideoPlaying.setCurrentDuration(stickHorseVideoView.getCurrentPosition() / 1000);
        Log.e(TAG, "saveVideoPlaying mVideoPlaying=" + new Gson().toJson(mVideoPlaying));
        //视频正在播放时保存当前播放内容
        BrowserSPUtil.setVideoPlaying(getContext(), new Gson().toJson(mVideoPlaying));
    }

    /**
     * The 3000 ms delay sets the save interval of the loop started in startStockLoop.
     */
    private void handleSaveVideoPlaying() {
        mHandler.sendEmptyMessageDelayed(LOOP_VIDEO_PLAY, 3000);
    }

    /**
     * Posts SHOW_WEBVIEW after 1500 ms. handleMessage takes no action for that code.
     */
    private void handleShowWebview() {
        Message showWebviewMsg = new Message();
        showWebviewMsg.what = SHOW_WEBVIEW;
        mHandler.sendMessageDelayed(showWebviewMsg, 1500);
    }

    /**
     * Sends HIDE_DYNAMIC right away with the data attached as obj. handleMessage takes no action
     * for that code.
     */
    private void handleHideDynamic(StudyData data) {
        Message hideDynamicMsg = new Message();
        hideDynamicMsg.what = HIDE_DYNAMIC;
        hideDynamicMsg.obj = data;
        mHandler.sendMessage(hideDynamicMsg);
    }

    /**
     * Called from a network callback. It hands the toast to the handler's looper and drops it if
     * the view has already been detached.
     */
    private void handleShowMsg(String msg) {
        Message message = Message.obtain();
        message.what = SHOW_MSG;
        message.obj = msg;
        MainHandler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Moves the banner refresh from the network callback onto the handler's looper.
     */
    private void handleUpdateData() {
        Message message = Message.obtain();
        message.what = UPDATE_DATA;
        MainHandler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Used after the login call stores the user, so that checkUserAfterWxLogin reads the new
     * stored phone number on the handler's looper.
     */
    private void handleCheckUserAfterWxLogin() {
        MainHandler handler = mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(CHECK_USER_AFTER_WX_LOGIN);
        }
    }

    private void initData() {
    }

    /**
     * Without a stored phone number the user is sent to login and nothing opens. Otherwise an
     * article URL such as "page.html" opens StockFreeActivity, while one ending in ".mp4" opens
     * nothing from here.
     */
    @Override
    public void onItemClick(int position, Stock stock) {
        if (TextUtils.isEmpty(BrowserManager.getInstance().getUserPhoneNumber(getContext()))) {
            Toast.makeText(getContext(), R.string.register_login_none, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getContext(), CommonLoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        if (!stock.getArticleUrl().endsWith(".mp4")) {
            Intent intent = new Intent(getContext(), StockFreeActivity.class);
            intent.putExtra(StockFreeActivity.URL, stock.getArticleUrl());
            mActivity.startActivity(intent);
        }
    }

    /**
     * The adapter's pay request takes the same path as tapping the pay banner.
     */
    @Override
    public void shouldPay() {
        pay();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // When the view becomes visible while HomeActivity reports the stock screen, the
            // floating player is hidden.
            if (mActivity instanceof HomeActivity && ((HomeActivity) mActivity).isInStockView()) {
                ((HomeActivity) mActivity).hideVideoPlayView(true);
            }
        }
        Log.e(TAG, "onVisibilityChanged visibility=" + visibility);
    }

    /**
     * Losing focus pauses the video and stops the save loop. Gaining focus redraws the rows,
     * finishes a pending login from the user info held by WxOauthManager, and restarts the loop.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            pauseStockLoop();
        } else {
            if (mStockAdapter != null) {
                mStockAdapter.notifyDataSetChanged();
            }
            if (!BrowserManager.getInstance().isLogin(getContext())) {
                WxUserInfo wxUserInfo = WxOauthManager.getInstance().getWxUserInfo();
                if (wxUserInfo != null) {
                    // The info is stored before the login call because the verify listener later
                    // reads it back from the store. Clearing it afterwards makes sure it is
                    // handled only once.
                    BrowserSPUtil.setWxUserInfo(getContext(), new Gson().toJson(wxUserInfo));
                    registerAndLoginWithWx(wxUserInfo);
                    WxOauthManager.getInstance().setWxUserInfo(null);
                }
            }
            startStockLoop();
        }
        Log.e(TAG, "onWindowFocusChanged hasWindowFocus=" + hasWindowFocus);
    }

    /**
     * Restores what onDetachedFromWindow cleared. The RecyclerView is still in the layout, because
     * only its children were removed, so findViewById finds it again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler == null) {
            mHandler = new MainHandler(this);
        }
        if (mRecyclerView == null) {
            mRecyclerView = findViewById(R.id.rv_stock_List);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending messages are removed before the handler is nulled, so neither queued saves nor
        // toasts run after detaching.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        removeAllVideoView();
        super.onDetachedFromWindow();
    }

    /**
     * Stops the video of each attached row. The error listener is cleared first so that no error
     * callback comes from the stopped players.
     */
    private void removeAllVideoView() {
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child != null) {
                SafeVideoView stickHorseVideoView = child.findViewById(R.id.vv_stock_videoview);
                if (stickHorseVideoView != null) {
                    stickHorseVideoView.setOnErrorListener(null);
                    stickHorseVideoView.stopPlayback();
                    stickHorseVideoView.suspend();
                    Log.e(TAG, "removeAllVideoView i=" + i);
                }
            }
        }
        // Drops the rows and the reference. onAttachedToWindow looks the list up again.
        mRecyclerView.removeAllViews();
        mRecyclerView = null;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * There are three cases: no stored user opens login for a result, a user without a phone
     * starts verification, and a user with a phone gets the pay dialog plus an analytics event.
     */
    private void pay() {
        String userJson = BrowserSPUtil.getUser(getContext());
        if (TextUtils.isEmpty(userJson)) {
            Toast.makeText(getContext(), R.string.register_login_none, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getContext(), CommonLoginActivity.class);
            mActivity.startActivityForResult(intent, 3);
        } else {
            String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getContext());
            if (TextUtils.isEmpty(phoneNumber)) {
                UmengManager.getInstance().startVerify(mActivity, onUMVerifyTokenGetListener);
            } else {
                showPayStockDialog(getContext().getResources().getString(R.string.pay_title_stock), 288, BrowserSPUtil.getPhoneNumber(getContext()), "stock");
                UmengManager.getInstance().onEvent("home.stock.click", null);
            }
        }
    }

    /**
     * The map is rebuilt on each call. The first call inflates and builds the dialog, and later
     * calls pass the new map to initData. The key "amout" is passed exactly as written.
     */
    private void showPayStockDialog(String title, int amount, String phoneNumber, String videoId) {
        Map<String, Object> videoMap = new HashMap<>();
        videoMap.put("title", title);
        videoMap.put("amout", amount);
        videoMap.put("description", getContext().getResources().getString(R.string.stock_pay_video_vip_description));
        videoMap.put("phoneNumber", phoneNumber);
        videoMap.put("videoId", videoId);
        if (mPayStockDialog == null) {
            View view = mActivity.getLayoutInflater().inflate(R.layout.layout_pay_stock_dialog, null);
            mPayStockDialog = new PayStockDialog(mActivity, videoMap, view, R.style.MenuDialogStyle);
            mPayStockDialog.setCancelable(true);
        } else {
            mPayStockDialog.initData(videoMap);
        }
        mPayStockDialog.show();
    }

    /**
     * A new dialog is made on each call, and its positive button dismisses it.
     */
    private void showPaySuccessDialog() {
        PaySuccessDialog dialog = new PaySuccessDialog(getContext());
        dialog.setOnClickBottomListener(new PaySuccessDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Posts the profile fields. If the response has a user, it stores the user, stores the phone
     * only when it is non-empty, and then queues the phone check. A response without a user, or
     * one that fails to parse, changes nothing.
     */
    private void registerAndLoginWithWx(WxUserInfo wxUserInfo) {
        Log.e("xxxx", "registerAndLoginWithWx wxUserInfo:" + new Gson().toJson(wxUserInfo));
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", wxUserInfo.getNickname());
        map.put("openid", wxUserInfo.getOpenid());
        map.put("unionid", wxUserInfo.getUnionid());
        map.put("headimgurl", wxUserInfo.getHeadimgurl());
        OkHttpUtils.getInstance().postAsyn("https://www.api-server.example/registerAndLoginWithWx", map, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read once into a string, because an OkHttp body can only be consumed
                // once.
                String result = response.body().string();
                try {
                    Log.e("xxxx", "registerAndLoginWithWx result:" + result);
                    Gson gson = new Gson();
                    UserResponse userResponse = gson.fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null) {
                        BrowserSPUtil.setUser(getContext(), userResponse.getUser().toJson());
                        if (!TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                            BrowserSPUtil.setPhoneNumber(getContext(), userResponse.getUser().getPhoneNumber());
                        }
                        handleCheckUserAfterWxLogin();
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
     * Exchanges the verify id and token, together with the unionid, for a user. The user is stored
     * only when the response includes a phone number.
     */
    private void umVerify(String verifyId, String token, String unionId) {
        Log.e("xxxx", "HomeMeFragment umVerify");
        Map<String, Object> map = new HashMap<>();
        map.put("verifyId", verifyId);
        map.put("token", token);
        map.put("unionid", unionId);
        OkHttpUtils.getInstance().postAsyn("https://www.api-server.example/umengVerify", map, new OkHttpUtils.NetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e("xxxx", "HomeMeFragment umVerify result:" + result);
                    Gson gson = new Gson();
                    UserResponse userResponse = gson.fromJson(result, UserResponse.class);
                    if (userResponse.getUser() != null) {
                        if (!TextUtils.isEmpty(userResponse.getUser().getPhoneNumber())) {
                            BrowserSPUtil.setUser(getContext(), userResponse.getUser().toJson());
                            BrowserSPUtil.setPhoneNumber(getContext(), userResponse.getUser().getPhoneNumber());
                            // The posted user also reaches onUpdateUserEvent, so the banner is
                            // refreshed both there and through UPDATE_DATA.
                            EventBusShooter.onUpdateUser(userResponse.getUser());
                            handleUpdateData();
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
     * Turns the spinner on. onGetStockListener turns it off when the result arrives.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        StockManager.getInstance().requestStockJson(getContext(), onGetStockListener);
    }

    private OnGetStockListener onGetStockListener = new OnGetStockListener() {
        @Override
        public void onResult(List<Stock> stockList) {
            Log.e(TAG, "onResult");
            // The recycler is read into a local because removeAllVideoView sets the field to null
            // on detach.
            mStockList = stockList;
            RecyclerView recyclerView = mRecyclerView;
            if (recyclerView != null) {
                recyclerView.postInvalidate();
            }
            // Stopping the spinner is posted so it runs on the UI thread whichever thread delivers
            // the result.
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        }
    };

    /**
     * Handles the outcome of the verification started in pay or checkUserAfterWxLogin.
     */
    private OnUMVerifyTokenGetListener onUMVerifyTokenGetListener = new OnUMVerifyTokenGetListener() {
        @Override
        public void onResultSuccess(String verifyId, String token) {
            Log.e("xxxx", "HomeMeFragment onResultSuccess verifyId=" + verifyId);
            // umVerify is only called when the stored info has a non-empty unionid. Otherwise the
            // token is dropped.
            String wxUserInfoJson = BrowserSPUtil.getWxUserInfo(getContext());
            Log.e("xxxx", "HomeMeFragment onResultSuccess WxUserInfo=" + wxUserInfoJson);
            if (!TextUtils.isEmpty(wxUserInfoJson)) {
                Gson gson = new Gson();
                WxUserInfo wxUserInfo = gson.fromJson(wxUserInfoJson, WxUserInfo.class);
                if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    umVerify(verifyId, token, wxUserInfo.getUnionid());
                }
            }
        }

        @Override
        public void onSwitchLogin() {
            Log.e("xxxx", "HomeMeFragment onSwitchLogin");
            boolean shouldLoginWithWx = false;
            String wxUserInfoJson = BrowserSPUtil.getWxUserInfo(getContext());
            if (!TextUtils.isEmpty(wxUserInfoJson)) {
                Gson gson = new Gson();
                WxUserInfo wxUserInfo = gson.fromJson(wxUserInfoJson, WxUserInfo.class);
                if (wxUserInfo != null && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
                    shouldLoginWithWx = true;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), BindPhoneActivity.class);
                    intent.putExtra("unionid", wxUserInfo.getUnionid());
                    mActivity.startActivity(intent);
                }
            }
            if (!shouldLoginWithWx) {
                Intent intent = new Intent();
                intent.setClass(getContext(), LoginActivity.class);
                mActivity.startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_stock_pay) {
            pay();
        }
    }

    /**
     * Holds the view weakly, so a queued message doesn't keep it alive. Messages that arrive after
     * the view has been collected are dropped.
     */
    static class MainHandler extends Handler {

        WeakReference<StockView> mActivityReference;

        MainHandler(StockView view) {
            mActivityReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            StockView myView = mActivityReference.get();
            if (myView != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case LOOP_VIDEO_PLAY:
                        // Restarting the loop here schedules the next LOOP_VIDEO_PLAY, which keeps
                        // the 3-second saves going.
                        myView.startStockLoop();
                        break;
                    case SHOW_WEBVIEW:
                        break;
                    case HIDE_DYNAMIC:
                        break;
                    case HIDE_AUTHOR:
                        break;
                    case SHOW_MSG:
                        myView.showMsg((String) msg.obj);
                        break;
                    case UPDATE_DATA:
                        myView.updateData();
                        break;
                    case CHECK_USER_AFTER_WX_LOGIN:
                        myView.checkUserAfterWxLogin();
                        break;
                }
            }
        }
    }
}
