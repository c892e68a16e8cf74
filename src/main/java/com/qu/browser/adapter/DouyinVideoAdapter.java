/*
 * Shows video cards in a RecyclerView. Each card is built by inflating a shared card frame and
 * then placing the video item layout inside it. Binding sets alternating side margins by position,
 * fills the title, and loads the cover image with Glide. Clicks report the bound position to the
 * listener given through setOnItemClickListener.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qu.browser.R;
import com.qu.browser.feature.video.data.DouyinVideo;

import java.util.ArrayList;

public class DouyinVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference, not copied, so the caller's later edits to this list show up here once
     * the adapter is notified.
     */
    private ArrayList<DouyinVideo> mDouyinVideoList;

    private OnItemClickListener listener;

    private static final int VIEW_TYPE_DOUYIN_VIDEO = 0;

    public DouyinVideoAdapter(ArrayList<DouyinVideo> mDouyinVideoList, Context context) {
        this.mDouyinVideoList = mDouyinVideoList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card frame is inflated without being attached, and the next line inflates the item
        // layout into it with attachToRoot true, so the frame's root must be a ViewGroup for that
        // cast to work.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_card, parent, false);
        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_douyin_video_item, (ViewGroup)itemView, true);
        return new DouyinVideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position at or past the list size binds nothing, so the holder keeps whatever it
        // showed before.
        if(position < mDouyinVideoList.size()) {
            DouyinVideo data = mDouyinVideoList.get(position);
            DouyinVideoViewHolder viewHolder = (DouyinVideoViewHolder)holder;

            // Fresh params on every bind replace the card's previous ones: full width, height
            // wrapping the content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Even positions get a left margin and odd positions a right margin, both with a
            // bottom margin. For example, position 0 gets (5, 0, 0, 10) and position 3 gets (0, 0,
            // 5, 10). The values are raw pixels because setMargins takes pixels.
            if(position%2 == 0) {
                params.setMargins(5, 0, 0, 10);
            } else {
                params.setMargins(0, 0, 5, 10);
            }
            viewHolder.itemView.setLayoutParams(params);

            bindNewsItem(viewHolder, data);

            // The click handler captures the position from this bind and reports that index to the
            // listener.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(position);
                }
            });
        }

    }

    /**
     * The title comes from getTitle, and the cover URL from getImage is loaded by Glide into the
     * photo view, which is filled in later.
     */
    private void bindNewsItem(DouyinVideoViewHolder holder, DouyinVideo data) {
        holder.title.setText(data.getTitle());
        Glide.with(mContext).load(data.getImage()).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        if(mDouyinVideoList == null) {
            return 0;
        }
        return mDouyinVideoList.size();
    }

    /**
     * Looks up the photo and title views once per holder so binding doesn't search the view tree
     * again.
     */
    private static class DouyinVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        TextView title;

        DouyinVideoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.ivDouyinVideoItemPhoto);
            title = itemView.findViewById(R.id.tvDouyinItemTitle);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
