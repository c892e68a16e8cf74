/*
 * A menu panel that inflates a layout of five text entries and sends every click to one onClick,
 * which switches on the view id to start an activity. Activities are started with the context
 * captured in the constructor. Most entries start an activity with no extras; the customer-service
 * entry adds a message target and the stored phone number.
 */
package com.qu.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.activity.FeedbackActivity;
import com.qu.browser.activity.FindFriendActivity;
import com.qu.browser.activity.InviteFriendActivity;
import com.qu.browser.activity.SettingsActivity;
import com.qu.browser.activity.ShareAppActivity;
import com.qu.browser.activity.kefu.KefuLoginActivity;
import com.qu.browser.utils.BrowserSPUtil;

public class MenuView extends LinearLayout implements View.OnClickListener {
    private TextView mMenuFindFriend;
    private TextView mMenuKefu;
    private TextView mMenuSetting;
    private TextView mMenuShare;
    private TextView mMenuFeedback;
    private Activity mActivity;
    private Context mContext;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext is assigned after initView. The click handlers read it only when a click
        // arrives, and by then it has been set.
        initView(context);
        mContext = context;
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_menu_view, null);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(v);
        mMenuFindFriend = v.findViewById(R.id.tv_find_friends);
        mMenuKefu = v.findViewById(R.id.tv_kefu);
        mMenuSetting = v.findViewById(R.id.tv_setting);
        mMenuShare = v.findViewById(R.id.tv_share);
        mMenuFeedback = v.findViewById(R.id.tv_feedback);

        // All five entries share this one listener, so onClick tells them apart by view id.
        mMenuFindFriend.setOnClickListener(this);
        mMenuKefu.setOnClickListener(this);
        mMenuSetting.setOnClickListener(this);
        mMenuShare.setOnClickListener(this);
        mMenuFeedback.setOnClickListener(this);
    }

    public void updateView(Context context) {

    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private void findFriend() {
        Intent intent = new Intent();
        intent.setClass(getContext(), FindFriendActivity.class);
        mContext.startActivity(intent);
        share();
    }

    private void share() {

    }

    private void openKefu() {
        Intent intent = new Intent(mContext, KefuLoginActivity.class);
        // KefuLoginActivity receives message_to set to 1 and the phone number read from
        // BrowserSPUtil.
        intent.putExtra("message_to", 1);
        intent.putExtra("phone", BrowserSPUtil.getPhoneNumber(getContext()));
        mContext.startActivity(intent);
    }

    private void goSetting() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SettingsActivity.class);
        mContext.startActivity(intent);
        share();
    }

    private void showInviteFriendPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), InviteFriendActivity.class);
        mContext.startActivity(intent);
    }

    private void showShareAppPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ShareAppActivity.class);
        mContext.startActivity(intent);
    }

    private void showFeedbackPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), FeedbackActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each case maps one entry id to its activity launcher.
        switch (v.getId()) {
            case R.id.tv_find_friends:
                findFriend();
                break;
            case R.id.tv_kefu:
                openKefu();
                break;
            case R.id.tv_setting:
                goSetting();
                break;
            // The share entry opens ShareAppActivity.
            case R.id.tv_share:
                showShareAppPage();
                break;
            case R.id.tv_feedback:
                showFeedbackPage();
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }
}
