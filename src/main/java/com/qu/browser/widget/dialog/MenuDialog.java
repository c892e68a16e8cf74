/*
 * Bottom menu for the browser screen: the constructor sizes and positions the window, initView
 * routes every item to onClick, and onClick dispatches each item to its own private action.
 * Opening another screen, adding a bookmark or tapping close dismisses the menu through
 * hideDialog. The no-trace toggle, refresh and clear-history actions leave it open. The host
 * Activity is kept for starting screens and for refreshing when it is a BrowserActivity. The
 * bookmark to add must be supplied through setBookmark before the user taps that item.
 */
package com.qu.browser.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.activity.DownloadActivity;
import com.qu.browser.activity.HistoryActivity;
import com.qu.browser.activity.SettingsActivity;
import com.qu.browser.model.bean.Bookmark;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;

public class MenuDialog extends Dialog implements View.OnClickListener {

	private TextView mMenuAddBookmark;
	private TextView mMenuHistory;
	private TextView mMenuNoTrace;
	private TextView mMenuReflash;
	private TextView mMenuDownload;
	private TextView mMenuCleanAll;
	private TextView mMenuSetting;
	private TextView mMenuExit;
	
	private ImageView mMenuDialogClose;
	
	
	private Bookmark mBookmark;
	
	private Activity mActivity;

	public MenuDialog(Activity activity, int x, int y,View view, int style) {
		super(activity, style);
		setContentView(view);

		Window window = getWindow();//获得窗口
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();//获取屏幕尺寸
		WindowManager.LayoutParams p = window.getAttributes();//设置布局参数
		// The menu spans the screen width minus 40 dp. If dp2px maps 40 dp to 120 px, a 1080 px
		// wide screen gives 960 px. The menu sits at the bottom, raised by 20 dp, over a 0.3 dim.
		p.width = d.getWidth() - CommonUtils.dp2px(activity.getApplicationContext(), 40);
		p.gravity = Gravity.BOTTOM;
		p.dimAmount = 0.3f;

		p.y = CommonUtils.dp2px(activity.getApplicationContext(), 20);

		window.setAttributes(p);//设置生效

		mActivity = activity;
		
		initView(view);
		// Must run after initView because it writes into the no-trace view found there.
		initData();
	}

	private void initView(View view) {
		mMenuAddBookmark = view.findViewById(R.id.tv_add_bookmark);
		mMenuHistory = view.findViewById(R.id.tv_history);
		mMenuNoTrace = view.findViewById(R.id.tv_no_trace);
		mMenuReflash = view.findViewById(R.id.tv_reflash);
		mMenuDownload = view.findViewById(R.id.tv_download);
		mMenuCleanAll = view.findViewById(R.id.tv_clean_all);
		mMenuSetting = view.findViewById(R.id.tv_setting);
		mMenuExit = view.findViewById(R.id.tv_power_off);
		mMenuDialogClose = view.findViewById(R.id.menu_dialog_close);


		mMenuAddBookmark.setOnClickListener(this);
		mMenuHistory.setOnClickListener(this);
		mMenuNoTrace.setOnClickListener(this);
		mMenuReflash.setOnClickListener(this);
		mMenuDownload.setOnClickListener(this);
		mMenuCleanAll.setOnClickListener(this);
		mMenuSetting.setOnClickListener(this);
		mMenuExit.setOnClickListener(this);
		mMenuDialogClose.setOnClickListener(this);
	}

 	private void initData() {
		boolean noTrace = BrowserSPUtil.getNoTrace(getContext());
		// The selected state shows whether no-trace mode is currently stored as on.
		mMenuNoTrace.setSelected(noTrace);
	}
 	
 	public void setBookmark(Bookmark bookmark) {
 		mBookmark = bookmark;
 	}
 	
 	public void setMenuAddBookmarkDisable() {
 		Drawable drawable = getContext().getResources().getDrawable(R.drawable.menu_add_night);
 		mMenuAddBookmark.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
 		// This only sticks because initView has already set the click listener; registering a
 		// listener afterwards would make the view clickable again.
 		mMenuAddBookmark.setClickable(false);
 		mMenuAddBookmark.setTextColor(getContext().getResources().getColor(R.color.color_gray_9D9BB9));
 	}
 	
 	public void setMenuReflashDisable() {
 		Drawable drawable = getContext().getResources().getDrawable(R.drawable.menu_refresh_night);
 		mMenuReflash.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
 		mMenuReflash.setClickable(false);
 		mMenuReflash.setTextColor(getContext().getResources().getColor(R.color.color_gray_9D9BB9));
 	}
 	
 	
 	private void reset(){
 		mBookmark = null;
 	}

	private void addBookmark() {
 		// With no bookmark set nothing is saved, but the menu still closes.
 		if (mBookmark != null) {
 			BrowserSPHelper.addBookmark(mActivity.getApplicationContext(), mBookmark);
 		}
 		hideDialog();
	}
 	
 	private void goHistory() {
 		Intent intent = new Intent();
 		intent.setClass(getContext(), HistoryActivity.class);
 		mActivity.startActivity(intent);
 		hideDialog();
 	}
 	
 	private void setNoTrace() {
 		boolean noTrace = BrowserSPUtil.getNoTrace(getContext());
 		BrowserSPUtil.setNoTrace(getContext(), !noTrace);
 		// Flips the stored flag and mirrors the new value in the view; the menu stays open so the
 		// change is visible.
 		mMenuNoTrace.setSelected(!noTrace);
 	}
 	
 	private void reflash() {
 		// Only a BrowserActivity host can refresh; from any other host this item does nothing.
 		if (mActivity instanceof BrowserActivity) {
 			((BrowserActivity) mActivity).reflash();
 		}
 	}
 	
 	private void downloadManager() {
 		Intent intent = new Intent();
 		intent.setClass(getContext(), DownloadActivity.class);
 		mActivity.startActivity(intent);
 		hideDialog();
 	}
 	
 	private void cleanAll() {
 		// History is cleared by storing an empty string as the whole stored history value.
 		BrowserSPUtil.setHistories(mActivity.getApplicationContext(), "");
 		Toast.makeText(mActivity.getApplicationContext(), R.string.clean_all, Toast.LENGTH_SHORT).show();
 		
 	}
 	
 	private void goSetting() {
 		Intent intent = new Intent();
 		intent.setClass(getContext(), SettingsActivity.class);
 		mActivity.startActivity(intent);
 		hideDialog();
 	}
 	
 	private void exit() {
 		// Ends the whole process at once rather than finishing activities one by one.
 		System.exit(0);
 	}
 	
 	private void hideDialog() {
 		// Clears the bookmark before dismissing so that a reused menu cannot save a page that was
 		// never set for it.
 		reset();
 		dismiss();
 	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_bookmark:
				addBookmark();
				break;
			case R.id.tv_clean_all:
				cleanAll();
				break;
			case R.id.tv_download:
				downloadManager();
				break;
			case R.id.tv_history:
				goHistory();
				break;
			case R.id.tv_no_trace://无痕模式
				setNoTrace();
				break;
			case R.id.tv_power_off://关闭
				exit();
				break;
			case R.id.tv_reflash:
				reflash();
				break;
			case R.id.tv_setting:
				goSetting();
				break;
			case R.id.menu_dialog_close:
				hideDialog();
				break;
		}
	}

	

	
}
