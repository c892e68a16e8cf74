/*
 * Shows the user's point balance with its cash value and two grids of cash-out tiers, and submits
 * the chosen tier as a transfer request. onCreate runs in a fixed order: TiXianManager is
 * initialised before its tier lists are read, initData fills those lists and the VIP bonus before
 * initView hands them to the adapters, and updateView reads the adapters' selections last. The two
 * item listeners keep at most one tier selected across both grids and store its amount in
 * mSelectAmount. tixian checks that amount against the balance before transfers sends it, and a
 * successful transfer records the amount, deducts points and refreshes the display.
 */
package com.qu.browser.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.manager.AdManager;
import com.base.common.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.adapter.TiXianAdapter;
import com.qu.browser.config.Constants;
import com.qu.browser.data.TiXian;
import com.qu.browser.interfaces.OnTiXianItemListener;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.manager.TiXianManager;
import com.qu.browser.network.BaseObserver;
import com.qu.browser.network.RetrofitHelper;
import com.qu.browser.response.WxTiXianResponse;
import com.qu.browser.utils.BrowserSPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TiXianActivity extends Activity implements View.OnClickListener {
    private List<TiXian> mTiXianNewUserList = new ArrayList<>();
    private List<TiXian> mTiXianBigMoneyList = new ArrayList<>();

    private GridView mNewUserGridView;
    private GridView mBigMoneyGridView;
    private ImageView mIvBack;
    private TextView mTvTixianDetail;
    private TextView mTvTixianAmount;
    private TextView mTvTiXian;
    private TextView mTvTixianJifen;


    private TiXianAdapter mNewUserTiXianAdapter;
    private TiXianAdapter mBigMoneyTiXianAdapter;

    /**
     * Amount of the selected tier, later multiplied by COIN_TO_MONEY for its point cost and by 100
     * for cents; it stays 0 until a tier is clicked or updateView picks a default.
     */
    private float mSelectAmount;
    /**
     * Bonus points from AppManager, computed once in initData and added to the stored balance
     * wherever that balance is used.
     */
    private int mVipJifen;
    /**
     * True while a transfer request is outstanding, so further taps on the button send nothing;
     * cleared in doAfterTerminate.
     */
    private boolean mTransferring;

    public static final String LEVEL_TO_HONGBAO = "level_to_hongbao";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 无标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        initWindow2();
        StatusBarUtil.setDarkMode(TiXianActivity.this);
        TiXianManager.getInstance().init(getApplicationContext());
        // 数据初始化
        initData();
        // 初始化view
        initView();
        updateView();
    }

    // 透明状态栏，内容延伸到状态栏下
    public void initWindow2() {
        Window window = getWindow();
        // From API 21 the status bar is transparent and content is laid out beneath it; on API 19
        // and 20 only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initData() {
        mVipJifen = AppManager.getInstance().caculateVipJifen(getApplicationContext());
        // 新手提现列表加载
        mTiXianNewUserList = TiXianManager.getInstance().getTiXianNewUserList();
        // 大钱提现列表加载
        mTiXianBigMoneyList = TiXianManager.getInstance().getTiXianBigMoneyList();

        // Tier amounts are rescaled only when there is a bonus; otherwise the manager's amounts
        // are used unchanged.
        if (mVipJifen > 0) {
            int mOriginalJifen = SPManager.getInstance().getJifen(getApplicationContext());
            int mJifen = mOriginalJifen + mVipJifen;
            int amount = mJifen / Constants.COIN_TO_MONEY; // 取整
            // If the integer quotient is 23, level is 3 and hongbaoLevel 30, so a tier with
            // multiple 2 becomes 60; any quotient from 20 to 29 gives the same level.
            int level = (amount / 10) + 1;
            int hongbaoLevel = level * 10;

            // 根据积分更新提现档次内容
            for (TiXian tiXian: mTiXianNewUserList) {
                tiXian.setAmount(hongbaoLevel * tiXian.getMultiple());
            }

            for (TiXian tiXian: mTiXianBigMoneyList) {
                tiXian.setAmount(hongbaoLevel * tiXian.getMultiple());
            }
        }
    }

    private void initView() {
        mIvBack =(ImageView)findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mTvTixianDetail = findViewById(R.id.tv_tixian_detail);
        mTvTixianDetail.setOnClickListener(this);
        mTvTixianDetail.setVisibility(View.GONE);

        mTvTixianAmount = findViewById(R.id.tv_tixian_amount);
        mTvTixianJifen = findViewById(R.id.tv_tixian_jifen);

        // 新手提现
        mNewUserGridView = findViewById(R.id.gv_new_user);
        // TODO 判断是否需要显示 ？
        mNewUserTiXianAdapter = new TiXianAdapter(getApplicationContext(), mTiXianNewUserList, true);
        mNewUserTiXianAdapter.setOnTiXianItemListener(onTiXianNewUserItemListener);
        // 默认选中第一条目
        mNewUserTiXianAdapter.setSelectedIndex(0);
        mNewUserGridView.setAdapter(mNewUserTiXianAdapter);

        // 大钱提现
        mBigMoneyGridView = findViewById(R.id.gv_big_money);
        // TODO 判断是否需要显示 ？
        mBigMoneyTiXianAdapter = new TiXianAdapter(getApplicationContext(), mTiXianBigMoneyList, false);
        mBigMoneyTiXianAdapter.setOnTiXianItemListener(onTiXianBigMoneyItemListener);
        // 默认不选中
        mBigMoneyTiXianAdapter.setSelectedIndex(-1);
        mBigMoneyGridView.setAdapter(mBigMoneyTiXianAdapter);

        mTvTiXian = findViewById(R.id.tv_tixian);
        mTvTiXian.setOnClickListener(this);
    }

    private OnTiXianItemListener onTiXianNewUserItemListener = new OnTiXianItemListener() {
        @Override
        public void onClicked(int position, float amount) {
            mSelectAmount = amount;
            // Clearing and redrawing the other grid keeps the selection to the grid just clicked.
            mBigMoneyTiXianAdapter.setSelectedIndex(-1); // 取消另外一块选项的选中状态
            mBigMoneyTiXianAdapter.notifyDataSetChanged();
        }
    };

    private OnTiXianItemListener onTiXianBigMoneyItemListener = new OnTiXianItemListener() {
        @Override
        public void onClicked(int position, float amount) {
            mSelectAmount = amount;
            mNewUserTiXianAdapter.setSelectedIndex(-1); // 取消另外一块选项的选中状态
            mNewUserTiXianAdapter.notifyDataSetChanged();
        }
    };

    private void updateView() {
        int jifen = SPManager.getInstance().getJifen(getApplicationContext());
        jifen += mVipJifen;
        // Drops the last two digits so only whole hundreds count: 12345 points become 12300 before
        // division by COIN_TO_MONEY.
        float amount = jifen - (jifen % 100); // 非提现部分剪掉
        amount = amount * 1.0f / Constants.COIN_TO_MONEY;
        mTvTixianAmount.setText(getResources().getString(R.string.tixian_amount,amount));
        // The displayed points include the VIP bonus, the same total that tixian checks.
        mTvTixianJifen.setText(getResources().getString(R.string.tixian_jifen, jifen));

        // 初始化默认提现选项金额
        int index = mNewUserTiXianAdapter.getSelectedIndex();
        // The new-user selection wins; the big-money selection is read only when that leaves
        // mSelectAmount at zero or below. initData is not rerun, so tier amounts keep the values
        // computed in onCreate.
        if (index >= 0) {
            mSelectAmount = mTiXianNewUserList.get(index).getAmount();
        }
        if (mSelectAmount <= 0) {
            index = mBigMoneyTiXianAdapter.getSelectedIndex();
            if (index >= 0) {
                mSelectAmount = mTiXianBigMoneyList.get(index).getAmount();
            }
        }
    }

    private void tixian() {
        if (mTransferring) {
            return;
        }
        // Example: a 10.5 tier costs (int)(10.5 × COIN_TO_MONEY) points; the cast drops any
        // fraction.
        int jifen = (int)(mSelectAmount * Constants.COIN_TO_MONEY); // 提现档位的积分数量
        int TIXIAN_MIN_JIFEN = 10800; // 提现所需的最低积分
        int totalJifen = SPManager.getInstance().getJifen(getApplicationContext()) + mVipJifen;

        // The balance plus bonus must cover both the fixed minimum and the tier's own cost;
        // otherwise only a toast is shown and nothing is sent.
        if (totalJifen < TIXIAN_MIN_JIFEN || totalJifen < jifen) {
            Toast.makeText(getApplicationContext(), R.string.tixian_error_jifen_less, Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before the request starts, so a second tap during the call returns
            // at once.
            mTransferring = true;
            // The amount goes out in cents: 10.5 becomes 1050, and the cast drops any fraction of
            // a cent.
            transfers((int) (mSelectAmount * 100));
        }


    }

    /**
     * 提现金额以分为单位，最低单位为分
     */
    private void transfers(final int amount) {
        // The unionid sent with the request comes from WxUserInfo JSON stored through
        // BrowserSPUtil.
        WxUserInfo userInfo = new Gson().fromJson(BrowserSPUtil.getWxUserInfo(getApplicationContext()), WxUserInfo.class);
        String pkgName = getPackageName();
        // The request runs on a new thread and results come back on the main thread;
        // doAfterTerminate sits after observeOn, so the flag is cleared on the main thread after
        // either success or error.
        RetrofitHelper.getInstance().getServer().transfers(pkgName, userInfo.getUnionid(), amount, "积分兑换").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() {
                        mTransferring = false;
                    }
                })
                .subscribe(new BaseObserver<String>(getApplicationContext()) {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResponse(String result) {
                        // A null parse result, as from an empty body, gets a generic error toast;
                        // a false result shows the server's reason text.
                        WxTiXianResponse response = new Gson().fromJson(result, WxTiXianResponse.class);
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), R.string.tixian_error_default, Toast.LENGTH_SHORT).show();
                        } else if (response.isResult()) {
                            // 申请成功时
                            Toast.makeText(getApplicationContext(), R.string.tixian_success, Toast.LENGTH_SHORT).show();
                            TiXianManager.getInstance().addTixianRecord(getApplicationContext(), amount);
                            // The deduction is amount × 360 with amount in cents, so a 1050-cent
                            // transfer removes 378000 points.
                            SPManager.getInstance().reduceJifen(getApplicationContext(), amount * 360); // 减掉积分
                            // Recomputes balance and cash value from the reduced stored points.
                            updateView();
                        } else {
                            Toast.makeText(getApplicationContext(), response.getReason(), Toast.LENGTH_SHORT).show();
                        }
                        Log.e("TiXianActivity", "transfers onResponse result=" + result);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_tixian_detail:
                showTiXianDetailPage();
                break;

            case R.id.tv_tixian:
                tixian();
                break;

            case R.id.tv_close:
                finish();
                break;

            default:
                break;
        }
    }

    private void showTiXianDetailPage() {
    }

    @Override
    protected void onDestroy() {
        // Calls destroy on the shared AdManager instance each time this screen is destroyed.
        AdManager.getInstance().destroy();
        super.onDestroy();
    }
}
