/*
 * Lists the video history stored through BrowserSPHelper in a three-column grid backed by
 * VideoHotHeartAdapter and reloads it on every onResume, so the list is current whenever the
 * screen comes back into view. Tapping an entry opens VideoDetailActivity with the entry's
 * position and a type of 2, and the back icon finishes the screen. MainHandler has no message
 * cases, so anything sent to it is ignored.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.adapter.VideoHotHeartAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.utils.BrowserSPHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoHistoryActivity extends BaseActivity implements VideoHotHeartAdapter.OnRecycleItemClickListener
    , View.OnClickListener {

    private ImageView mImageViewBack;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by the list BrowserSPHelper returns in initView and again in initData, so the
     * initial empty list is only a placeholder.
     */
    private List<VideoResource> mMeinvVideoList = new ArrayList<>();
    private MainHandler mHandler = new MainHandler(this);
    private VideoHotHeartAdapter mVideoHistoryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup is swallowed, leaving the activity open with whatever views
        // were assigned before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video_history);
            initWindow();
            initView();
        } catch (Exception e) {

        }
    }

    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.themeWhite, null));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initView() {
        mImageViewBack = findViewById(R.id.iv_back);
        mImageViewBack.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_history_List);
        // Three columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(VideoHistoryActivity.this, 3));
        mMeinvVideoList = BrowserSPHelper.getVideoHistory(getApplicationContext());
        // The adapter starts with the list loaded here; initData passes a freshly loaded list
        // through setData on each resume.
        mVideoHistoryAdapter = new VideoHotHeartAdapter(getApplicationContext(), mMeinvVideoList);
        mRecyclerView.setAdapter(mVideoHistoryAdapter);
        mVideoHistoryAdapter.setRecycleListener(this);
    }

    /**
     * onResume runs after onCreate, so this also runs on first display; the grid is hidden when
     * the stored history is null or empty, and in that case the adapter keeps its previous data.
     */
    private void initData() {
        mMeinvVideoList = BrowserSPHelper.getVideoHistory(getApplicationContext());
        if (mMeinvVideoList != null && mMeinvVideoList.size() > 0) {
            mVideoHistoryAdapter.setData(mMeinvVideoList);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, VideoResource videoResource) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), VideoDetailActivity.class);
        intent.putExtra("video_type", 2);
        intent.putExtra("video_position", position);
        startActivity(intent);
    }

    /**
     * Static with a weak reference; its switch only has a default case, so every message is
     * dropped.
     */
    static class MainHandler extends Handler {

        WeakReference<VideoHistoryActivity> mActivityReference;

        MainHandler(VideoHistoryActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoHistoryActivity activity = mActivityReference.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
