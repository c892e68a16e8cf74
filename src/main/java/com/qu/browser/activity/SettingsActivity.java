/*
 * Builds the settings screen. initView finds each row and the two switches, routes their clicks to
 * this activity's onClick, and hides five rows, so that of the rows found here only notification,
 * version update and about stay visible. initData then copies the two stored flags from
 * BrowserSPUtil into the switches. onClick maps each view id to one private action: opening a
 * system screen, a dialog or another activity, flipping a stored flag, or showing a toast.
 */
package com.qu.browser.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.widget.dialog.CommonDialog;
import com.qu.browser.widget.dialog.WebTextSizeDialog;
import com.qu.browser.widget.switchbutton.SwitchButton;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mImageViewBack;

	private RelativeLayout mRelativeNotification;

	private RelativeLayout mRelativeLayoutWebTextSize;
	private RelativeLayout mRelativeLayoutOpenCopiedUrl;
	private RelativeLayout mRelativeLayoutEverydaySelect;
	private RelativeLayout mRelativeLayoutCleanAll;
	private RelativeLayout mRelativeLayoutUpdate;
	private RelativeLayout mRelativeLayoutAbout;
	private RelativeLayout mRelativeLayoutSetDefault;

	private SwitchButton mSwitchButonOpenCopiedUrl;
	private SwitchButton mSwitchButonEverydaySelect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除ActionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initWindow();
		initView();
		initData();
	}

	/**设置状态栏颜色 **/
	private void initWindow() {
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	/**初始化view组件 **/
	private void initView() {
		mImageViewBack = findViewById(R.id.iv_back);

		mRelativeNotification = findViewById(R.id.rl_notification);

		mRelativeLayoutWebTextSize = findViewById(R.id.rl_web_text_size);
		mRelativeLayoutOpenCopiedUrl = findViewById(R.id.rl_open_copied_url);
		mRelativeLayoutEverydaySelect = findViewById(R.id.rl_everyday_select);
		mRelativeLayoutCleanAll = findViewById(R.id.rl_clean_all);
		mRelativeLayoutUpdate = findViewById(R.id.rl_version_update);
		mRelativeLayoutAbout = findViewById(R.id.rl_about);
		mRelativeLayoutSetDefault = findViewById(R.id.rl_set_default_browser);

		mSwitchButonOpenCopiedUrl = findViewById(R.id.sb_open_copied_url);
		mSwitchButonEverydaySelect = findViewById(R.id.sb_everyday_select);

		// Every view found here uses this activity as its listener, so onClick below is the single
		// dispatch point.
		mImageViewBack.setOnClickListener(this);
		mRelativeNotification.setOnClickListener(this);
		mRelativeLayoutWebTextSize.setOnClickListener(this);
		mRelativeLayoutOpenCopiedUrl.setOnClickListener(this);
		mRelativeLayoutEverydaySelect.setOnClickListener(this);
		mRelativeLayoutCleanAll.setOnClickListener(this);
		mRelativeLayoutUpdate.setOnClickListener(this);
		mRelativeLayoutAbout.setOnClickListener(this);
		mRelativeLayoutSetDefault.setOnClickListener(this);

		mSwitchButonOpenCopiedUrl.setOnClickListener(this);
		mSwitchButonEverydaySelect.setOnClickListener(this);

		// The hidden rows are still wired to onClick, and their switches are still set by
		// initData.
		mRelativeLayoutWebTextSize.setVisibility(View.GONE);
		mRelativeLayoutOpenCopiedUrl.setVisibility(View.GONE);
		mRelativeLayoutEverydaySelect.setVisibility(View.GONE);
		mRelativeLayoutCleanAll.setVisibility(View.GONE);
		mRelativeLayoutSetDefault.setVisibility(View.GONE);
	}

	/** 初始化数据 **/
	private void initData() {
		// Switch states are set from the stored values at startup, so the UI starts in step with
		// BrowserSPUtil.
		boolean openCopiedUrl = BrowserSPUtil.getOpenCopiedUrl(getApplicationContext());
		mSwitchButonOpenCopiedUrl.setRightOn(openCopiedUrl);
		mSwitchButonEverydaySelect.setRightOn(BrowserSPUtil.getEverydaySelect(getApplicationContext()));
	}

	/** 返回键监听 **/
	private void back() {
		this.finish();
	}

	/** 设置允许通知 **/
	private void openNotification() {
		Intent mIntent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The two branches cover every API level: from 9 up it uses the app details action with a
		// package URI, and up to 8 it uses the older settings class with the package name as an
		// extra.
		if (Build.VERSION.SDK_INT >= 9) {
			mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			mIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			mIntent.setAction(Intent.ACTION_VIEW);
			mIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
			mIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(mIntent);
	}

	/** 设置网页字体大小 **/
	private void setWebTextSize() {
		 // The dialog handles the size choice itself, and nothing is read back here.
		 new WebTextSizeDialog(this).show();
	}

	/** 剪切地址自动打开 **/
	private void switchOpenCopiedUrl() {
		// Stores the negation of the current switch state and then flips the switch, so the stored
		// value and the UI agree; for example, a switch that is on stores false and turns off.
		boolean rightOn = mSwitchButonOpenCopiedUrl.isRightOn();
		BrowserSPUtil.setOpenCopiedUrl(getApplicationContext(), !rightOn);
		mSwitchButonOpenCopiedUrl.doSwitch();
	}

	/** 天天精选开关 **/
	private void switchEverydaySelect() {
		// Uses the same toggle pattern as switchOpenCopiedUrl, for the everyday-select flag.
		boolean rightOn = mSwitchButonEverydaySelect.isRightOn();
		BrowserSPUtil.setEverydaySelect(getApplicationContext(), !rightOn);
		mSwitchButonEverydaySelect.doSwitch();
	}

	/** 清除数据 **/
	private void cleanAll() {
		final CommonDialog mCommonDialog = new CommonDialog(this);
		mCommonDialog.setMessage(getString(R.string.settings_clean_all_msg))
				.setTitle(getString(R.string.settings_clean_all))
				.setSingle(false)
				.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						mCommonDialog.dismiss();
						// Only the saved history value is overwritten, with an empty string; other
						// stored settings are left as they are.
						BrowserSPUtil.setHistories(SettingsActivity.this.getApplicationContext(), "");
					}
					@Override
					public void onNegtiveClick() {
						mCommonDialog.dismiss();
					}
				}).show();
	}

	/** 版本更新 **/
	private void versionUpdate() {
		// Only shows a fixed message; no update check is made here.
		Toast.makeText(getApplicationContext(), R.string.settings_version_update_msg, Toast.LENGTH_SHORT).show();
	}

	/** 关于 **/
	private void about() {
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
	}

	/** 设为默认浏览器 **/
	private void setDefaultBrowser() {
		Intent mIntent = new Intent();
		mIntent.setAction(Intent.ACTION_VIEW);
		mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri uri = Uri.parse("http://www.baidu.com/");
		mIntent.setData(uri);
		// Targets the framework's resolver activity explicitly, so the system shows its app
		// chooser for a web link instead of opening one browser directly; CATEGORY_BROWSABLE and
		// the web URI make browsers the candidates.
		mIntent.setComponent(new ComponentName("android","com.android.internal.app.ResolverActivity"));
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		// The row id and the switch id for the same option share a case, so tapping either one
		// toggles the flag once.
		switch (v.getId()) {
			case R.id.iv_back: {
				back();
				break;
			}
			case R.id.rl_notification: {
				openNotification();
				break;
			}
			case R.id.rl_web_text_size: {
				setWebTextSize();
				break;
			}
			case R.id.rl_open_copied_url:
			case R.id.sb_open_copied_url: {
				switchOpenCopiedUrl();
				break;
			}
			case R.id.rl_everyday_select:
			case R.id.sb_everyday_select: {
				switchEverydaySelect();
				break;
			}
			case R.id.rl_clean_all: {
				cleanAll();
				break;
			}
			case R.id.rl_version_update: {
				versionUpdate();
				break;
			}
			case R.id.rl_about: {
				about();
				break;
			}
			case R.id.rl_set_default_browser: {
				setDefaultBrowser();
				break;
			}
			default:
				break;
		}
	}

}
