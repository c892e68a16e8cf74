/*
 * Shows the videos stored by BrowserSPHelper as hearted in a three-column grid, reusing the video
 * history layout under its own title. onCreate builds the grid and an empty adapter once, and
 * onResume replaces the adapter's data with a fresh read from storage each time the screen comes
 * back. The grid is hidden while that list is empty. A tap sends only the list type and the tapped
 * index to VideoDetailActivity.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.adapter.VideoHotHeartAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.utils.BrowserSPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-column grid of the hearted videos, reloaded on every resume. A tap opens the detail pager
 * at that video.
 */
public class VideoHotHeartActivity extends BaseActivity implements VideoHotHeartAdapter.OnRecycleItemClickListener {

    private RecyclerView mRecyclerView;
    private VideoHotHeartAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_history);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.video_hot_heart);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mRecyclerView = findViewById(R.id.rv_history_List);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts empty because onResume, which always runs after onCreate, fills it.
        mAdapter = new VideoHotHeartAdapter(getApplicationContext(), new ArrayList<>());
        mAdapter.setRecycleListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so changes made to the stored list while another
        // screen was on top show up on return.
        List<VideoResource> videos = BrowserSPHelper.getVideoHotHeart(getApplicationContext());
        mAdapter.setData(videos);
        mRecyclerView.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(int position, VideoResource videoResource) {
        Intent intent = new Intent(this, VideoDetailActivity.class);
        // Only the type and the index go in the intent, not the video itself, so the index means
        // something only against the list that this type names.
        intent.putExtra(VideoDetailActivity.VIDEO_TYPE, VideoDetailActivity.VIDEO_TYPE_HOT_HEART);
        intent.putExtra(VideoDetailActivity.VIDEO_POSITION, position);
        startActivity(intent);
    }
}
