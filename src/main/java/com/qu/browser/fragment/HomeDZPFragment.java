/*
 * Runs a daily-limited spin screen: a tap area starts a timed rotation, and when the rotation's
 * timer ends the fragment opens OpenHongBaoActivity and counts the spin in DzpManager. Four box
 * slots show open or closed from the same DzpData. Tapping a closed slot marks it open on screen
 * and through DzpManager, then opens the same activity. The mAnimRunning flag ties the two paths
 * together: while a spin is in progress, neither a new spin nor a box opening can start.
 * onCreateView finds the views, fills them from stored data, then starts the tap area's scale
 * animation.
 */
package com.qu.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qu.browser.R;
import com.qu.browser.activity.OpenHongBaoActivity;
import com.qu.browser.data.DzpData;
import com.qu.browser.manager.DzpManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HomeDZPFragment extends Fragment implements View.OnClickListener
{
    private ImageView mIvPointer;
    private ImageView mIvCircleLuck;
    private ImageView mIvCircleAnim;
    private LinearLayout mLlParent;
    private RelativeLayout mRlRandomLayout;
    private ImageView mIvBaoXiang1;
    private ImageView mIvBaoXiang2;
    private ImageView mIvBaoXiang3;
    private ImageView mIvBaoXiang4;
    private TextView mTvLuck1;
    private TextView mTvLuck2;
    private TextView mTvLuck3;
    private TextView mTvLuck4;
    /**
     * Holds the spin timer so a later spin or onDestroyView can dispose it; it stays null until
     * the first spin.
     */
    private Disposable mDisposable;
    /**
     * True from the start of a spin until its timer's last tick; startLuck and both openHongBao
     * methods return early while it is set.
     */
    private boolean mAnimRunning;
    private TextView mTvLuckLeftTimes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_home_dzp, container, false);
        initData();
        initView(rootView);
        // updateView uses the fields that initView sets, so it has to run second.
        updateView();
        // Starts the scale animation on the tap area; startLuck clears it when a spin begins.
        startAnim();
        return rootView;
    }

    private void initData()
    {
    }

    private void initView(View rootView)
    {
        mLlParent = rootView.findViewById(R.id.ll_parent);
        mIvPointer = rootView.findViewById(R.id.dzp_pointer);
        mIvCircleLuck = rootView.findViewById(R.id.dzp_circle_luck);
        mIvCircleAnim = rootView.findViewById(R.id.dzp_circle_anim);
        mRlRandomLayout = rootView.findViewById(R.id.rl_random_layout);
        mTvLuckLeftTimes = rootView.findViewById(R.id.tv_luck_left_times);
        mRlRandomLayout.setOnClickListener(this);

        mIvBaoXiang1 = rootView.findViewById(R.id.baoxiang_1);
        mIvBaoXiang2 = rootView.findViewById(R.id.baoxiang_2);
        mIvBaoXiang3 = rootView.findViewById(R.id.baoxiang_3);
        mIvBaoXiang4 = rootView.findViewById(R.id.baoxiang_4);

        mTvLuck1 = rootView.findViewById(R.id.tv_luck_1);
        mTvLuck2 = rootView.findViewById(R.id.tv_luck_2);
        mTvLuck3 = rootView.findViewById(R.id.tv_luck_3);
        mTvLuck4 = rootView.findViewById(R.id.tv_luck_4);

        mTvLuck1.setOnClickListener(this);
        mTvLuck2.setOnClickListener(this);
        mTvLuck3.setOnClickListener(this);
        mTvLuck4.setOnClickListener(this);
    }

    /**
     * Fills the remaining-spins label and all four box slots from one DzpData read. It runs only
     * when the view is created, so startLuck and openHongBao(int) update the views themselves
     * afterwards.
     */
    private void updateView()
    {
        DzpData dzpData = DzpManager.getInstance().getDzpData(getContext());
        // The daily limit of five matches the check in startLuck: with getTodayTimes() at 2 the
        // label shows 3, and at 5 it shows 0.
        mTvLuckLeftTimes.setText(getResources().getString(R.string.dzp_luck_left_times,
                5 - dzpData.getTodayTimes()));

        // Each slot picks either the open image with the taken text or the closed image with the
        // get text, from its own flag; the four blocks differ only in which slot they touch.
        if (dzpData.isOpen1()) {
            mIvBaoXiang1.setImageResource(R.drawable.baoxiang_open);
            mTvLuck1.setText(R.string.dzp_luck_getted);
        } else {
            mIvBaoXiang1.setImageResource(R.drawable.baoxiang_close);
            mTvLuck1.setText(R.string.dzp_luck_get);
        }

        if (dzpData.isOpen2()) {
            mIvBaoXiang2.setImageResource(R.drawable.baoxiang_open);
            mTvLuck2.setText(R.string.dzp_luck_getted);
        } else {
            mIvBaoXiang2.setImageResource(R.drawable.baoxiang_close);
            mTvLuck2.setText(R.string.dzp_luck_get);
        }

        if (dzpData.isOpen3()) {
            mIvBaoXiang3.setImageResource(R.drawable.baoxiang_open);
            mTvLuck3.setText(R.string.dzp_luck_getted);
        } else {
            mIvBaoXiang3.setImageResource(R.drawable.baoxiang_close);
            mTvLuck3.setText(R.string.dzp_luck_get);
        }

        if (dzpData.isOpen4()) {
            mIvBaoXiang4.setImageResource(R.drawable.baoxiang_open);
            mTvLuck4.setText(R.string.dzp_luck_getted);
        } else {
            mIvBaoXiang4.setImageResource(R.drawable.baoxiang_close);
            mTvLuck4.setText(R.string.dzp_luck_get);
        }
    }

    /**
     * Restarts the tap area's scale animation every 2000 ms, the first time at once, for at most
     * 10000 ticks. Ticks move to the main thread because startAnim touches a view.
     */
    private void repeatAnim()
    {
        Observable.interval(0, 2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(10000)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        startAnim();
                        Log.e("xxxx", "repeatAnim accept");
                    }
                });
    }

    private void startAnim()
    {
        Animation scaleRepeatAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_repeat);
        mRlRandomLayout.startAnimation(scaleRepeatAnim);
    }

    /**
     * Starts one spin only when none is running and fewer than five have been counted today. The
     * count is raised only when the timer below reaches its last tick.
     */
    private void startLuck()
    {
        if (mAnimRunning)
            return;

        DzpData dzpData = DzpManager.getInstance().getDzpData(getContext());
        if (dzpData.getTodayTimes() >= 5)
            return;

        // Set before any animation starts, so a second tap during the spin returns at the first
        // check.
        mAnimRunning = true;

        // Stops the tap area's scale animation for the length of the spin.
        mRlRandomLayout.clearAnimation();

        //点击的动画
        Animation scaleOneAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_one_time);
        mIvPointer.startAnimation(scaleOneAnim);

        // fillAfter keeps the circle image at the rotation's end position instead of snapping
        // back.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);

        Animation rotateDzpAnim1;
        rotateDzpAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim_dzp_1);

        RotateAnimation rotateDzpAnim2 = new RotateAnimation(3000, 3120, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDzpAnim2.setStartOffset(3000);
        rotateDzpAnim2.setDuration(2000);
        rotateDzpAnim2.setRepeatCount(0);
        rotateDzpAnim2.setFillAfter(true);
        rotateDzpAnim2.setInterpolator(new AccelerateDecelerateInterpolator());

        animationSet.addAnimation(rotateDzpAnim1);
        mIvCircleLuck.startAnimation(animationSet);

        Animation alphaAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim);
        mIvCircleAnim.startAnimation(alphaAnim);
        mIvCircleAnim.setVisibility(View.VISIBLE);

        // Keeps only one spin timer referenced, so onDestroyView disposes the current one.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }

        // Three ticks on the main thread, at 0, 2500 and 5000 ms. Tick 0 hides the circle overlay,
        // tick 1 does nothing, and tick 2 ends the spin.
        mDisposable = Observable.interval(0, 2500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(3)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong == 0) {
                            mIvCircleAnim.setVisibility(View.GONE);
                        } else if (aLong == 2) {
                            // The flag must be cleared before openHongBao() runs, because that
                            // method returns without opening the page while the flag is set.
                            mAnimRunning = false;
                            openHongBao();
                            // The count is raised and then read back, so the label shows the
                            // stored value. With 4 before the spin it becomes 5 and the label
                            // shows 0, after which startLuck refuses further spins.
                            DzpManager.getInstance().addTodayTimes(getContext());
                            DzpData dzpData = DzpManager.getInstance().getDzpData(getContext());
                            mTvLuckLeftTimes.setText(getResources().getString(R.string.dzp_luck_left_times,
                                    5 - dzpData.getTodayTimes()));
                        }
                    }
                });
    }

    /**
     * Opens OpenHongBaoActivity after a spin; only the spin timer calls it, right after clearing
     * mAnimRunning.
     */
    private void openHongBao()
    {
        if (mAnimRunning)
            return;
        Intent intent = new Intent();
        intent.setClass(getContext(), OpenHongBaoActivity.class);
        startActivity(intent);
    }

    /**
     * Opens box slot index (1 to 4 from onClick) once. If the slot's stored flag is already set it
     * returns without starting the page; otherwise it updates the slot, stores the flag and starts
     * OpenHongBaoActivity. An index outside 1 to 4 matches no block and goes straight to starting
     * the page.
     */
    private void openHongBao(int index)
    {
        if (mAnimRunning)
            return;

        if (index == 1) {
            DzpData dzpData = DzpManager.getInstance().getDzpData(getContext());
            if (dzpData.isOpen1())
                return;
            // The slot is updated on screen here because updateView runs only when the view is
            // created.
            mIvBaoXiang1.setImageResource(R.drawable.baoxiang_open);
            mTvLuck1.setText(R.string.dzp_luck_getted);

            DzpManager.getInstance().setOpen1(getContext(), true);
        }

        if (index == 2) {
            DzpData dzpData = DzpManager.getInstance().getDzpData(getContext());
            if (dzpData.isOpen2())
                return;
            mIvBaoXiang2.setImageResource(R.drawable.baoxiang_open);
            mTvLuck2.setText(R.string.dzp_luck_getted);

            DzpManager.getInstance().setOpen2(getContext(), true);
        }

        if (index == 3) {
            DzpData dzpData = DzpManager.getInstance().getDzpData(getContext());
            if (dzpData.isOpen3())
                return;
            mIvBaoXiang3.setImageResource(R.drawable.baoxiang_open);
            mTvLuck3.setText(R.string.dzp_luck_getted);

            DzpManager.getInstance().setOpen3(getContext(), true);
        }

        if (index == 4) {
            DzpData dzpData = DzpManager.getInstance().getDzpData(getContext());
            if (dzpData.isOpen4())
                return;
            mIvBaoXiang4.setImageResource(R.drawable.baoxiang_open);
            mTvLuck4.setText(R.string.dzp_luck_getted);

            DzpManager.getInstance().setOpen4(getContext(), true);
        }

        Intent intent = new Intent();
        intent.setClass(getContext(), OpenHongBaoActivity.class);
        startActivity(intent);
    }

    /**
     * Disposing here stops a spin timer that is still running from touching views or starting a
     * page after the view is gone. A spin cut off this way is not counted, and the rebuilt view
     * can spin again.
     */
    @Override
    public void onDestroyView()
    {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        mAnimRunning = false;
        super.onDestroyView();
    }

    @Override
    public void onClick(View view)
    {
        // The tap area starts a spin, and each of the four text views opens its own slot by
        // number.
        switch (view.getId()) {
            case R.id.rl_random_layout:
                startLuck();
                break;

            case R.id.tv_luck_1:
                openHongBao(1);
                break;

            case R.id.tv_luck_2:
                openHongBao(2);
                break;

            case R.id.tv_luck_3:
                openHongBao(3);
                break;

            case R.id.tv_luck_4:
                openHongBao(4);
                break;
        }
    }
}
