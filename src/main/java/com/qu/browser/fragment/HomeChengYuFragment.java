/*
 * Runs an idiom puzzle screen with a 4-column hanzi grid, a horizontal row of candidate hanzi and
 * a horizontal level strip; the current level index and remaining tries are read from
 * BrowserSPUtil and written back on every change. A correct pick, reported by the pick adapter's
 * listener, highlights the answer's row and column and 200 ms later either opens a red-packet
 * screen and advances, or opens a pause screen whose OK result advances. A wrong pick flashes the
 * answer cell and spends a try. Once tries fall below zero the puzzle is hidden until a rewarded
 * video adds a try back.
 */
package com.qu.browser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.qu.browser.R;
import com.qu.browser.activity.OpenHongBaoActivity;
import com.qu.browser.activity.PauseChengYuActivity;
import com.qu.browser.adapter.ChengYuLevelAdapter;
import com.qu.browser.adapter.ChengYuPickHanziAdapter;
import com.qu.browser.adapter.ChengYuPuzzleAdapter;
import com.qu.browser.data.ChengYuData;
import com.qu.browser.manager.ChengYuManager;
import com.qu.browser.manager.ToastManager;
import com.qu.browser.utils.BrowserSPUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeChengYuFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the pause screen, matched in onActivityResult to decide whether to advance.
     */
    public static final int PAUSE_PAGE = 1;

    private ImageView mIvGetHongBao;
    private TextView mTvNoTimes;
    private TextView mTvGetTimes;
    private TextView mTvLeftTimes;

    private GridView mGridView;
    private RecyclerView mSelectHanziRecyclerView;
    private RecyclerView mLevelRecyclerView;

    private ChengYuPickHanziAdapter mChengYuPickHanziAdapter;
    private ChengYuPuzzleAdapter mChengYuPuzzleAdapter;
    private ChengYuLevelAdapter mChengYuLevelAdapter;

    private List<ChengYuData> mChengYuDataList = new ArrayList<>();
    /**
     * First level shown in the level strip, always mLevel - 4 clamped at 0.
     */
    private int mStartLevel;
    /**
     * Zero-based index into mChengYuDataList, so the stored level must be a valid index when the
     * view is built.
     */
    private int mLevel;
    /**
     * Zero still allows play; the puzzle is hidden only at -1 or below.
     */
    private int mLeftTimes;//还剩多少次机会

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_chengyu, container, false);
        // Bound here and released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Must run before initView, which indexes the list with mLevel and shows mLeftTimes.
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        mLevel = BrowserSPUtil.getCyLevel(getContext());
        mChengYuDataList = ChengYuManager.getInstance().getChengYuDataList();
        mLeftTimes = BrowserSPUtil.getCyLeftTimes(getContext());
        initStartLevel();
    }

    private void initStartLevel() {
        // For example, mLevel 6 gives start 2, while mLevel 2 gives -2 and is clamped to 0.
        mStartLevel = mLevel - 4;
        if (mStartLevel < 0) {
            mStartLevel = 0;
        }
    }

    private void initView(View root) {
        mLevelRecyclerView = root.findViewById(R.id.rv_level);
        mChengYuLevelAdapter = new ChengYuLevelAdapter(getContext(), mStartLevel, mLevel);
        mLevelRecyclerView.setAdapter(mChengYuLevelAdapter);
        mLevelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mSelectHanziRecyclerView = root.findViewById(R.id.rv_select_hanzi);
        // The candidates and the selected position both come from the current level's data.
        mChengYuPickHanziAdapter = new ChengYuPickHanziAdapter(getContext(), mChengYuDataList.get(mLevel).getSelectPosition(), mChengYuDataList.get(mLevel).getSelectHanziArray());
        mSelectHanziRecyclerView.setAdapter(mChengYuPickHanziAdapter);
        mSelectHanziRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mChengYuPickHanziAdapter.setRecycleListener(onRecycleItemClickListener);

        mTvLeftTimes = root.findViewById(R.id.tv_left_times);
        mTvLeftTimes.setText(getResources().getString(R.string.chengyu_left_times, mLeftTimes));

        mGridView = root.findViewById(R.id.gv_chengyu);
        mChengYuPuzzleAdapter = new ChengYuPuzzleAdapter(getContext(), mChengYuDataList.get(mLevel));
        mGridView.setAdapter(mChengYuPuzzleAdapter);
        mIvGetHongBao = root.findViewById(R.id.iv_get_hongbao);
        mIvGetHongBao.setOnClickListener(this);
        mTvNoTimes = root.findViewById(R.id.tv_no_times);
        mTvGetTimes = root.findViewById(R.id.tv_get_times);
        mTvGetTimes.setOnClickListener(this);

        // Repeats the out-of-tries layout for a count already negative in storage, so reopening
        // the screen keeps the puzzle hidden.
        if (mLeftTimes < 0) {
            mGridView.setVisibility(View.INVISIBLE);
            mSelectHanziRecyclerView.setVisibility(View.INVISIBLE);
            mTvNoTimes.setVisibility(View.VISIBLE);
            mTvGetTimes.setVisibility(View.VISIBLE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            mSelectHanziRecyclerView.setVisibility(View.VISIBLE);
            mTvNoTimes.setVisibility(View.GONE);
            mTvGetTimes.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Releases the reward video held by AdManager when the fragment itself is destroyed, not
        // just its view.
        AdManager.getInstance().destroyRewardVideo();
        super.onDestroy();
    }

    /**
     * Decrements, persists, then reports whether the count is still zero or more: with 1 left a
     * miss gives 0 and true, and the next miss gives -1 and false.
     */
    private boolean reduceLevelTimes() {
        --mLeftTimes;
        BrowserSPUtil.setCyLeftTimes(getContext(), mLeftTimes);
        return mLeftTimes >= 0;
    }

    /**
     * One try per reward, persisted at once; the visible count is refreshed later in onClose.
     */
    private boolean addLevelTimes() {
        ++mLeftTimes;
        BrowserSPUtil.setCyLeftTimes(getContext(), mLeftTimes);
        return mLeftTimes >= 0;
    }

    private void pickWrong() {
        ChengYuData chengYuData = mChengYuDataList.get(mLevel);
        int selectIndex1 = chengYuData.getChengYuFirst().getHanziIndex();
        int selectIndex2 = chengYuData.getChengYuSecond().getHanziIndex();
        // The grid has four columns, so the second hanzi index picks the row and the first picks
        // the column: first 2 and second 1 give cell 1 * 4 + 2 = 6.
        int selectIndex = selectIndex2 * 4 + selectIndex1;
        View selectView = mGridView.getChildAt(selectIndex);
        TextView tvHanzi = selectView.findViewById(R.id.tv_puzzle_hanzi);
        tvHanzi.setBackgroundResource(R.drawable.hanzi_bg_wrong);
        Animation zoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        tvHanzi.startAnimation(zoomIn);

        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the default background only after the zoom ends, so the wrong colour
                // shows for the whole animation.
                tvHanzi.setBackgroundResource(R.drawable.hanzi_bg_default);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void pickCorrect() {
        // One Animation instance is started on every highlighted cell.
        ScaleAnimation zoomIn = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        ChengYuData chengYuData = mChengYuDataList.get(mLevel);
        int selectIndex1 = chengYuData.getChengYuFirst().getHanziIndex();
        int selectIndex2 = chengYuData.getChengYuSecond().getHanziIndex();
        for (int i = 0; i < 16; i++) {
            // Marks the whole row selectIndex2 and the whole column selectIndex1, seven cells of
            // the 16, sharing the cell where they cross.
            if (i / 4 == selectIndex2 || i % 4 == selectIndex1) {
                View selectView = mGridView.getChildAt(i);
                TextView tvHanzi = selectView.findViewById(R.id.tv_puzzle_hanzi);
                tvHanzi.setBackgroundResource(R.drawable.hanzi_bg_correct);
                tvHanzi.startAnimation(zoomIn);
            }
        }
    }

    private void updateNextLevel() {
        // An interval with take(1) fires once after 200 ms on the main thread, so this works as a
        // short delay before switching levels.
        Observable.interval(200, 200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // After the last level the puzzle starts again from the first.
                        mLevel = (mLevel + 1) % mChengYuDataList.size();
                        // Saved before the adapters are refreshed, so the new level survives even
                        // if the view is gone.
                        BrowserSPUtil.setCyLevel(getContext(), mLevel);
                        // The strip start must be recomputed from the new level before the
                        // adapters receive it.
                        initStartLevel();
                        mChengYuLevelAdapter.setData(mStartLevel, mLevel);
                        mChengYuPickHanziAdapter.setData(mChengYuDataList.get(mLevel).getSelectPosition(), mChengYuDataList.get(mLevel).getSelectHanziArray());
                        mChengYuPuzzleAdapter.setData(mChengYuDataList.get(mLevel));
                    }
                });
    }

    private void pickCorrectNextPage() {
        Observable.interval(200, 200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Tests mLevel + 2 against multiples of five: mLevel 3, 8, 13 open the red
                        // packet and advance at once, and every other level goes to the pause
                        // screen.
                        if ((mLevel + 1 + 1) % 5 == 0) {
                            openHongBao();
                            updateNextLevel();
                        } else {
                            showPausePage();
                        }
                    }
                });
    }

    private void openHongBao() {
        Intent intent = new Intent();
        intent.setClass(getContext(), OpenHongBaoActivity.class);
        startActivity(intent);
    }

    private void showPausePage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), PauseChengYuActivity.class);
        // Levels left before the next red packet, from 1 to 4 here: mLevel 0 gives 4 - 1 = 3, and
        // mLevel 4 gives 4 - 0 = 4.
        int levelToHongbao = 4 - (mLevel + 1) % 5;
        intent.putExtra("level_to_hongbao", levelToHongbao);
        startActivityForResult(intent, PAUSE_PAGE);
    }

    private void watchAdToGetTimes() {
        AdManager.getInstance().showRewardVideoAd(getActivity(), 0, 0, onAdListener);
    }

    /**
     * Hides, with GONE, the same row and column cells that pickCorrect highlights.
     */
    private void resetPuzzle() {
        ChengYuData chengYuData = mChengYuDataList.get(mLevel);
        int selectIndex1 = chengYuData.getChengYuFirst().getHanziIndex();
        int selectIndex2 = chengYuData.getChengYuSecond().getHanziIndex();
        for (int i = 0; i < 16; i++) {
            if (i / 4 == selectIndex2 || i % 4 == selectIndex1) {
                View selectView = mGridView.getChildAt(i);
                selectView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_get_hongbao:
                openHongBao();
                break;
            case R.id.tv_get_times:
                watchAdToGetTimes();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the pause screen advances; any other result leaves the current
        // level and its highlights in place.
        if (resultCode == Activity.RESULT_OK && requestCode == PAUSE_PAGE) {
            updateNextLevel();
        }
    }

    private ChengYuPickHanziAdapter.OnRecycleItemClickListener onRecycleItemClickListener = new ChengYuPickHanziAdapter.OnRecycleItemClickListener() {
        @Override
        public void onItemClick(int index, boolean isCorrect) {
            if (isCorrect) {
                pickCorrect();
                pickCorrectNextPage();
            } else {
                pickWrong();
                // When the count drops below zero, the puzzle and candidates become invisible and
                // the out-of-tries views appear.
                if (!reduceLevelTimes()) {
                    mGridView.setVisibility(View.INVISIBLE);
                    mSelectHanziRecyclerView.setVisibility(View.INVISIBLE);
                    mTvNoTimes.setVisibility(View.VISIBLE);
                    mTvGetTimes.setVisibility(View.VISIBLE);
                }
                // The count is redrawn after every miss, so it can read -1 while the puzzle is
                // hidden.
                mTvLeftTimes.setText(getResources().getString(R.string.chengyu_left_times, mLeftTimes));
            }
        }
    };

    private OnAdListener onAdListener = new OnAdListener() {
        @Override
        public void onLoad() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onRender(View adView) {

        }

        @Override
        public void onShow(int ecpm) {
            // Shows a repeating toast while the ad plays; it is stopped on click or close.
            ToastManager.getInstance().loopShow(getActivity().getApplicationContext(), R.string.chengyu_get_times_more, 0, 5000, 10);
        }

        @Override
        public void onClick() {
            ToastManager.getInstance().release();
        }

        @Override
        public void onClose() {
            ToastManager.getInstance().release();
            // Restores the puzzle only if onReward has already raised the count back to zero or
            // more, as in -1 becoming 0; without a reward the out-of-tries views stay.
            if (mLeftTimes >= 0) {
                mTvLeftTimes.setText(getResources().getString(R.string.chengyu_left_times, mLeftTimes));
                mGridView.setVisibility(View.VISIBLE);
                mSelectHanziRecyclerView.setVisibility(View.VISIBLE);
                mTvNoTimes.setVisibility(View.GONE);
                mTvGetTimes.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReward() {
            // The return value is ignored here; onClose decides what to show.
            addLevelTimes();
        }
    };
}
