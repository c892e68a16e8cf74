/*
 * Lists WalkAchieve achievements with progress bars by comparing each requirement against walking
 * totals read once from StepData at construction: today's steps, a total distance, and the whole
 * days since StepData's initial time. getView uses the item's requirement type to pick the total
 * to compare, writes "current/requirement" with a unit string, sets the progress percentage and
 * selects the icon once the total exceeds the requirement. The click listener reads that selected
 * state to decide whether to react. Without StepData, fixed totals are used instead.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.data.StepData;
import com.qu.browser.data.WalkAchieve;
import com.qu.browser.interfaces.OnWalkAchieveItemListener;
import com.qu.browser.manager.Mp3Manager;
import com.qu.browser.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WalkAchieveFinalAdapter extends BaseAdapter {
    /**
     * Codes matched against WalkAchieve.getRequireType(); a row with any other type gets no
     * progress text or bar update in getView.
     */
    private static final int TYPE_STEP = 1;
    private static final int TYPE_DISTANCE = 2;
    private static final int TYPE_DAY = 3;

    Context mContext;
    private List<WalkAchieve> mTiXianList = new ArrayList<>();
    private OnWalkAchieveItemListener onWalkAchieveItemListener;
    /**
     * These totals are computed only in the constructor, so later step changes appear only in a
     * newly created adapter.
     */
    private int mTodayStep;
    private StepData mStepData;
    private int mAllDistance;
    private int mAllDays;

    public WalkAchieveFinalAdapter(Context context, List<WalkAchieve> list, StepData stepData) {
        mContext = context;
        mTiXianList = list;
        mStepData = stepData;
        if (mStepData != null) {
            mTodayStep = mStepData.getTodayStep();
            // Integer arithmetic runs left to right: 30000 past plus 6000 today gives 36000 * 2 =
            // 72000, / 3 = 24000, / 1000 = 24. The step sum times 2 overflows int above about 1.07
            // billion steps.
            mAllDistance = (mStepData.getPastStep() + mTodayStep) * 2 / 3 / 1000;
            // 86400000 ms is one day and the division truncates, so 36 hours elapsed counts as 1
            // day.
            mAllDays = (int) ((System.currentTimeMillis() - mStepData.getInitialTime()) / 86400000L);
        }else{
            // Fixed totals used when no StepData is given.
            mTodayStep = 7000;
            mAllDistance = 25;
            mAllDays = 90;
        }
    }

    /**
     * Replaces the list reference only; the step, distance and day totals stay as computed at
     * construction.
     */
    public void setData(List<WalkAchieve> data) {
        mTiXianList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTiXianList == null ? 0 : mTiXianList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTiXianList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the slot rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        WalkAchieveFinalViewHolder viewHolder;
        if (view == null) {
            // Inflating without a parent drops the root's XML layout params, so explicit
            // AbsListView params give full width and wrapped height.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_walk_achieve_final_item, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);

            viewHolder = new WalkAchieveFinalViewHolder();
            viewHolder.ivIcon = view.findViewById(R.id.iv_icon);
            viewHolder.tvName = view.findViewById(R.id.tv_name);
            viewHolder.pbFinal = view.findViewById(R.id.pb_bar_final);
            viewHolder.tvGetHongBao = view.findViewById(R.id.tv_get_hongbao);
            view.setTag(viewHolder);
        } else {
            viewHolder = (WalkAchieveFinalViewHolder) view.getTag();
        }

        WalkAchieve walkAchieve = mTiXianList.get(position);
        viewHolder.ivIcon.setImageResource(CommonUtils.getDrawableId(walkAchieve.getIcon()));
        viewHolder.tvName.setText(walkAchieve.getName());
        // Reset first because a recycled row may still be selected from the item it showed before;
        // only the completed branches below select it again.
        viewHolder.ivIcon.setSelected(false);

        // Integer.valueOf throws NumberFormatException when the requirement text is not a whole
        // number.
        int requirement = Integer.valueOf(walkAchieve.getRequirement());

        if (walkAchieve.getRequireType() == TYPE_STEP) {
            // Completion needs the total to be strictly greater than the requirement; a total
            // equal to it takes the else branch, showing for example 5000/5000 with a full bar but
            // an unselected icon.
            if (mTodayStep > requirement) {
                // Once the total exceeds the requirement, the text shows requirement/requirement
                // instead of the larger total.
                viewHolder.tvGetHongBao.setText(requirement + "/" +
                        requirement + mContext.getResources().getString(R.string.walk_achieve_unit_step));
                viewHolder.pbFinal.setProgress(100);
                viewHolder.ivIcon.setSelected(true);
            } else {
                viewHolder.tvGetHongBao.setText(mTodayStep + "/" +
                        requirement + mContext.getResources().getString(R.string.walk_achieve_unit_step));
                // The percentage is truncated by integer division: 3000 of 8000 gives 300000 /
                // 8000 = 37.
                viewHolder.pbFinal.setProgress(mTodayStep * 100 / requirement);
            }
        } else if (walkAchieve.getRequireType() == TYPE_DISTANCE) {
            if (mAllDistance > requirement) {
                viewHolder.tvGetHongBao.setText(requirement + "/" + requirement
                        + mContext.getResources().getString(R.string.walk_achieve_unit_distance));
                viewHolder.pbFinal.setProgress(100);
                viewHolder.ivIcon.setSelected(true);
            } else {
                viewHolder.tvGetHongBao.setText(mAllDistance + "/" + requirement
                        + mContext.getResources().getString(R.string.walk_achieve_unit_distance));
                // Same truncation for distance: 24 of 50 gives 2400 / 50 = 48.
                viewHolder.pbFinal.setProgress(mAllDistance * 100 / requirement);
            }
        } else if (walkAchieve.getRequireType() == TYPE_DAY) {
            if (mAllDays > requirement) {
                viewHolder.tvGetHongBao.setText(requirement + "/" +
                        requirement + mContext.getResources().getString(R.string.walk_achieve_unit_day));
                viewHolder.pbFinal.setProgress(100);
                viewHolder.ivIcon.setSelected(true);
            } else {
                viewHolder.tvGetHongBao.setText(mAllDays + "/" +
                        requirement + mContext.getResources().getString(R.string.walk_achieve_unit_day));
                // Same truncation for days: 36 of 90 gives 3600 / 90 = 40.
                viewHolder.pbFinal.setProgress(mAllDays * 100 / requirement);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only achievements that have been reached react to clicks
                if (v.findViewById(R.id.iv_icon).isSelected()) {
                    Mp3Manager.getInstance().playMp3(mContext, R.raw.click);
                    if (onWalkAchieveItemListener != null) {
                        // Passes the row position and the fixed value 25 to the listener.
                        onWalkAchieveItemListener.onClicked(position, 25);
                    }
                }

            }
        });

        return view;
    }

    public void setOnWalkAchieveItemListener(OnWalkAchieveItemListener listener) {
        onWalkAchieveItemListener = listener;
    }


}
