/*
 * Holds the views of one ad row in a feed: a thumbnail with a play overlay and a video container,
 * a side column of a head icon and count labels, a download icon, and two ad containers. The
 * constructor resolves all thirteen views once, when the holder is created. The fields are public,
 * so binding code writes to them directly.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MeiNvAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Its name differs from ad_Layout below only by case. This one is a FrameLayout found by
     * R.id.ad_layout, while the other is a CardView found by R.id.rl_ad_layout.
     */
    public FrameLayout ad_layout;
    public RelativeLayout  parentLayout;
    public ImageView img_thumb;
    public FrameLayout videoLayout;
    public ImageView img_play;
    public RelativeLayout  rootView;
    public LinearLayout verticalIconLauout;
    public CircleImageView img_head_icon;
    public TextView tv_heart;
    public TextView tv_msg;
    public TextView tv_share;
    public ImageView img_download;
    public CardView ad_Layout;


    /**
     * Any id missing from the inflated layout leaves its field null. Callers must therefore pair
     * this holder with a layout that has every view they touch.
     */
    public MeiNvAdViewHolder(View itemView) {
        super(itemView);
        ad_layout = itemView.findViewById(R.id.ad_layout);
        parentLayout = itemView.findViewById(R.id.parent_layout);
        img_thumb = itemView.findViewById(R.id.img_thumb);
        videoLayout = itemView.findViewById(R.id.video_layout);
        img_play = itemView.findViewById(R.id.img_play);
        rootView = itemView.findViewById(R.id.root_view);
        verticalIconLauout = itemView.findViewById(R.id.vertical_icon);
        img_head_icon = itemView.findViewById(R.id.head_icon);
        tv_heart = itemView.findViewById(R.id.tv_heart);
        tv_msg = itemView.findViewById(R.id.tv_msg);
        tv_share = itemView.findViewById(R.id.tv_share);
        img_download = itemView.findViewById(R.id.iv_download);
        ad_Layout = itemView.findViewById(R.id.rl_ad_layout);



    }

}
