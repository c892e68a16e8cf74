/*
 * Caches the views of one full video feed row: a thumbnail and play overlay over a video
 * container, and a side column with head icon, follow button, counters and download. It also holds
 * a back button, an action bar with a price, and an ad card. The constructor looks each view up
 * once, so later binding and click handling use fields instead of searching the tree.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.altador.hotheart.HeartRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeiNvVideoViewHolder extends RecyclerView.ViewHolder {

    public HeartRelativeLayout heartRelativeLayout;
    public ImageView img_thumb;
    public FrameLayout videoLayout;
    public ImageView img_play;
    public RelativeLayout  rootView;
    public LinearLayout verticalIconLauout;
    public ImageView iv_follow;
    public CircleImageView img_head_icon;
    public TextView tv_heart;
    public TextView tv_msg;
    public TextView tv_share;
    public ImageView img_download;
    public ImageView img_back;
    public RelativeLayout layout_action;
    public TextView tv_action;
    public TextView tv_price;
    public CardView ad_Layout;

    public MeiNvVideoViewHolder(View itemView) {
        super(itemView);
        // Found by the same R.id.root_view as rootView, so both fields name one view, typed here
        // as HeartRelativeLayout. If that view in the layout is not of this class, the cast from
        // the generic findViewById throws ClassCastException while the holder is built.
        heartRelativeLayout = itemView.findViewById(R.id.root_view);
        img_thumb = itemView.findViewById(R.id.img_thumb);
        videoLayout = itemView.findViewById(R.id.video_layout);
        img_play = itemView.findViewById(R.id.img_play);
        rootView = itemView.findViewById(R.id.root_view);
        verticalIconLauout = itemView.findViewById(R.id.vertical_icon);
        iv_follow = itemView.findViewById(R.id.iv_follow);
        img_head_icon = itemView.findViewById(R.id.head_icon);
        tv_heart = itemView.findViewById(R.id.tv_heart);
        tv_msg = itemView.findViewById(R.id.tv_msg);
        tv_share = itemView.findViewById(R.id.tv_share);
        img_download = itemView.findViewById(R.id.iv_download);
        img_back = itemView.findViewById(R.id.img_back);
        layout_action =  itemView.findViewById(R.id.layout_action);
        tv_action = itemView.findViewById(R.id.tv_action);
        tv_price = itemView.findViewById(R.id.tv_price);
        ad_Layout = itemView.findViewById(R.id.rl_ad_layout);

    }

}
