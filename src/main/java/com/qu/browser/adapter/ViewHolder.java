/*
 * Plain holder of one text view and one image view reference.
 */
package com.qu.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView textView;
    ImageView imageView;
}
