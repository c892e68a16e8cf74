/*
 * Single-image ad holder that reuses the base lookups unchanged.
 */
package com.ad.kuaishou.viewholder;

import android.view.View;

/*
 * 单图握持类
 *
 */
public class AdSingleImageViewHolder extends AdBaseViewHolder{

    public AdSingleImageViewHolder(View itemView) {
        super(itemView);
    }
}
