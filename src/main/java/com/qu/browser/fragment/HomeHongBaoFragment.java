/*
 * Shows a vertical list of items from HongBaoManager, plus a banner that plays a reward video ad
 * through AdManager. Tapping a list item opens GroupMessageActivity with the item's position as
 * the "index" extra and waits for a result. When that activity returns RESULT_OK, the adapter
 * redraws. The ad is destroyed in onDestroy, when the fragment itself ends rather than when only
 * its view goes.
 */
package com.qu.browser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.manager.AdManager;
import com.qu.browser.R;
import com.qu.browser.activity.GroupMessageActivity;
import com.qu.browser.adapter.HongBaoAdapter;
import com.qu.browser.data.HongBao;
import com.qu.browser.manager.HongBaoManager;

import java.util.ArrayList;
import java.util.List;

public class HomeHongBaoFragment extends Fragment implements View.OnClickListener
{
    /**
     * Request code for GroupMessageActivity; onActivityResult refreshes the list only for this
     * code.
     */
    private static final int SHOW_MESSAGE = 1;
    private ImageView mIvBanner;
    private RecyclerView mRecyclerView;
    private List<HongBao> mHongBaoList = new ArrayList<>();
    private HongBaoAdapter mHongBaoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_home_hongbao, container, false);
        initData();
        initView(rootView);
        return rootView;
    }

    private void initData()
    {
        // The manager is initialised before its list is read, and initView hands that same list
        // object to the adapter.
        HongBaoManager.getInstance().init(getContext());
        mHongBaoList = HongBaoManager.getInstance().getHongBaoDataList();
    }

    private void initView(View rootView)
    {
        mIvBanner = rootView.findViewById(R.id.iv_banner);
        mIvBanner.setOnClickListener(this);

        mRecyclerView = rootView.findViewById(R.id.rv_hongbao);
        mHongBaoAdapter = new HongBaoAdapter(getContext(), mHongBaoList);
        mHongBaoAdapter.setRecycleListener(onRecycleItemClickListener);
        mRecyclerView.setAdapter(mHongBaoAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        AdManager.getInstance().destroyRewardVideo();
        super.onDestroy();
    }

    /**
     * Calls startActivityForResult on the fragment, so the result comes back to this fragment's
     * onActivityResult.
     */
    private void startGroupMessagePage(int index)
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GroupMessageActivity.class);
        intent.putExtra("index", index);
        startActivityForResult(intent, SHOW_MESSAGE);
    }

    private void openHongBao()
    {
        AdManager.getInstance().showRewardVideoAd(getActivity(), 0, 0, null);
    }

    private HongBaoAdapter.OnRecycleItemClickListener onRecycleItemClickListener = new HongBaoAdapter.OnRecycleItemClickListener() {
        @Override
        public void onItemClick(int position) {
            startGroupMessagePage(position);
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.iv_banner:
                openHongBao();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or failed return leaves the list as drawn. notifyDataSetChanged redraws from
        // the list the adapter already holds, without reading HongBaoManager again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SHOW_MESSAGE) {
                Log.e("xxxx", "HomeHongBaoFragment onActivityResult");
                mHongBaoAdapter.notifyDataSetChanged();
            }
        }
    }
}
