/*
 * Lists Moushi items in a vertical RecyclerView, reading the list as JSON from stored browser
 * preferences at construction. Scroll events share one field: onScrolled remembers the last
 * non-zero vertical delta. When a fling starts settling, a HomeActivity host hides or shows its
 * video play view based on that direction. Item clicks open the video detail screen with the
 * chapter id and log an analytics event, using the Activity passed to setActivity.
 */
package com.qu.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.R;
import com.qu.browser.activity.HomeActivity;
import com.qu.browser.activity.MoneyVideoDetailActivity;
import com.qu.browser.adapter.MoushiAdapter;
import com.qu.browser.data.Moushi;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.utils.BrowserSPUtil;
import com.umeng.UmengManager;

import java.util.List;

public class MoushiView extends LinearLayout implements MoushiAdapter.OnRecycleItemClickListener {

    private RecyclerView mRecyclerView;

    private MoushiAdapter mMoushiAdapter;

    private Activity mActivity;

    public MoushiView(Context context,  AttributeSet attrs) {
        super(context, attrs);

        initView (context);
        initTime ();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_moushi_view, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);

        mRecyclerView = findViewById(R.id.rv_moushi_List);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration (getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclelist_divider)); //param为android.graphics.drawable
        mRecyclerView.addItemDecoration(dividerItemDecoration);


        // The stored config is deserialized with a Gson TypeToken, since a plain List class would
        // lose the Moushi element type.
        String moushiString = BrowserSPUtil.getMoushiConfig(getContext());
        List<Moushi> moushiList = new Gson ().fromJson (moushiString, new TypeToken<List<Moushi>> () {}.getType());

        mMoushiAdapter = new MoushiAdapter(getContext(), moushiList);
        mRecyclerView.setAdapter(mMoushiAdapter);
        mMoushiAdapter.setRecycleListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reacts only when a fling begins settling and the host is a HomeActivity; drags
                // and idle states change nothing.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING && mActivity instanceof HomeActivity) {

                    // A positive last delta, such as dy = 12 while moving toward later items,
                    // hides the play view. A negative one, such as -8, shows it.
                    if (mDy > 0) {
                        ((HomeActivity)mActivity).hideVideoPlayView(true);
                    } else {
                        ((HomeActivity)mActivity).showVideoPlayView(true);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Zero deltas are skipped so that the last real direction survives until the fling
                // settles.
                if (dy != 0) {
                    mDy = dy;
                }
            }
        });
    }

    private void initTime () {
        BrowserManager.getInstance().requestCurrentTime();

    }

    /**
     * Last non-zero vertical scroll delta, written by onScrolled and read when scrolling settles.
     */
    private int mDy;

    /**
     * setActivity must have been called before a click, because mActivity is used to start the
     * detail screen.
     */
    @Override
    public void onItemClick(int position, Moushi moushi) {
        Intent intent = new Intent();
        intent.setClass (getContext(), MoneyVideoDetailActivity.class);
        intent.putExtra ("chapterId", moushi.getChapterId());
        mActivity.startActivity(intent);

        UmengManager.getInstance().onEvent ("home.moushi", null);
    }

    public void setActivity (Activity activity) {
        mActivity = activity;
    }




}
