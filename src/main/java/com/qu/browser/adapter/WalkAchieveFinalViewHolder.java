/*
 * Caches the four row views that WalkAchieveFinalAdapter.getView looks up once and keeps in the
 * row tag.
 */
package com.qu.browser.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class WalkAchieveFinalViewHolder {
    ImageView ivIcon;
    TextView tvName;
    ProgressBar pbFinal;
    TextView tvGetHongBao;
}
