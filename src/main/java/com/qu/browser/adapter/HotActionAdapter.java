/*
 * Shows a list of HotAction entries as rows with an icon, name, description and button text, and
 * passes taps to an optional listener. Binding reads the entry at the bound position, and setData
 * replaces the list and redraws every row.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.data.HotAction;
import com.qu.browser.utils.CommonUtils;

import java.util.List;

public class HotActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared by reference with the caller; getItemCount reads its size, so it must not be null.
     */
    private List<HotAction> mHotActionList;
    private OnRecycleItemClickListener mListener;

    public HotActionAdapter(Context ctx, List<HotAction> hotActionList) {
        mContext = ctx;
        mHotActionList = hotActionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_hot_action_item,
                null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HotAction action = mHotActionList.get(position);

        // The icon field holds a drawable name, which CommonUtils.getDrawableId turns into a
        // resource id.
        viewHolder.ivIcon.setImageResource(CommonUtils.getDrawableId(action.getIcon()));
        viewHolder.tvName.setText(action.getName());
        viewHolder.tvDescription.setText(action.getDescription());
        viewHolder.tvBtnText.setText(action.getBtnText());

        // Reports the position captured at bind time; nothing happens while no listener is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHotActionList.size();
    }

    /**
     * Stores the new list reference as is and rebinds all rows through notifyDataSetChanged.
     */
    public void setData(List<HotAction> list) {
        mHotActionList = list;
        notifyDataSetChanged();
    }

    public void setRecycleListener(OnRecycleItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Holds the four row views found once in layout_hot_action_item, so binding does not search
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvDescription;
        TextView tvBtnText;

        public ViewHolder(View rootView) {
            super(rootView);
            ivIcon = rootView.findViewById(R.id.iv_icon);
            tvName = rootView.findViewById(R.id.tv_name);
            tvDescription = rootView.findViewById(R.id.tv_description);
            tvBtnText = rootView.findViewById(R.id.tv_btn_text);
        }
    }

    /**
     * Called with the adapter position of the tapped row.
     */
    public interface OnRecycleItemClickListener {
        void onItemClick(int position);
    }

}
