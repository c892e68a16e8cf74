/*
 * Caches the three row views that WalkAchieveAdapter.getView looks up once per inflated row.
 */
package com.qu.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WalkAchieveViewHolder {
    ImageView ivIcon;
    TextView tvName;
    TextView tvGetHongBao;
}
