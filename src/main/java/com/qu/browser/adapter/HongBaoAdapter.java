/*
 * Shows a list of HongBao groups in a RecyclerView as chat-style rows: an icon, the group name,
 * the latest message text, a time and an unread badge. The constructor parses the stored
 * WxUserInfo JSON once. Binding uses that object for the avatar and for nickname substitution, and
 * builds each row's text through getGroupName, getMessageContent and getTimeStr. Row taps go to
 * the listener given to setRecycleListener, and setData swaps the list and redraws.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.data.HongBao;
import com.qu.browser.data.HongBaoDetail;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;

import java.util.List;

public class HongBaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HongBao> mHongBaoList;
    /**
     * Parsed only in the constructor, so later changes to the stored info are not seen by this
     * adapter.
     */
    private WxUserInfo mWxUserInfo;
    /**
     * Optional; while null, row taps do nothing.
     */
    private OnRecycleItemClickListener mListener;

    public HongBaoAdapter(Context ctx, List<HongBao> hongBaoList) {
        mContext = ctx;
        mHongBaoList = hongBaoList;
        String wxInfo = BrowserSPUtil.getWxUserInfo(ctx);
        mWxUserInfo = new Gson().fromJson(wxInfo, WxUserInfo.class);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_hongbao_group_item,
                null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HongBao hongBao = mHongBaoList.get(position);
        // icon
        if (!TextUtils.isEmpty(hongBao.getGroupIcon())) {
            if ("ic_launcher".equals(hongBao.getGroupIcon())) {
                // Falls back to the bundled launcher drawable when the app icon comes back null.
                Drawable icon = CommonUtils.getAppIcon(mContext, mContext.getPackageName());
                Log.e("xxxx", "HongBaoAdapter onBindViewHolder icon=" + icon);
                if (icon != null) {
                    viewHolder.ivGroupIcon.setImageDrawable(icon);
                } else {
                    viewHolder.ivGroupIcon.setImageResource(R.drawable.ic_tianxiu_launcher);
                }
            } else {
                int resId = CommonUtils.getDrawableId(hongBao.getGroupIcon());
                viewHolder.ivGroupIcon.setImageResource(resId);
            }
        } else {
            // Caches the avatar on disk, shows the launcher drawable until it loads, and crops it
            // to a circle.
            Glide.with(mContext)
                    .load(mWxUserInfo.getHeadimgurl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_tianxiu_launcher)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.ivGroupIcon);
        }

        String groupName = getGroupName(hongBao);
        viewHolder.tvGroupName.setText(groupName);
        viewHolder.tvMessageContent.setText(getMessageContent(hongBao));
        viewHolder.tvLastMessageTime.setText(getTimeStr(hongBao));
        // Only a positive count shows the badge; zero or less hides it with GONE so it takes no
        // space.
        if (hongBao.getUnReadMessageNumber() > 0) {
            viewHolder.tvUnreadMessageNumber.setText("" + hongBao.getUnReadMessageNumber());
            viewHolder.tvUnreadMessageNumber.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvUnreadMessageNumber.setVisibility(View.GONE);
        }

        // The listener gets the position captured when this row was bound, not one looked up at
        // click time.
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
        return mHongBaoList.size();
    }

    /**
     * Applies at most one substitution. A %s placeholder becomes the nickname, or an empty string
     * when no user info was parsed. Only when there is no %s is the text app_name replaced by this
     * app's label. For example, "Hi %s" with nickname Ann gives "Hi Ann", and a name holding both
     * keeps app_name as written.
     */
    private String getGroupName(HongBao hongBao) {
        String groupName = hongBao.getGroupName();
        if (groupName.contains("%s")) {
            groupName = groupName.replace("%s", null != mWxUserInfo ? mWxUserInfo.getNickname() : "");
        } else if (groupName.contains("app_name")) {
            groupName = groupName.replace("app_name",
                    CommonUtils.getAppName(mContext, mContext.getPackageName()));
        }
        return groupName;
    }

    /**
     * Returns an empty string when the detail list is null or the current index is past its end.
     * Otherwise a null content falls back to the sender, empty content becomes the app name, and
     * content that is exactly %s becomes the nickname. For example, index 3 in a three-item list
     * gives "".
     */
    private String getMessageContent(HongBao hongBao) {
        String content = "";
        int currentMessageIndex = hongBao.getCurrentMessageIndex();
        List<HongBaoDetail> detailList = hongBao.getHongBaoDetailList();
        if (detailList != null) {
            if (currentMessageIndex < detailList.size()) {
                content = detailList.get(currentMessageIndex).getContent();
                if (content == null) {
                    content = detailList.get(currentMessageIndex).getSender();
                } else {
                    if ("".equals(content)) {
                        content = CommonUtils.getAppName(mContext, mContext.getPackageName());
                    } else if ("%s".equals(content)) {
                        content = mWxUserInfo.getNickname();
                    } else {
                        content = detailList.get(currentMessageIndex).getContent();
                    }
                }
            }
        }
        return content;
    }

    /**
     * A negative time shows the group_message_time_soon string. Any other time is formatted by
     * CommonUtils.getDetailTime against the first-time value kept in BrowserSPUtil.
     */
    private String getTimeStr(HongBao hongBao) {
        long time = hongBao.getTime();
        if (time < 0) {
            return mContext.getResources().getString(R.string.group_message_time_soon);
        }
        return CommonUtils.getDetailTime(time, BrowserSPUtil.getFirstTime(mContext));
    }

    /**
     * Keeps the caller's list reference as is, then rebinds every row.
     */
    public void setData(List<HongBao> list) {
        mHongBaoList = list;
        notifyDataSetChanged();
    }

    public void setRecycleListener(OnRecycleItemClickListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGroupIcon;
        TextView tvGroupName;
        TextView tvMessageAt;
        TextView tvMessageContent;
        TextView tvMessageHongBao;
        TextView tvLastMessageTime;
        TextView tvUnreadMessageNumber;

        public ViewHolder(View rootView) {
            super(rootView);
            ivGroupIcon = rootView.findViewById(R.id.iv_group_icon);
            tvGroupName = rootView.findViewById(R.id.tv_group_name);
            tvMessageAt = rootView.findViewById(R.id.tv_message_at);
            tvMessageContent = rootView.findViewById(R.id.tv_message_content);
            tvMessageHongBao = rootView.findViewById(R.id.tv_message_hongbao);
            tvLastMessageTime = rootView.findViewById(R.id.tv_last_message_time);
            tvUnreadMessageNumber = rootView.findViewById(R.id.tv_unread_meesage_number);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnRecycleItemClickListener {
        void onItemClick(int position);
    }

}
