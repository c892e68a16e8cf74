/*
 * Holds the character TextView cached in a grid cell's tag.
 */
package com.qu.browser.adapter;

import android.widget.TextView;

class ChengYuViewHolder {
    TextView tvHanzi;
}
