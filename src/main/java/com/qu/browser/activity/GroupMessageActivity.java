/*
 * Shows one red-packet group chat, chosen by the INDEX extra from HongBaoManager's shared list. It
 * lists only the messages up to the group's current message index and scrolls to the newest. On
 * opening, it resets the group's unread count. Tapping a red-packet message that qualifies opens
 * OpenHongBaoActivity, advances the group through HongBaoManager and then rebuilds the list in
 * place. Back and the back button both return RESULT_OK with the original intent.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.adapter.MessageAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.HongBao;
import com.qu.browser.data.HongBaoDetail;
import com.qu.browser.manager.HongBaoManager;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * GroupMessageActivity
 * 单个群聊详情
 */
public class GroupMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index into HongBaoManager's data list; it defaults to 0 and is sent back unchanged in the
     * result intent.
     */
    public static final String INDEX = "index";

    private ImageView mIvBack;
    private TextView mTvTitle;

    private RecyclerView mRecyclerView;

    private HongBao mHongBao;

    /**
     * updateData clears and refills this same list, which the adapter also holds, so
     * notifyDataSetChanged is enough after an update.
     */
    private List<HongBaoDetail> mHongBaoList = new ArrayList<>();
    private MessageAdapter mMessageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);
        initStatusBar();
        // initData must run before initView, because initView reads mHongBao, which updateData
        // sets.
        initData();
        initView();
    }

    private void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(),R.color.color_gray_EFEFEF));
        StatusBarUtil.setDarkMode(this);
    }

    private void initData() {
        updateData();
        // mHongBao stays null when the index is out of range, and then the unread reset is
        // skipped.
        if (null != mHongBao) {
            HongBaoManager.getInstance().resetUnreadMessage(getApplicationContext(), mHongBao.getGroupId());
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        // When no group is found, the title, list and adapter are never set up, leaving an empty
        // screen.
        if (null != mHongBao) {
            if (mHongBao.getGroupName().contains("%s")) {
                Gson gson = new Gson();
                // The nickname is parsed from the stored WeChat user JSON; if parsing yields null,
                // "%s" is replaced with an empty string.
                WxUserInfo wxUserInfo = gson.fromJson(BrowserSPUtil.getWxUserInfo(getApplicationContext()), WxUserInfo.class);
                String nickname = null != wxUserInfo ? wxUserInfo.getNickname() : "";
                mTvTitle.setText(mHongBao.getGroupName().replace("%s", nickname));
            } else if (mHongBao.getGroupName().contains("app_name")) {
                String appName = CommonUtils.getAppName(getApplicationContext(),getApplicationContext().getPackageName());
                mTvTitle.setText(mHongBao.getGroupName().replace("app_name", appName));
            } else {
                mTvTitle.setText(mHongBao.getGroupName());
            }

            mRecyclerView = findViewById(R.id.rv_message);

            mMessageAdapter = new MessageAdapter(getApplicationContext(), mHongBaoList);
            mMessageAdapter.setRecycleListener(onRecycleItemClickListener);
            mRecyclerView.setAdapter(mMessageAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            // With no initial delay and take(1), this emits once right away on the main thread,
            // after the adapter is set, scrolling to the last visible message.
            Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    mRecyclerView.scrollToPosition(mHongBaoList.size() - 1);
                }
            });

        }
    }

    private void updateData() {
        Intent intent = getIntent();
        int index = intent.getIntExtra(INDEX, 0);
        List<HongBao> hongBaoList = HongBaoManager.getInstance().getHongBaoDataList();
        // The size check guards against a null list and any index past the end.
        if (null != hongBaoList && hongBaoList.size() > index) {
            mHongBao = hongBaoList.get(index);
            mHongBaoList.clear();
            int currentIndex = mHongBao.getCurrentMessageIndex();
            List<HongBaoDetail> hongBaoDetailList = mHongBao.getHongBaoDetailList();
            // Copies the messages up to and including currentIndex; with currentIndex 2 and 5
            // details, it adds indices 0, 1 and 2.
            for(int i=0;i<hongBaoDetailList.size();i++){
                if(i>currentIndex){
                    break;
                }
                HongBaoDetail hongBaoDetail = hongBaoDetailList.get(i);
                mHongBaoList.add(hongBaoDetail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            // Sending back the original intent returns INDEX to the caller.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }

    private void openHongBao() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), OpenHongBaoActivity.class);
        startActivity(intent);

    }

    private MessageAdapter.OnRecycleItemClickListener onRecycleItemClickListener = new MessageAdapter.OnRecycleItemClickListener() {
        @Override
        public void onItemClick(int position, HongBaoDetail hongBaoDetail, boolean acceptingHongBao) {
            String content = hongBaoDetail.getContent();
            if (acceptingHongBao) {
                if (TextUtils.isEmpty(content)) {
                    openHongBao();
                    HongBaoManager.getInstance().jumpToNextHongBao(getApplicationContext(), mHongBao.getGroupId(),position);
                    // updateData runs after jumpToNextHongBao so that it re-reads the advanced
                    // current index and can reveal the next messages.
                    updateData();
                    mMessageAdapter.notifyDataSetChanged();
                }
            } else {
                if ("%s".equals(content)) {
                    openHongBao();
                    HongBaoManager.getInstance().jumpToNextHongBao(getApplicationContext(), mHongBao.getGroupId(),position);
                    updateData();
                    mMessageAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
