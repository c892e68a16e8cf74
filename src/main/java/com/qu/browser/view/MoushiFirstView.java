/*
 * Shows one featured Moushi item as a fixed-height card. The constructor inflates the layout and
 * caches its child views. updateView must then be called to fill them with the item's rounded
 * cover image and formatted duration. A click on the copy layout opens the browser screen for a
 * result.
 */
package com.qu.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gongwen.marqueen.MarqueeView;
import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.data.Moushi;
import com.qu.browser.utils.CommonUtils;

public class MoushiFirstView extends LinearLayout implements View.OnClickListener {

    private Moushi mMoushi;

    private ImageView mMoushiFirstIcon;

    private TextView mDurationTextView;

    private MarqueeView mMarqueeView;

    public MoushiFirstView(Context context,  AttributeSet attrs) {
        super(context, attrs);

        initView (context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_first_moushi, null);
        // Height is fixed at 300 dp converted to pixels for the screen density, while width fills
        // the parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px (context, 300.0F)));
        addView(view);

        mMoushiFirstIcon = findViewById(R.id.iv_moushi_first_icon);
        mDurationTextView = findViewById(R.id.tv_moushi_first_duration);
        mMarqueeView = findViewById(R.id.cmv_moushi_first_marqueeView);

    }

    /**
     * Keeps the item and loads its home source URL through Glide, showing a placeholder while
     * loading and rounding the corners by the 12 dp dimension.
     */
    public void updateView (Context context, Moushi moushi) {
        mMoushi = moushi;

        ((RequestBuilder) Glide.with(context).load(mMoushi.getHomeSourceUrl()).placeholder(R.drawable.edit_circle_bg))
            .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) context.getResources().getDimension (R.dimen.dimen_12dp)))).into(mMoushiFirstIcon);

        mDurationTextView.setText(CommonUtils.duration2String(mMoushi.getSourceDuration()));
    }


    @Override
    public void onClick(View v) {
        // Only the copy layout reacts. The context is cast to Activity, so this view must live
        // inside an Activity, and request code 2 marks the result.
        if (v.getId() == R.id.layout_copy) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BrowserActivity.class);
            ((Activity)getContext()).startActivityForResult(intent, 2);
        }
    }


}
