/*
 * Caches the avatar, sender name, text body, image body and an extra image of one left-side chat
 * message row, each looked up once when the holder is made.
 */
package com.qu.browser.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;

public class MessageLeftHolder extends RecyclerView.ViewHolder {

    public ImageView ivIcon;
    public TextView tvSender;
    public TextView tvContent;
    public ImageView ivContent;
    public ImageView ivHongBao;

    /**
     * Both a text content view and an image content view are resolved, and binding code chooses
     * which to fill. A missing id leaves its field null.
     */
    public MessageLeftHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_message_icon);
        tvSender = itemView.findViewById(R.id.tv_sender);
        tvContent = itemView.findViewById(R.id.tv_message_content);
        ivContent = itemView.findViewById(R.id.iv_message_content);
        ivHongBao = itemView.findViewById(R.id.iv_message_hongbao);
    }
}
