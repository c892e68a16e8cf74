/*
 * Holds the views of one feed row: a video thumbnail, a play overlay, a side icon column, a back
 * image and an ad card, each looked up once in the constructor. Unlike the sibling holders, its
 * fields have package-private access, so only classes in this package can read them.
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

/**
 * @描述: 赚钱ViewHolder
 */

public class MeiNvMoneyViewHolder extends RecyclerView.ViewHolder {

    ImageView img_thumb;
    FrameLayout videoLayout;
    ImageView img_play;
    RelativeLayout rootView;
    LinearLayout verticalIconLauout;
    CircleImageView img_head_icon;
    TextView tv_heart;
    TextView tv_msg;
    TextView tv_share;
    ImageView img_download;
    ImageView img_back;
    CardView ad_Layout;


    /**
     * Resolves a subset of the ids that MeiNvVideoViewHolder resolves, without the follow, action
     * and price views. A missing id leaves its field null.
     */
    public MeiNvMoneyViewHolder(View itemView) {
        super(itemView);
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
        img_back = itemView.findViewById(R.id.img_back);
        ad_Layout = itemView.findViewById(R.id.rl_ad_layout);

    }

}
