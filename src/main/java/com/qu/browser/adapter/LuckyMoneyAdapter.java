/*
 * Backs a list or grid with the Website entries it is given. Each row shows a drawable chosen by
 * CommonUtils.getDrawableId from the site's image string, next to the site's name. Rows are
 * recycled through a holder kept as the view's tag, so a layout is inflated only when no old row
 * is offered.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qu.browser.R;
import com.qu.browser.feature.home.data.Website;
import com.qu.browser.utils.CommonUtils;

import java.util.List;

/**
 * The lucky-money (红包) links: icon and name of each Website.
 */
public class LuckyMoneyAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Website> mWebsites;

    public LuckyMoneyAdapter(Context context, List<Website> websites) {
        mContext = context;
        // The list reference is kept as given, so later changes to it appear after the adapter is
        // notified.
        mWebsites = websites;
    }

    @Override
    public int getCount() {
        return mWebsites.size();
    }

    @Override
    public Website getItem(int position) {
        return mWebsites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. The holder's views are found once
        // and stored in the tag, so later calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_uc_website_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.ivHomeWebsiteItem);
            holder.textView = convertView.findViewById(R.id.tvHomeWebsiteItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Website website = getItem(position);
        // setImageResource takes a resource id, so the image string only selects a bundled
        // drawable and loads nothing from a URL.
        holder.imageView.setImageResource(CommonUtils.getDrawableId(website.getImageUrl()));
        holder.textView.setText(website.getName());
        return convertView;
    }
}
