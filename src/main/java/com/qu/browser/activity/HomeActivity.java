/*
 * Builds the home tabs once from a fixed list filtered by BrowserManager's tab config, adds every
 * tab fragment to one container, and shows only the current one. A tab index is shared by three
 * lists that must stay aligned: mTabItems, mFragments and the tab bar's children, and each tab
 * view carries its index as a tag. The screen also starts startup work: deep links, the step
 * counter, the upgrade service, the promotion page, permissions and the upgrade dialog. It
 * forwards login and payment results to the fragments that asked for them, and it lets the invest
 * and resource tabs handle the back key first.
 */
package com.qu.browser.activity;

import android.Manifest;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.base.common.manager.AppDataManager;
import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.HomeTabItem;
import com.qu.browser.data.TabShown;
import com.qu.browser.fragment.HomeInvestFragment;
import com.qu.browser.fragment.HomeMainFragment;
import com.qu.browser.fragment.HomeMeFragment;
import com.qu.browser.fragment.HomeMeiNvVideoFragment;
import com.qu.browser.fragment.HomeMoneyFragment;
import com.qu.browser.fragment.HomeResourceFragment;
import com.qu.browser.fragment.HomeVideoFragment;
import com.qu.browser.manager.AppStartupManager;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.SPManager;
import com.qu.browser.manager.UpgradeManager;
import com.qu.browser.service.UpgradeService;
import com.qu.browser.ulink.ULinkManager;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.view.home.VideoPlayView;
import com.qu.browser.widget.dialog.PayMoneyDialog;
import com.qu.browser.widget.dialog.PayStockDialog;
import com.qu.browser.widget.dialog.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: one fragment per tab, switched with show/hide under a bottom tab bar.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {

    /**
     * Request code passed with the permission prompt.
     */
    private static final int REQUEST_PERMISSIONS = 10;

    private final List<HomeTabItem> mTabItems = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private LinearLayout mTabBar;
    /**
     * -1 means no tab is shown yet. onStart, onBackPressed and onActivityResult index mFragments
     * with this value, so they rely on switchTab(0) having run in onCreate.
     */
    private int mCurrentIndex = -1;
    private VideoPlayView mVideoPlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mTabBar = findViewById(R.id.home_tab_bar);
        mVideoPlayView = findViewById(R.id.video_play_view);
        mVideoPlayView.setActivity(this);
        // initTabs must run first, because switchTab(0) reads the fragment list and tab bar that
        // it fills.
        initTabs();
        switchTab(0);
        ULinkManager.getInstance().initULink(this);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // On devices without a step counter sensor no listener is registered, and the money tab
        // then gets no step updates.
        if (stepCounter != null) {
            sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        }
        AppStartupManager.getInstance().isFullTime(this);
        startService(new Intent(this, UpgradeService.class));
        if (BrowserManager.getInstance().isMarketing(this)) {
            startActivity(new Intent(this, PromotionActivity.class));
        }
        // Permissions are asked only when the launcher passes show_permission as true.
        if (getIntent().getBooleanExtra("show_permission", false)) {
            requestPermissions();
        }
        showUpgradeIfReady();
    }

    /** Asks for the permissions the app uses, at most once a day. */
    private void requestPermissions() {
        long now = System.currentTimeMillis();
        // Skips the prompt if the last one was less than ONE_DAY ago. The time is saved before
        // asking, so a denied prompt also waits a full day before it comes back.
        if (now - BrowserSPUtil.getPermissionRequestTime(this) < CommonUtils.ONE_DAY) {
            return;
        }
        BrowserSPUtil.setPermissionRequestTime(this, now);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
    }

    /** A newer version downloaded by UpgradeService is offered for install. */
    private void showUpgradeIfReady() {
        if (!UpgradeManager.getInstance().isNewVersionReady(this)) {
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.layout_upgrade_dialog, null);
        // The dialog takes its upgrade type from the app data; its button installs the package
        // through UpgradeManager.
        new UpgradeDialog(this, 0, 0, layout, R.style.CustomDialog)
                .setUpgradeType(AppDataManager.getInstance().getAppData().getUpgradeType())
                .setOnUpgradeListener(new UpgradeDialog.OnUpgradeListener() {
                    @Override
                    public void onClick() {
                        UpgradeManager.getInstance().installApk(HomeActivity.this);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 3 the money tab is told of a login whatever the result, but the me tab
        // only when the result is RESULT_OK.
        for (Fragment fragment : mFragments) {
            if (requestCode == 3 && fragment instanceof HomeMoneyFragment) {
                ((HomeMoneyFragment) fragment).onLoginSuccess();
            }
            if (requestCode == 3 && resultCode == RESULT_OK && fragment instanceof HomeMeFragment) {
                ((HomeMeFragment) fragment).onLoginSuccess();
            }
        }
        // a payment goes back to the tab that started it
        Fragment current = mFragments.get(mCurrentIndex);
        // Payment results count only when OK. This check comes after the loop above so that code 3
        // still reaches the money tab on failure.
        if (resultCode != RESULT_OK) {
            return;
        }
        // One stock code is routed by whichever tab is current: the me, invest or resource tab.
        // Any other current tab gets nothing.
        if (requestCode == PayMoneyDialog.REQUEST_CODE_VEDIO_VIP && current instanceof HomeMeFragment) {
            ((HomeMeFragment) current).onPaySuccess("video");
        } else if (requestCode == PayStockDialog.REQUEST_CODE_STOCK && current instanceof HomeMeFragment) {
            ((HomeMeFragment) current).onPaySuccess("stock");
        } else if (requestCode == PayStockDialog.REQUEST_CODE_STOCK && current instanceof HomeInvestFragment) {
            ((HomeInvestFragment) current).onPaySuccess();
        } else if (requestCode == PayStockDialog.REQUEST_CODE_STOCK && current instanceof HomeResourceFragment) {
            ((HomeResourceFragment) current).onPaySuccess();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = mFragments.get(mCurrentIndex);
        // If the invest or resource tab returns true, it has consumed the back press; otherwise
        // the default back closes the screen.
        if (current instanceof HomeInvestFragment && ((HomeInvestFragment) current).onBackPressed()
                || current instanceof HomeResourceFragment && ((HomeResourceFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** The device's step counter: kept by SPManager and shown on the money tab. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // TYPE_STEP_COUNTER reports the steps since the device last rebooted as a float, truncated
        // here to an int.
        int steps = (int) event.values[0];
        SPManager.getInstance().updateStepData(this, steps);
        // Every money tab fragment gets the count, whether or not it is the one shown.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof HomeMoneyFragment) {
                ((HomeMoneyFragment) fragment).updateStepCount(steps);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the already running screen is passed to ULinkManager for
        // deep-link handling.
        ULinkManager.getInstance().handleUMLinkURI(this, intent);
    }

    private void initTabs() {
        // Config entries are matched to tabs by fragment simple class name in addTab.
        List<TabShown> tabShown = BrowserManager.getInstance().getTabShown(this);
        addTab(tabShown, new HomeTabItem(R.drawable.tab_home, R.string.tab_home, HomeMainFragment.class));
        addTab(tabShown, new HomeTabItem(R.drawable.tab_money, R.string.tab_money, HomeMoneyFragment.class));
        // Tabs get their indices in this order, so removing or moving a line shifts the index of
        // every later tab.
        addTab(tabShown, new HomeTabItem(R.drawable.tab_home, R.string.tab_invest, HomeInvestFragment.class));
        addTab(tabShown, new HomeTabItem(R.drawable.tab_home, R.string.resource_command, HomeResourceFragment.class));
        addTab(tabShown, new HomeTabItem(R.drawable.tab_home, R.string.tab_video, HomeMeiNvVideoFragment.class));
        addTab(tabShown, new HomeTabItem(R.drawable.tab_home, R.string.tab_moushi, HomeVideoFragment.class));
        addTab(tabShown, new HomeTabItem(R.drawable.tab_me, R.string.tab_me, HomeMeFragment.class));
        // All fragments are added in one transaction, and commitNow runs it before switchTab(0)
        // shows the first one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.home_container, fragment);
        }
        transaction.commitNow();
    }

    /** The tabs not shown are hidden once their views exist (from super.onStart), not before. */
    @Override
    protected void onStart() {
        super.onStart();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            // On the first start mCurrentIndex is 0, so every other tab is hidden; on later starts
            // the selected tab stays visible.
            if (i != mCurrentIndex) {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commitNow();
    }

    /** Adds the tab unless the tab config names its fragment as not shown. */
    private void addTab(List<TabShown> tabShown, HomeTabItem item) {
        // A tab with no matching config entry is shown; it is dropped only when an entry with its
        // name says it is not shown.
        String name = item.getFragment().getSimpleName();
        for (TabShown shown : tabShown) {
            if (name.equals(shown.getName()) && !shown.isShown()) {
                return;
            }
        }
        try {
            // Each tab fragment needs a public no-argument constructor. Any failure to create one
            // ends in an IllegalStateException carrying the class name.
            mFragments.add((Fragment) item.getFragment().newInstance());
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.layout_home_tab, mTabBar, false);
        tab.setText(item.getText());
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.getImage(), 0, 0);
        // The tag is the index this tab gets in all three lists, read before mTabItems grows; for
        // example, the third tab added gets tag 2. onClick uses it to switch tabs.
        tab.setTag(mTabItems.size());
        tab.setOnClickListener(this);
        mTabBar.addView(tab);
        mTabItems.add(item);
    }

    private void switchTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call mCurrentIndex is -1, so there is nothing to hide or deselect.
        if (mCurrentIndex >= 0) {
            transaction.hide(mFragments.get(mCurrentIndex));
            mTabBar.getChildAt(mCurrentIndex).setSelected(false);
            // The video state of HomeMeiNvVideoFragment is switched off when its tab is left and
            // switched on, below, once it is shown.
            if (mFragments.get(mCurrentIndex) instanceof HomeMeiNvVideoFragment) {
                ((HomeMeiNvVideoFragment) mFragments.get(mCurrentIndex)).switchVideoState(false);
            }
        }
        transaction.show(mFragments.get(index)).commitNow();
        if (mFragments.get(index) instanceof HomeMeiNvVideoFragment) {
            ((HomeMeiNvVideoFragment) mFragments.get(index)).switchVideoState(true);
        }
        mTabBar.getChildAt(index).setSelected(true);
        // Updated last, after the transaction has run, so the hide above still saw the old index.
        mCurrentIndex = index;
    }

    @Override
    public void onClick(View v) {
        switchTab((Integer) v.getTag());
    }

    /** Hides the "now playing" bar (sliding it out when animate). */
    public void hideVideoPlayView(boolean animate) {
        // Only a visible bar is animated out; a bar that is already gone just stays gone.
        if (animate && mVideoPlayView.getVisibility() == View.VISIBLE) {
            mVideoPlayView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
        }
        mVideoPlayView.setVisibility(View.GONE);
    }

    /** Shows the "now playing" bar unless the user closed it; it hides itself when nothing was played. */
    public void showVideoPlayView(boolean animate) {
        if (!mVideoPlayView.isClosed()) {
            mVideoPlayView.setVisibility(View.VISIBLE);
        }
    }

    /** True while the invest tab shows its stock page. */
    public boolean isInStockView() {
        ViewPager pager = findViewById(R.id.invest_view_pager);
        // The pager id comes from the invest tab's layout and is found through the activity's
        // whole view tree. Page index 1 is the one counted as the stock page.
        return mCurrentIndex >= 0 && mFragments.get(mCurrentIndex) instanceof HomeInvestFragment && pager.getCurrentItem() == 1;
    }

    public void stockStudy() {
        startActivity(new Intent(this, StudyActivity.class));
    }

    /** The video VIP card's "study now": shows the (moushi) video tab. */
    public void videoStudy() {
        // If the tab config filtered out the video tab, nothing is found and the shown tab does
        // not change.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) instanceof HomeVideoFragment) {
                switchTab(i);
            }
        }
    }

    /** Splash waits under this screen and closes on RESULT_OK. */
    @Override
    public void finish() {
        // Every finish of this screen, back key included, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }
}
