/*
 * Supplies WalkAchieve rows to an AdapterView using the holder-in-tag pattern. getView inflates a
 * row only when no recycled view is given, caches its views in a WalkAchieveViewHolder stored as
 * the view's tag, and otherwise reuses that holder. Each row shows the item's icon, resolved
 * through CommonUtils.getDrawableId, and its name. Tapping a row plays a click sound, redraws the
 * list and reports the position to the OnWalkAchieveItemListener set through
 * setOnWalkAchieveItemListener.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.data.WalkAchieve;
import com.qu.browser.interfaces.OnWalkAchieveItemListener;
import com.qu.browser.manager.Mp3Manager;
import com.qu.browser.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WalkAchieveAdapter extends BaseAdapter {
    Context mContext;
    private List<WalkAchieve> mTiXianList = new ArrayList<>();
    private OnWalkAchieveItemListener onWalkAchieveItemListener;

    public WalkAchieveAdapter(Context context, List<WalkAchieve> list) {
        mContext = context;
        mTiXianList = list;
    }

    /**
     * Swaps in the given list reference instead of copying it, so later changes to that list show
     * on the next redraw.
     */
    public void setData(List<WalkAchieve> data) {
        mTiXianList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mTiXianList == null ? 0 : mTiXianList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTiXianList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the slot, not the item, when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        WalkAchieveViewHolder viewHolder;
        if (view == null) {
            // Inflating without a parent drops the root's XML layout params, so explicit
            // AbsListView params give the row full width and wrapped height.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_walk_achieve_item, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);

            viewHolder = new WalkAchieveViewHolder();
            viewHolder.ivIcon = view.findViewById(R.id.iv_icon);
            viewHolder.tvName = view.findViewById(R.id.tv_name);
            viewHolder.tvGetHongBao = view.findViewById(R.id.tv_get_hongbao);
            view.setTag(viewHolder);
        } else {
            // A recycled view carries the holder set as its tag when this method first inflated
            // it.
            viewHolder = (WalkAchieveViewHolder) view.getTag();
        }

        WalkAchieve walkAchieve = mTiXianList.get(position);
        viewHolder.ivIcon.setImageResource(CommonUtils.getDrawableId(walkAchieve.getIcon()));
        viewHolder.tvName.setText(walkAchieve.getName());

        // The listener is replaced on every getView so that the captured position matches the
        // row's current content.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mp3Manager.getInstance().playMp3(mContext, R.raw.click);
                notifyDataSetChanged();
                if (onWalkAchieveItemListener != null) {
                    // Passes the row position and the fixed value 25 to the listener.
                    onWalkAchieveItemListener.onClicked(position, 25);
                }
            }
        });

        return view;
    }

    public void setOnWalkAchieveItemListener(OnWalkAchieveItemListener listener) {
        onWalkAchieveItemListener = listener;
    }


}
