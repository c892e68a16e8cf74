/*
 * Plain holder of three text view references, with no behaviour of its own.
 */
package com.qu.browser.adapter;

import android.widget.TextView;

class TixianViewHolder {
    TextView tvAmount;
    TextView tvAmountUnit;
    TextView tvLeftTimes;
}
