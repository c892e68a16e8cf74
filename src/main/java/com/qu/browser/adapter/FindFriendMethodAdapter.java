/*
 * Lists ways to find friends in a RecyclerView. Each row shows an icon, a title and a subtitle,
 * all taken from resource ids on the item. A click passes the position and item to the listener
 * set by setRecycleListener, and is ignored while none is set. setData refills the list in place
 * and refreshes every row.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.FindFriendMethodHolder;
import com.qu.browser.data.findfriend.FindFriendMethod;

import java.util.ArrayList;
import java.util.List;

public class FindFriendMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter works on
     * that list directly and setData clears and refills it.
     */
    private List<FindFriendMethod> mData = new ArrayList<>();

    private OnRecycleItemClickListener mListener;

    public FindFriendMethodAdapter(Context context, List<FindFriendMethod> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;
        // Inflated without a parent, so layout params from the row layout's root are not applied
        // against the RecyclerView.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_find_friend_method_item, null, false);
        RecyclerView.ViewHolder holder = new FindFriendMethodHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FindFriendMethodHolder newHolder = (FindFriendMethodHolder) holder;

        // The item supplies resource ids, so setImageResource and setText(int) look up the
        // drawable and strings from resources.
        newHolder.ivIcon.setImageResource(mData.get(position).getIconId());
        newHolder.tvTitle.setText(mData.get(position).getTextId());

        newHolder.tvSubTitle.setText(mData.get(position).getTextDecId());

        // The handler captures the position from this bind and reads the item at that index when
        // the row is clicked.
        newHolder.itemView.setOnClickListener(view -> {
            if(mListener != null) {
                mListener.onItemClick(position, mData.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        if(mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setData(List<FindFriendMethod> data) {
        // Copying first keeps the data when the caller passes the same list the adapter already
        // holds; otherwise clear would empty the source before addAll.
        List<FindFriendMethod> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    public void setRecycleListener(OnRecycleItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnRecycleItemClickListener {
        void onItemClick(int position, FindFriendMethod data);
    }

}
