/*
 * Holds the icon, title and subtitle views of one find-a-friend row, found once from the row view
 * so a RecyclerView adapter can bind them without searching again.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;

public class FindFriendMethodHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public TextView tvTitle;
    public TextView tvSubTitle;

    public FindFriendMethodHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_find_friend_icon);
        tvTitle = itemView.findViewById(R.id.tv_find_friend_title);
        tvSubTitle = itemView.findViewById(R.id.tv_find_friend_sub_title);
    }
}
