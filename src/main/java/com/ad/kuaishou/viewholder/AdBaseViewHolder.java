/*
 * Holds the common widgets of a native ad layout, looked up once by id from a content view so
 * subclasses and callers can bind ad data to the public fields.
 */
package com.ad.kuaishou.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.kuaishou.R;

public class AdBaseViewHolder{
    public ImageView mDislikeBtn;
    public ImageView mAdIcon;
    public TextView mAdName;
    public TextView mAdDesc;
    public TextView mAdConvertBtn;
    public TextView mAdSourceDesc;
    public ImageView mAdLogoIcon;
    public ViewGroup mAdContainer;

    /**
     * 构造方法，从内容视图中查找广告控件
     *
     * @param contentView
     */
    AdBaseViewHolder(View contentView) {
        // Each lookup yields null when the layout lacks that id, so a layout may leave widgets
        // out, but callers must then check the field.
        mAdIcon = contentView.findViewById(R.id.app_icon);
        mAdName = contentView.findViewById(R.id.app_title);
        mAdDesc = contentView.findViewById(R.id.app_desc);
        mAdConvertBtn = contentView.findViewById(R.id.app_download_btn);
        mDislikeBtn = contentView.findViewById(R.id.ad_dislike);
        mAdLogoIcon = contentView.findViewById(R.id.ksad_logo_icon);
        mAdSourceDesc = contentView.findViewById(R.id.ksad_logo_text);
        mAdContainer = contentView.findViewById(R.id.ad_container);
    }
}
