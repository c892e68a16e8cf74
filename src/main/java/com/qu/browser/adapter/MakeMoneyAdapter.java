/*
 * Shows MakeMoney entries as rows with a one-character icon, a title and a descending index label,
 * and records which row was last tapped. setIconStr must be called with a non-empty string before
 * any row binds, since binding divides by its length. A tap stores its position for
 * getSelectPosition and passes the position and item to the listener.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.data.MakeMoney;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, so setData clears and refills
     * the caller's own list.
     */
    private List<MakeMoney> mData = new ArrayList<>();
    private String mIconStr;
    /**
     * Position of the last tapped row; 0 until a row is tapped.
     */
    private int mSelectPosition;
    private OnRecycleItemClickListener mListener;

    public MakeMoneyAdapter(Context ctx, List<MakeMoney> data) {
        mContext = ctx;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_make_money_item,
                null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 final int position) {
        Log.e("xxxx", "MakeMoneyAdapter onBindViewHolder position:" + position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Cycles through the characters of mIconStr: with a three-character string, position 4
        // gives index 1 and shows the second character.
        int index = position % mIconStr.length();
        viewHolder.tvIcon.setText(mIconStr.substring(index, (index + 1)));
        viewHolder.tvTitle.setText(mData.get(position).getTitle());
        // The index counts down from 1000 plus the list size: with 5 items, position 0 shows 1005
        // and position 4 shows 1001.
        String indexStr = mContext.getResources().getString(R.string.make_money_index,
                1000 + mData.size() - position);
        viewHolder.tvIndex.setText(indexStr);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before the listener runs, so getSelectPosition already returns this row
                // inside the callback.
                mSelectPosition = position;
                if (mListener != null) {
                    mListener.onItemClick(position, mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mData == null ? 0 : mData.size());
    }

    public void setData(List<MakeMoney> data) {
        // Copies before clearing, so passing the adapter's own list does not empty it before it is
        // added back.
        List<MakeMoney> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    public void setIconStr(String iconStr) {
        mIconStr = iconStr;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setRecycleListener(OnRecycleItemClickListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvIcon;
        TextView tvTitle;
        TextView tvIndex;

        public ViewHolder(View rootView) {
            super(rootView);
            ivIcon = rootView.findViewById(R.id.iv_make_money);
            tvIcon = rootView.findViewById(R.id.tv_make_money_icon);
            tvTitle = rootView.findViewById(R.id.tv_make_money_title);
            tvIndex = rootView.findViewById(R.id.tv_make_money_index);
        }
    }

    public interface OnRecycleItemClickListener {
        void onItemClick(int position, MakeMoney data);
    }

}
