/*
 * Shows the video resource list in a two-column grid and routes taps on it. The constructor loads
 * the list from VideoResourceManager first, then inflates the layout and binds the adapter to that
 * list. A tap first checks for a stored phone number. Without one, it shows a toast and starts the
 * login screen for request code 3; with one, it opens the detail screen for the tapped position.
 * Both paths start activities through the Activity given by setActivity.
 */
package com.qu.browser.view.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.activity.LoginActivity;
import com.qu.browser.activity.VideoDetailActivity;
import com.qu.browser.adapter.VideoResourceAdapter;
import com.qu.browser.data.videoresource.VideoResource;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.VideoResourceManager;
import com.qu.browser.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ResourceCommandView extends LinearLayout
        implements VideoResourceAdapter.OnRecycleItemClickListener {

    private Activity mActivity;

    private List<VideoResource> mDataList;
    private VideoResourceAdapter mVideoResourceAdapter;

    private RecyclerView mRecyclerView;
    private ArrayList<View> mPageViews = new ArrayList<View>();

    public ResourceCommandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: initView hands mDataList to the adapter, so the list must already be
        // loaded.
        initData();
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View mainLayout = inflater.inflate(
                R.layout.layout_video_resource_view, null);
        mainLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mainLayout);
        mRecyclerView = findViewById(R.id.rv_video_resource_List);
        mVideoResourceAdapter = new VideoResourceAdapter(getContext(), mDataList);
        mRecyclerView.setAdapter(mVideoResourceAdapter);
        mVideoResourceAdapter.setRecycleListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(4, 3));
    }


    private void initData() {
        mDataList = VideoResourceManager.getInstance().getVideoResourceData(getContext());
    }

    @Override
    public void onItemClick(int positon, VideoResource data) {
        // A null or empty phone number counts as not logged in, since TextUtils.isEmpty covers
        // both.
        String phoneNumber = BrowserManager.getInstance().getUserPhoneNumber(getContext());
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getContext(), R.string.register_login_none, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginActivity.class);
            mActivity.startActivityForResult(intent, 3);
            return;
        }

        if (null != data) {
            Intent intent = new Intent();
            intent.setClass(getContext(), VideoDetailActivity.class);
            intent.putExtra("video_type", 3);
            // Only video type 3 and the grid position travel in the intent; the data object itself
            // is not passed.
            intent.putExtra("video_position", positon);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Must be called before any item tap, because both branches of onItemClick start activities
     * through this field.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
