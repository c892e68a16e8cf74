/*
 * Shows a chat-style list of HongBaoDetail entries, with a left or right row chosen from each
 * entry's sender. Left rows show an icon and a sender name, and then exactly one of: text, a
 * remote image, or the ivHongBao image. Right rows show the user's avatar, taken from a WxUserInfo
 * parsed from preferences when the adapter is built, plus ivHongBao. Both row kinds report a tap
 * on ivHongBao through OnRecycleItemClickListener, but only while that entry's state is 0. setData
 * refills the list in place and refreshes the whole view.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.MessageLeftHolder;
import com.qu.browser.adapter.viewholder.MessageRightHolder;
import com.qu.browser.data.HongBaoDetail;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.browser.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int LEFT_ITEM = 1;
    private static final int RIGHT_ITEM = 2;

    private List<HongBaoDetail> mData = new ArrayList<>();
    private Context mContext;
    private WxUserInfo mWxUserInfo;
    private OnRecycleItemClickListener mListener;
    private int mCurrentIndex ;

    public MessageAdapter(Context context, List<HongBaoDetail> dataList){
        mContext = context;
        mData = dataList;

        // Parsed once here, so a later change to the stored user info is not seen until a new
        // adapter is created.
        mWxUserInfo = new Gson().fromJson(BrowserSPUtil.getWxUserInfo(mContext), WxUserInfo.class);
    }

    @Override
    public int getItemViewType(int position) {
        HongBaoDetail detail = mData.get(position);
        // An empty sender, or the literal "%s" placeholder, marks the user's own message, which
        // goes on the right. Any other sender goes on the left.
        if(TextUtils.isEmpty(detail.getSender()) || "%s".equals(detail.getSender())){
            return RIGHT_ITEM;
        }

        return LEFT_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == LEFT_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_left, parent,false);
            return new MessageLeftHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_right, parent,false);
            return new MessageRightHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MessageLeftHolder){
            HongBaoDetail hongBaoDetail = mData.get(position);
            Log.e("MessageAdapter", "onBindViewHolder hongBaoDetail=" + new Gson().toJson(hongBaoDetail));
            MessageLeftHolder viewHolder = (MessageLeftHolder) holder;
            // A non-empty icon other than "ic_launcher" is resolved as a drawable by name.
            // Otherwise the app's own icon is used, and if that comes back null the view keeps its
            // previous image.
            String icon = hongBaoDetail.getIcon().toLowerCase();
            if(!TextUtils.isEmpty(icon)  && !"ic_launcher".equals(icon)) {
                viewHolder.ivIcon.setImageResource(CommonUtils.getDrawableId(hongBaoDetail.getIcon().toLowerCase()));
            }else {
                Drawable drawable = CommonUtils.getAppIcon(mContext, mContext.getPackageName());
                if(drawable != null) {
                    viewHolder.ivIcon.setImageDrawable(drawable);
                }
            }
            viewHolder.tvSender.setText(getSenderName(hongBaoDetail.getSender()));

            String content = hongBaoDetail.getContent();
            // The content decides which single view is shown. Empty content shows ivHongBao,
            // "http" content loads as an image, and anything else is shown as text.
            if(TextUtils.isEmpty(content)){
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.ivHongBao.setVisibility(View.VISIBLE);

                // State 0 leaves ivHongBao unselected. Any other state selects it.
                if(hongBaoDetail.getState() == 0){
                    viewHolder.ivHongBao.setSelected(false);
                }else {
                    viewHolder.ivHongBao.setSelected(true);
                }
            }else {
                if(content.startsWith("http")){
                    viewHolder.tvContent.setVisibility(View.GONE);
                    viewHolder.ivContent.setVisibility(View.VISIBLE);
                    viewHolder.ivHongBao.setVisibility(View.GONE);

                    Glide.with(mContext)
                            .load(content)
                            .placeholder(R.drawable.unearned)
                            .into(viewHolder.ivContent);
                }else {
                    viewHolder.tvContent.setVisibility(View.VISIBLE);
                    viewHolder.ivContent.setVisibility(View.GONE);
                    viewHolder.ivHongBao.setVisibility(View.GONE);
                    viewHolder.tvContent.setText(content);
                    // Forces a remeasure, since a recycled row may have been sized for different
                    // text.
                    viewHolder.tvContent.requestLayout();
                }
            }

            // The position is captured at bind time, but the state is read from mData at click
            // time. A tap therefore does nothing once the entry's state is no longer 0, and isLeft
            // reports true.
            viewHolder.ivHongBao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mData.get(position).getState() == 0) {
                        mListener.onItemClick(position, mData.get(position), true);
                    }
                }
            });
        }else if(holder instanceof MessageRightHolder){
            HongBaoDetail hongBaoDetail = mData.get(position);
            Log.e("MessageAdapter", "onBindViewHolder hongBaoDetail=" + new Gson().toJson(hongBaoDetail));
            MessageRightHolder messageRightHolder = (MessageRightHolder) holder;

            // The avatar is circle-cropped, with the launcher drawable shown until it loads.
            Glide.with(mContext).load(mWxUserInfo.getHeadimgurl())
                    .placeholder(R.drawable.ic_tianxiu_launcher)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(messageRightHolder.ivIcon);

            if(hongBaoDetail.getState() == 0){
                messageRightHolder.ivHongBao.setSelected(false);
            }else {
                messageRightHolder.ivHongBao.setSelected(true);
            }

            messageRightHolder.ivHongBao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same state-0 rule as left rows, but reported with isLeft false.
                    if (mListener != null && mData.get(position).getState() == 0) {
                        mListener.onItemClick(position, mData.get(position), false);
                    }
                }
            });
        }
    }

    /**
     * Replaces the "app_name" token with the real app name. For example, "app_name team" becomes
     * "<app name> team". Other senders are returned unchanged.
     */
    private String getSenderName(String sender){
        if(sender.contains("app_name")){
            return sender.replace("app_name",CommonUtils.getAppName(mContext, mContext.getPackageName()));
        }

        return sender;
    }

    @Override
    public int getItemCount() {
        if(mData == null){
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Clears and refills the held list object, so the list passed to the constructor is changed as
     * well and must be mutable.
     */
    public void setData(List<HongBaoDetail> dataList){
        mData.clear();
        mData.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Callback for an unopened ivHongBao tap, with the entry and the side of the row.
     */
    public interface OnRecycleItemClickListener {
        void onItemClick(int position, HongBaoDetail data, boolean isLeft);
    }
    public void setRecycleListener(OnRecycleItemClickListener listener){
        mListener = listener;
    }
}
