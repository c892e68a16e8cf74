/*
 * Builds the money tab: it inflates the layout, binds the views and click handlers, and on the
 * first onResume fills a flipping marquee and starts four RxJava interval timers. The timers drive
 * a banner pulse cycle, a 60-second limit countdown, a 10-minute baoxiang countdown and a
 * free-coin fill timer, each drawing on the main thread. The timers and click handlers share the
 * mLimitEnd, mBaoXiangEnd and mFreeCoinEnd flags, and the Disposable fields are stopped in
 * onDestroy. Almost every action passes through needLoginFirst before launching an activity.
 * CoinActivity is started with the hongbao type as its request code, so onActivityResult can tell
 * which reward returned.
 */
package com.qu.browser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.activity.BindPhoneActivity;
import com.qu.browser.activity.BindWeiXinActivity;
import com.qu.browser.activity.ChengYuActivity;
import com.qu.browser.activity.CoinActivity;
import com.qu.browser.activity.CommonLoginActivity;
import com.qu.browser.activity.DrawFeedActivity;
import com.qu.browser.activity.DzpActivity;
import com.qu.browser.activity.HongBaoActivity;
import com.qu.browser.activity.InviteFriendActivity;
import com.qu.browser.activity.PayActivity;
import com.qu.browser.activity.TiXianActivity;
import com.qu.browser.activity.WalkAchieveActivity;
import com.qu.browser.adapter.HotActionAdapter;
import com.qu.browser.data.FreeCoin;
import com.qu.browser.data.HotAction;
import com.qu.browser.data.VIPData;
import com.qu.browser.interfaces.OnPagerSwitchListener;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.CashOutManager;
import com.qu.browser.manager.FreeCoinManager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.manager.ToastManager;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.view.coins.PuzzleHongBaoView;
import com.qu.browser.widget.dialog.ClearAdDialog;
import com.qu.browser.widget.dialog.LuckyDialog;
import com.qu.browser.widget.dialog.OfflineDialog;
import com.qu.browser.widget.scrollnumber.MultiScrollNumber;
import com.qu.browser.widget.toast.ToastPlus;
import com.umeng.UmengManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 赚钱
 */
public class HomeMoneyFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for PayActivity launched from the clear-ad dialog. openCoin uses the hongbao
     * types 1, 2, 4, 5, 6 and 7 as request codes, so none of them collide with 0.
     */
    private static final int CLEAR_AD_VIP = 0;
    private SimpleMarqueeView<Spanned> mMarqueeView;
    private MultiScrollNumber mTvJifen;
    private RecyclerView mRecyclerView;
    private TextView mTvTiXian;
    private ImageView mIvMainWx;
    private ImageView mIvMainChengYu;
    private ImageView mIvMainHongBao;
    private RelativeLayout mRlBannerChengyu;
    private RelativeLayout mRlBannerHongBao;
    private RelativeLayout mRlBannerWx;
    /**
     * Marquee lines, appended once by initData. Calling initData a second time would add every
     * line again, which is why onResume guards it with mFirstTimes.
     */
    private List<Spanned> mMarquessDatas = new ArrayList<>();
    /**
     * Start value for the next scroll animation. updateView animates from here to the fresh total
     * and then stores that total.
     */
    private int mLastJifen;
    private Animation mAnimation;
    /**
     * Banner whose animation was started most recently, so that odd ticks in initBannerAnim know
     * which view to clear.
     */
    private ImageView mIvLastBanner;
    private HotActionAdapter mHotActionAdapter;
    private List<HotAction> mHotActionList = new ArrayList<>();

    private PuzzleHongBaoView mPuzzleHongBaoView1;
    private PuzzleHongBaoView mPuzzleHongBaoView2;
    private PuzzleHongBaoView mPuzzleHongBaoView3;
    private PuzzleHongBaoView mPuzzleHongBaoView4;
    private PuzzleHongBaoView mPuzzleHongBaoView5;
    private PuzzleHongBaoView mPuzzleHongBaoView6;
    private TextView mTvFetchHongBao;
    private ImageView mIvBaoXiang;
    private TextView mTvBaoXiang;
    /**
     * Latest step count pushed in through updateStepCount. Puzzle 4 requires at least 1000 steps
     * and hot action row 2 requires at least 3000.
     */
    private int mStepSum;
    private OfflineDialog mOfflineDialog;
    private ClearAdDialog mClearAdDialog;
    private LuckyDialog mLuckyDialog;
    private TextView mTvTodayStep;
    /**
     * Set by the last tick of the limit timer or by the first click on puzzle 5, and never cleared
     * afterwards.
     */
    private boolean mLimitEnd = false;//限时领取
    /**
     * Set when the baoxiang countdown finishes or the stored start is over 10 minutes old, and
     * cleared only by a RESULT_OK for request code 6.
     */
    private boolean mBaoXiangEnd = false;//宝箱
    /**
     * Set when the free-coin timer reaches its last tick, and cleared by fetchFreeCoin and by
     * initFreeCoin when time is still left.
     */
    private boolean mFreeCoinEnd = false;
    private Disposable mDisposable;
    private Disposable mLimitDisposable;
    private Disposable mBaoXiangDisposable;
    private Disposable mFreeCoinDisposable;
    /**
     * Makes onResume run the data load and timer setup only once per fragment instance.
     */
    private boolean mFirstTimes = true;
    private ProgressBar mFreeCoinProgressBar;
    private TextView mTvFreeCoin;
    private OnPagerSwitchListener onPagerSwitchListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_home_money, container, false);
        // Only binds views here; data, the marquee and the timers wait for the first onResume.
        initView(rootView);
        return rootView;
    }

    /**
     * Each marquee line combines a masked nick with a random amount, written as HTML so the amount
     * renders in red. An exception while building stops the loop, but the marquee still starts
     * with the lines already added. It then refreshes the total, the step text and the step
     * hongbao label.
     */
    private void initData() {
        try {
            List<String> nickList = CashOutManager.getInstance().getNickList(getContext());
            for (String nick : nickList) {
                String text = String.format("%s刚刚提现<font color=#F4000D>%s</font>元", CashOutManager.getInstance()
                        .replaceStringWithStar(nick), CashOutManager.getInstance().getRandomCashOutAmount());
                // Parses the font tag into a Spanned, so the list stores styled text rather than
                // raw markup.
                Spanned spanned = Html.fromHtml(text);
                mMarquessDatas.add(spanned);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleMF<Spanned> spannedMarqueeViewAdapter = new SimpleMF<>(getContext());
        spannedMarqueeViewAdapter.setData(mMarquessDatas);
        mMarqueeView.setMarqueeFactory(spannedMarqueeViewAdapter);
        mMarqueeView.startFlipping();
        updateView();
        // Re-applies the stored count, because updateStepCount may have run before mTvTodayStep
        // existed and skipped the text.
        updateStepCount(mStepSum);
        updateStepHongBao();
        // Must be loaded before initBannerAnim uses it. onResume calls initData first, and the
        // first banner tick only fires 2 s later.
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_main_banner);
    }

    private void initView(View root) {
        mMarqueeView = root.findViewById(R.id.marquee_view);
        mTvJifen = root.findViewById(R.id.tv_jifen);
        mTvJifen.setScrollVelocity(100);
        mTvJifen.setTextStyle(Typeface.DEFAULT_BOLD);
        // setTextColors receives a color resource id, not a resolved color value.
        mTvJifen.setTextColors(new int[]{R.color.main_jifen_text_color});
        mTvJifen.setNumber(0);
        mTvTiXian = root.findViewById(R.id.tv_tixian);
        mTvTiXian.setOnClickListener(this);
        mTvTodayStep = root.findViewById(R.id.tv_today_step);
        mTvFreeCoin = root.findViewById(R.id.tv_cur_coin);
        mFreeCoinProgressBar = root.findViewById(R.id.pb_coin);

        mPuzzleHongBaoView1 = root.findViewById(R.id.puzzle_random_1);
        mPuzzleHongBaoView2 = root.findViewById(R.id.puzzle_random_2);
        mPuzzleHongBaoView3 = root.findViewById(R.id.puzzle_random_3);
        mPuzzleHongBaoView4 = root.findViewById(R.id.puzzle_random_4);
        mPuzzleHongBaoView5 = root.findViewById(R.id.puzzle_random_5);
        mPuzzleHongBaoView6 = root.findViewById(R.id.puzzle_random_6);

        mPuzzleHongBaoView1.setOnClickListener(this);
        mPuzzleHongBaoView2.setOnClickListener(this);
        mPuzzleHongBaoView3.setOnClickListener(this);
        mPuzzleHongBaoView4.setOnClickListener(this);
        mPuzzleHongBaoView5.setOnClickListener(this);
        mPuzzleHongBaoView6.setOnClickListener(this);

        mTvFetchHongBao = root.findViewById(R.id.tv_fetch_hongbao);
        mTvFetchHongBao.setOnClickListener(this);

        mIvMainChengYu = root.findViewById(R.id.iv_main_chengyu);
        mIvMainWx = root.findViewById(R.id.iv_main_wx);
        mIvMainHongBao = root.findViewById(R.id.iv_main_hongbao);

        mRlBannerChengyu = root.findViewById(R.id.rl_banner_chengyu);
        mRlBannerWx = root.findViewById(R.id.rl_banner_wx);
        mRlBannerHongBao = root.findViewById(R.id.rl_banner_hongbao);

        mRlBannerChengyu.setOnClickListener(this);
        mRlBannerWx.setOnClickListener(this);
        mRlBannerHongBao.setOnClickListener(this);

        // Hot action rows come from the hot_action.json asset. onRecycleItemClickListener maps row
        // positions to actions, so reordering the JSON changes what each row does.
        String hotActionJson = CommonUtils.getJsonFromAsset("hot_action.json", getContext());
        // The anonymous TypeToken subclass keeps the generic List<HotAction> type, which Gson
        // needs in order to build HotAction elements.
        mHotActionList = new Gson().fromJson(hotActionJson, new TypeToken<List<HotAction>>() {
        }.getType());
        mRecyclerView = root.findViewById(R.id.rv_hot_action);
        mHotActionAdapter = new HotActionAdapter(getContext(), mHotActionList);
        mRecyclerView.setAdapter(mHotActionAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The listener field is initialized at construction, before initView runs, so it is not
        // null here.
        mHotActionAdapter.setRecycleListener(onRecycleItemClickListener);

        mIvBaoXiang = root.findViewById(R.id.iv_baoxiang);
        mTvBaoXiang = root.findViewById(R.id.tv_baoxiang);

        mIvBaoXiang.setOnClickListener(this);
        mTvBaoXiang.setOnClickListener(this);
    }

    /**
     * When logged in, the total is the stored jifen plus caculateVipJifen. For example, a stored
     * 150 plus 30 with mLastJifen at 120 scrolls from 120 to 180 and leaves mLastJifen at 180.
     * When logged out, the display and mLastJifen both reset to 0.
     */
    private void updateView() {
        if (BrowserManager.getInstance().isLogin(getContext())) {
            int jifen = SPManager.getInstance().getJifen(getContext()) + AppManager.getInstance()
                    .caculateVipJifen(getContext());
            mTvJifen.setNumber(mLastJifen, jifen);
            mTvTiXian.findFocus();
            mLastJifen = jifen;
        } else {
            mTvJifen.setNumber(0);
            mLastJifen = 0;
        }
    }

    /**
     * Shows the step threshold saved in preferences on puzzle 4. It is re-read after a RESULT_OK
     * for request code 4.
     */
    private void updateStepHongBao() {
        int stepHongBaoStep = BrowserSPHelper.getStepHongBaoStep(getContext());
        mPuzzleHongBaoView4.setHongBaoDes(String.valueOf(stepHongBaoStep));
    }

    private void initBannerAnim() {
        // The first tick comes 2 s after start and then every 2 s. Ticks 0, 2 and 4 modulo 6 start
        // the chengyu, wx and hongbao banners in turn, and odd ticks clear the last one, so each
        // banner pulses for 2 s and then rests for 2 s in a 12 s cycle. Tick 0 sets mIvLastBanner
        // before the first odd tick, so clearAnimation always has a view.
        mDisposable = Observable.interval(2000, 2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(Integer.MAX_VALUE)
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(final Long aLong) throws Exception {
                        if (aLong % 6 == 0) {
                            mIvLastBanner = mIvMainChengYu;
                            mIvMainChengYu.startAnimation(mAnimation);
                        } else if (aLong % 6 == 2) {
                            mIvLastBanner = mIvMainWx;
                            mIvMainWx.startAnimation(mAnimation);
                        } else if (aLong % 6 == 4) {
                            mIvLastBanner = mIvMainHongBao;
                            mIvMainHongBao.startAnimation(mAnimation);
                        } else {
                            mIvLastBanner.clearAnimation();
                        }
                    }
                });
    }

    /**
     * 限时领取
     */
    private void initLimitAnim() {
        // take(61) gives ticks 0 to 60, which show 60 down to 0 one second apart. The final tick
        // writes 0 and sets mLimitEnd. Once the flag is set, by this timer or by a click on puzzle
        // 5, later ticks change nothing.
        mLimitDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(final Long aLong) throws Exception {
                        if (!mLimitEnd) {
                            mPuzzleHongBaoView5.setHongBao(String.valueOf(60 - aLong));
                            if (aLong >= 60) {
                                mPuzzleHongBaoView5.setHongBao(String.valueOf(0));
                                mLimitEnd = true;
                            }
                        }
                    }
                });
    }

    /**
     * 宝箱计时器
     */
    private void initBaoxiangCountDown(final int seconds) {
        // Only one baoxiang timer should run, because a second one would also write the label, so
        // any previous one is disposed first. The ticks run 0 to seconds, and the last one arrives
        // seconds + 1 seconds after the call.
        LogUtils.v("xxxx", "HomeMoneyFragment initBaoxiangCountDown seconds=" + seconds);
        if(mBaoXiangDisposable != null){
            mBaoXiangDisposable.dispose();
            mBaoXiangDisposable = null;
        }
        mBaoXiangDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(seconds + 1)
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(final Long aLong) throws Exception {
                        if (!mBaoXiangEnd) {
                            // The text is recomputed from the stored start time rather than from
                            // the tick count, so it follows the wall clock even if ticks arrive
                            // late.
                            mTvBaoXiang.setText(getCountDownM());
                            // On the last tick the flag flips, the label switches to the open text
                            // and the shake starts. After that the flag stops any further writes.
                            if (aLong >= seconds) {
                                mBaoXiangEnd = true;
                                mTvBaoXiang.setText(R.string.main_open_baoxiang);
                                initBaoXiangAnim();
                            }
                        }
                    }
                });
    }

    /**
     * Resumes the countdown from the start time saved in preferences, so it survives restarts. For
     * example, a start 450,400 ms ago leaves (600,000 - 450,400) / 1000 = 149 whole seconds to
     * count down. Anything older than 10 minutes is shown as ready right away.
     */
    private void initBaoXiang() {
        long baoxiangStartTime = BrowserSPUtil.getBaoxiangStartTime(getContext());
        long curTimes = System.currentTimeMillis();
        long decTime = curTimes - baoxiangStartTime;
        if(decTime > 10 * 60 * 1000){
            mTvBaoXiang.setText(R.string.main_open_baoxiang);
            mBaoXiangEnd = true;
            initBaoXiangAnim();
        }else{
            mTvBaoXiang.setText(getCountDownM());
            int leftSeconds = (int)((10 * 60 *1000 - decTime) / 1000);
            initBaoxiangCountDown(leftSeconds);
        }
    }

    /**
     * 宝箱播放摇晃的动画
     */
    private void initBaoXiangAnim() {
        // Rotates about the view centre. CycleInterpolator(1) maps each 300 ms run through a full
        // sine, so the angle swings from 0 to +10, down to -10 and back to 0 degrees.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        CycleInterpolator cycle = new CycleInterpolator(1);
        rotateAnimation.setInterpolator(cycle);
        // Repeats until openBaoXiang calls clearAnimation.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(300);
        mIvBaoXiang.startAnimation(rotateAnimation);
    }

    /**
     * 普通金币倒计时控制器
     */
    private void initFreeCoinCountDown(final int seconds) {
        LogUtils.v("xxxx", "HomeMoneyFragment initFreeCoinCountDown seconds=" + seconds);
        if(mFreeCoinDisposable != null){
            mFreeCoinDisposable.dispose();
            mFreeCoinDisposable = null;
        }
        // The first tick arrives after 1 s, then one every unit duration, and take allows seconds
        // + 1 of them. Each tick shows the progress and coin count that FreeCoinManager computes,
        // and the last tick forces 100% and MAX_FREE_COIN.
        mFreeCoinDisposable = Observable.interval(1000, FreeCoinManager.getInstance().getUnitDuration(getContext()),
                TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(seconds + 1)
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(final Long aLong) throws Exception {
                        if (!mFreeCoinEnd) {
                            mFreeCoinProgressBar.setProgress(FreeCoinManager.getInstance().getProgress(getContext()));
                            mTvFreeCoin.setText(String.valueOf(FreeCoinManager.getInstance().getCurCoin(getContext())));
                            if (aLong >= seconds) {
                                mFreeCoinEnd = true;
                                mFreeCoinProgressBar.setProgress(100);
                                mTvFreeCoin.setText(String.valueOf(FreeCoinManager.MAX_FREE_COIN));
                            }
                        }
                    }
                });
    }

    /**
     * The full fill time is MAX_FREE_COIN unit durations measured from the stored start time. If
     * time remains, the countdown gets the remaining time divided by the unit duration with
     * integer truncation, so 150,000 ms left with a 60,000 ms unit gives 2 ticks.
     */
    private void initFreeCoin() {
        FreeCoin freeCoin = FreeCoinManager.getInstance().getFreeCoin(getContext());
        long curTimes = System.currentTimeMillis();
        long freeCoinTime = freeCoin.getStartTime();
        long decTime = curTimes - freeCoinTime;
        long duration = FreeCoinManager.getInstance().getUnitDuration(getContext());
        long alldTime = FreeCoinManager.MAX_FREE_COIN * duration;
        if(decTime > alldTime){
            mFreeCoinEnd = true;
            mFreeCoinProgressBar.setProgress(100);
            mTvFreeCoin.setText(String.valueOf(FreeCoinManager.MAX_FREE_COIN));
        }else{
            mFreeCoinEnd = false;
            int leftSeconds = (int)((alldTime - decTime) / duration);
            initFreeCoinCountDown(leftSeconds);
        }
    }

    /**
     * Does nothing with zero coins. Otherwise it records the fetch in FreeCoinManager, credits the
     * coins and opens CoinActivity as type 5 with that amount. It then zeroes the display and
     * restarts the timer with 360 ticks; initFreeCoinCountDown disposes the old timer first.
     */
    private void fetchFreeCoin(){
        if(needLoginFirst()){
            return;
        }
        int curCoin = FreeCoinManager.getInstance().getCurCoin(getContext());
        if(curCoin <= 0){
            return;
        }
        FreeCoinManager.getInstance().fetchFreeCoin(getContext(), curCoin);
        addJifen(curCoin);
        openCoin(5, curCoin);
        mFreeCoinEnd = false;
        mFreeCoinProgressBar.setProgress(0);
        mTvFreeCoin.setText(String.valueOf(0));
        initFreeCoinCountDown(360);
    }

    /**
     * 离线赚钱
     */
    private void initOfflineIncome() {
        // Skipped while the stored jifen is 0. A gap of more than 5 minutes since the saved exit
        // time shows the dialog and credits its jinbi. The current time is saved on every call, so
        // a shorter gap still restarts the measurement.
        if (SPManager.getInstance().getJifen(getContext()) == 0) {
            return;
        }
        long lastTimeExist = BrowserSPUtil.getLastExistTime(getContext());
        long nowTimeExist = System.currentTimeMillis();
        long time = nowTimeExist - lastTimeExist;
        if (time > 5 * 60 * 1000) {
            // Must come before addOfflineJifen, because that method reads mOfflineDialog, which is
            // created here on first use.
            showOfflineDialog(time);
            addOfflineJifen();
        }
        BrowserSPUtil.setLastExistTime(getContext(), nowTimeExist);
    }

    /**
     * 打开金币页面，请求码即红包类型
     */
    private void openCoin(int type) {
        // Using the type as the request code lets onActivityResult react per hongbao: 6 restarts
        // the baoxiang countdown and 4 refreshes the step label.
        if (needLoginFirst()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), CoinActivity.class);
        intent.putExtra("hongbao_type", type);
        startActivityForResult(intent, type);
    }

    /**
     * Same as openCoin(int), with the amount passed as the coin extra.
     */
    private void openCoin(int type, int coin) {
        if (needLoginFirst()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), CoinActivity.class);
        intent.putExtra("hongbao_type", type);
        intent.putExtra("coin", coin);
        startActivityForResult(intent, type);
    }

    private void openChengYuPage() {
        if (needLoginFirst()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), ChengYuActivity.class);
        startActivity(intent);
    }

    private void openHongBaoPage() {
        if (needLoginFirst()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), HongBaoActivity.class);
        startActivity(intent);
    }

    private void openDzpPage() {
        if (needLoginFirst()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), DzpActivity.class);
        startActivity(intent);
    }

    /**
     * Acts only after the countdown has ended. It stops the shake, credits 10 plus
     * CommonUtils.getRandom(90) before opening CoinActivity as type 6, and only a RESULT_OK for
     * code 6 starts the next countdown.
     */
    private void openBaoXiang(){
        if (needLoginFirst()) {
            return;
        }
        if(mBaoXiangEnd){
            mIvBaoXiang.clearAnimation();
            int randomJifen = CommonUtils.getRandom(90) + 10;
            addJifen(randomJifen);
            openCoin(6, randomJifen);
        }
    }

    /**
     * Unlike the other launchers, this one does not go through needLoginFirst.
     */
    private void showInviteFriendPage(){
        Intent intent = new Intent();
        intent.setClass(getContext(), InviteFriendActivity.class);
        startActivity(intent);
    }

    private void showTiXianPage() {
        if (needLoginFirst()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), TiXianActivity.class);
        startActivity(intent);
    }

    /**
     * All rows are gated by login. Row 2 opens type 7 only at 3000 or more steps, rows 1 and 4
     * open DrawFeedActivity with coin values of 300 and 200, and positions above 6 do nothing.
     */
    private HotActionAdapter.OnRecycleItemClickListener onRecycleItemClickListener = new HotActionAdapter
            .OnRecycleItemClickListener() {

        @Override
        public void onItemClick(int position) {
            if (needLoginFirst()) {
                return;
            }
            if (position == 0) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WalkAchieveActivity.class);
                startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DrawFeedActivity.class);
                intent.putExtra("coin", 300);
                startActivity(intent);
            } else if (position == 2) {         //当日步数
                if (mStepSum < 3000) {
                    Toast.makeText(getContext(), R.string.walk_not_full, Toast.LENGTH_SHORT).show();
                } else {
                    openCoin(7);
                }
            } else if (position == 3) {         //大转盘
                openDzpPage();
            } else if (position == 4) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DrawFeedActivity.class);
                intent.putExtra("coin", 200);
                startActivity(intent);
            } else if (position == 5) {
                openHongBaoPage();
            } else if (position == 6) {
                openChengYuPage();
            }
        }

    };

    /**
     * 更新当天走路数
     */
    public void updateStepCount(int stepSum) {
        // The value is stored even before the view exists, and initData later writes it into the
        // text.
        mStepSum = stepSum;
        if (mTvTodayStep != null) {
            mTvTodayStep.setText(String.valueOf(stepSum));
        }
    }

    /**
     * Re-runs updateView, so the total animates up from the 0 shown while logged out.
     */
    public void onLoginSuccess() {
        updateView();
    }

    /**
     * The dialog is built once and then reused, but its duration and listener are set again on
     * every call. Choosing double plays a reward video reported to onAdListener, and choosing
     * no-ad opens the clear-ad dialog with an amount of 19.
     */
    private void showOfflineDialog(long time) {
        if (mOfflineDialog == null) {
            View content = getLayoutInflater().inflate(R.layout.layout_offline_dialog, null);
            mOfflineDialog = new OfflineDialog(getActivity(), 0, 0, content, R.style.CustomDialog);
            mOfflineDialog.setCancelable(true);
        }
        mOfflineDialog.setDuration(time).setOnOfflineClickListener(new OfflineDialog
                .OnOfflineClickListener() {
            @Override
            public void onJinBiDouble(int jinbi) {
                mOfflineDialog.dismiss();
                AdManager.getInstance().showRewardVideoAd(getActivity(), 0, 0, onAdListener);
            }

            @Override
            public void onNoAd() {
                mOfflineDialog.dismiss();
                showClearAdDialog(19);
            }
        });
        mOfflineDialog.show();
    }

    /**
     * Built once, cannot be cancelled, and restarts its animation on each show. A chosen coin
     * value opens DrawFeedActivity with that value.
     */
    private void showLuckyDialog() {
        if (mLuckyDialog == null) {
            View content = getLayoutInflater().inflate(R.layout.layout_lucky_dialog, null);
            mLuckyDialog = new LuckyDialog(getActivity(), content, R.style.CustomDialog);
            mLuckyDialog.setCancelable(false);
        }
        mLuckyDialog.startAnim();
        mLuckyDialog.setOnLuckyClickListener(new LuckyDialog
                .OnLuckyClickListener() {
            @Override
            public void onClick(int coin) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DrawFeedActivity.class);
                intent.putExtra("coin", coin);
                startActivity(intent);
            }
        });
        mLuckyDialog.show();
    }

    /**
     * The pay callback forwards the amount and id to PayActivity under request code CLEAR_AD_VIP.
     * onActivityResult then reads the int extra of the same key from the result.
     */
    private void showClearAdDialog(float amount) {
        if (mClearAdDialog == null) {
            View content = getLayoutInflater().inflate(R.layout.layout_clear_ad_dialog, null);
            mClearAdDialog = new ClearAdDialog(getActivity(), 0, 0, content, R.style.CustomDialog);
            mClearAdDialog.setCancelable(true);
        }
        mClearAdDialog.setMoney(amount).setOnPayListener(new ClearAdDialog
                .OnPayListener() {
            @Override
            public void onPay(int amout, int id) {
                mClearAdDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("amout", amout);
                intent.putExtra("description", getResources().getString(R.string.offline_vip));
                intent.putExtra("videoId", "0");
                intent.putExtra("extra", id);
                intent.setClass(getContext(), PayActivity.class);
                startActivityForResult(intent, CLEAR_AD_VIP);
            }
        });
        mClearAdDialog.show();
    }

    /**
     * Requires mOfflineDialog to exist. Its callers are initOfflineIncome, after
     * showOfflineDialog, and onAdListener.onClose, after the dialog's double option.
     */
    private void addOfflineJifen() {
        addJifen(mOfflineDialog.getJinBi());
    }

    private void addJifen(int jifen) {
        AppManager.getInstance().addJifen(getContext(), jifen);
    }

    /**
     * Remaining time is 600,000 ms minus the time elapsed since the stored start, in whole
     * seconds. For example, 149 s formats as 2 minutes and 29 seconds.
     */
    private String getCountDownM() {
        long baoxiangStartTime = BrowserSPUtil.getBaoxiangStartTime(getContext());
        long time = System.currentTimeMillis();
        long dec = time - baoxiangStartTime;
        long left = 10 * 60 * 1000 - dec;
        int s = (int)(left / 1000);
        return getResources().getString(R.string.main_open_baoxiang_left_time, s / 60, s % 60);
    }

    /**
     * Credits the offline jinbi a second time only when onReward fired between onShow and onClose.
     * The reward flag is cleared on each show and after use, so a single reward is never paid
     * twice.
     */
    private OnAdListener onAdListener = new OnAdListener() {

        private boolean reward;

        @Override
        public void onRender(View adView) {
        }

        @Override
        public void onLoad() {

        }

        @Override
        public void onShow(int adType) {
            reward = false;
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onClose() {
            ToastManager.getInstance().release();
            if (reward) {
                reward = false;
                addOfflineJifen();
                Toast.makeText(getContext(), R.string.offline_added_double, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onReward() {
            reward = true;
        }

        @Override
        public void onError() {
        }
    };

    public void setOnPagerSwitchListener(OnPagerSwitchListener onPagerSwitchListener){
        this.onPagerSwitchListener = onPagerSwitchListener;
    }

    /**
     * On the first resume the setup runs in order, with initData before initBannerAnim because it
     * loads mAnimation. Every resume then refreshes the total.
     */
    @Override
    public void onResume() {
        LogUtils.v("xxxx", "HomeMoneyFragment onResume");
        super.onResume();
        if (mFirstTimes) {
            mFirstTimes = false;
            initData();
            initBannerAnim();
            initLimitAnim();
            initBaoXiang();
            initFreeCoin();
            initOfflineIncome();
        }
        updateView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragment show and hide calls do not trigger onResume, so the total is refreshed here
        // when the fragment becomes visible again.
        LogUtils.v("xxxx", "HomeMoneyFragment onHiddenChanged hidden=" + hidden);
        super.onHiddenChanged(hidden);
        if(!hidden){
            updateView();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes all four timers and clears their fields, so their callbacks stop writing to
        // this fragment.
        AdManager.getInstance().destroyRewardVideo();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mLimitDisposable != null) {
            mLimitDisposable.dispose();
            mLimitDisposable = null;
        }
        if (mBaoXiangDisposable != null) {
            mBaoXiangDisposable.dispose();
            mBaoXiangDisposable = null;
        }
        if (mFreeCoinDisposable != null) {
            mFreeCoinDisposable.dispose();
            mFreeCoinDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.v("xxxx", "HomeMoneyFragment onActivityResult resultCode=" + resultCode + " requestCode=" + requestCode);
        // Only RESULT_OK is handled. Code 0 saves a VIPData JSON with the returned method type and
        // the current time. Code 6 saves a new baoxiang start and runs 600 s, matching the
        // 10-minute window in initBaoXiang and getCountDownM. Code 4 refreshes the step label.
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == CLEAR_AD_VIP) {
                int methodType = data.getIntExtra("extra", 0);
                LogUtils.v("xxxx", "HomeMoneyFragment onActivityResult methodType=" + methodType);
                VIPData vipData = new VIPData();
                vipData.setMethodType(methodType);
                vipData.setTime(System.currentTimeMillis());
                BrowserSPUtil.setVipData(getContext(), new Gson().toJson(vipData));
            }else if(requestCode == 6){
                long baoxiangStartTime = System.currentTimeMillis();
                mBaoXiangEnd = false;
                BrowserSPUtil.setBaoxiangStartTime(getContext(), baoxiangStartTime);
                initBaoxiangCountDown(600);
            }else if(requestCode == 4){
                updateStepHongBao();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Puzzles 1, 2 and 6 all open type 1. Puzzle 4 needs at least 1000 steps. Puzzle 5 can be
        // used once: it sets the flag and a 0 label before opening type 2, so a second click shows
        // the toast and the limit timer stops writing.
        switch (v.getId()) {
            case R.id.tv_tixian:
                showTiXianPage();
                break;
            case R.id.puzzle_random_1:
                openCoin(1);
                break;
            case R.id.puzzle_random_2:
                openCoin(1);
                break;
            case R.id.puzzle_random_3:
                showLuckyDialog();
                break;
            case R.id.puzzle_random_4:
                if (mStepSum < 1000) {
                    ToastPlus.show(getContext().getApplicationContext(), R.string.puzzle_hongbao_1000_step_yet);
                } else {
                    openCoin(4);
                }
                break;
            case R.id.puzzle_random_5:          //限时领取
                if (mLimitEnd) {
                    ToastPlus.show(getContext().getApplicationContext(), R.string.puzzle_hongbao_12_clock_yet);
                } else {
                    mLimitEnd = true;
                    mPuzzleHongBaoView5.setHongBao(String.valueOf(0));
                    openCoin(2);
                }
                break;
            case R.id.puzzle_random_6:
                openCoin(1);
                break;
            case R.id.rl_banner_chengyu:
                openChengYuPage();
                break;
            case R.id.rl_banner_wx:
                openHongBaoPage();
                break;
            case R.id.rl_banner_hongbao:
                showInviteFriendPage();
                break;
            case R.id.tv_fetch_hongbao:
                fetchFreeCoin();
                break;
            case R.id.iv_baoxiang:
            case R.id.tv_baoxiang:
                openBaoXiang();
                break;
        }
    }

    /**
     *
     * @return true 需要登录
     */
    private boolean needLoginFirst(){
        // Reads the stored wx user JSON and phone. If both are missing it opens
        // CommonLoginActivity, and if only wx is missing it opens BindWeiXinActivity; both use the
        // host activity's startActivityForResult with code 3, so this fragment does not receive
        // that result, and both log an event. If wx is present, the phone is empty and unionid is
        // set, it opens BindPhoneActivity. Every other case returns false and lets the action
        // proceed.
        WxUserInfo wxUserInfo = new Gson().fromJson(BrowserSPUtil.getWxUserInfo(getContext()), WxUserInfo.class);
        String phone = BrowserSPUtil.getUser(getContext());
        if (wxUserInfo == null && TextUtils.isEmpty(phone)) {
            Intent intent = new Intent();
            intent.setClass(getContext(), CommonLoginActivity.class);
            getActivity().startActivityForResult(intent, 3);
            UmengManager.getInstance().onEvent("hongbao.login", null);
            return true;
        } else if (wxUserInfo == null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BindWeiXinActivity.class);
            getActivity().startActivityForResult(intent, 3);
            UmengManager.getInstance().onEvent("hongbao.login", null);
            return true;
        } else if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BindPhoneActivity.class);
            intent.putExtra("unionid", wxUserInfo.getUnionid());
            startActivity(intent);
            return true;
        }
        return false;
    }
}
