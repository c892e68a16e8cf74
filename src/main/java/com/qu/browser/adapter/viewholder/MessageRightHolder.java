/*
 * Caches only the avatar and one extra image of a right-side message row. It reads the same two
 * ids as MessageLeftHolder but resolves no sender or content views.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;

public class MessageRightHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public ImageView ivHongBao;

    public MessageRightHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_message_icon);
        ivHongBao = itemView.findViewById(R.id.iv_message_hongbao);
    }
}
