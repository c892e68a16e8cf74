/*
 * Turns each ComplexItemEntity into a marquee row. The library's MarqueeFactory calls
 * generateMarqueeItemView for each data item, and that method inflates the item layout and copies
 * both styled lines into its two text views.
 */
package com.qu.browser.view.moushifist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.qu.browser.R;

public class ComplexViewMF extends MarqueeFactory<LinearLayout, ComplexItemEntity> {
    private LayoutInflater inflater;

    public ComplexViewMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public LinearLayout generateMarqueeItemView(ComplexItemEntity data) {
        // Inflated without a parent, so each call yields a fresh, detached row that the marquee
        // attaches itself.
        LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.marqueeview_item, null);
        ((TextView) mView.findViewById(R.id.tv_sentance_1)).setText(data.getSentance1());
        ((TextView) mView.findViewById(R.id.tv_sentance_2)).setText(data.getSentance2());
        return mView;
    }


}
