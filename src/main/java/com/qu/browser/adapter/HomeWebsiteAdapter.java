/*
 * Shows website shortcuts in a RecyclerView. Each item's name is set as text. The icon is loaded
 * with Glide from a server path when the image field contains a slash; otherwise it is mapped to a
 * bundled drawable by name. A click hands the Website bound to that row to the listener given in
 * the constructor.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qu.browser.R;
import com.qu.browser.feature.home.data.Website;
import com.qu.browser.interfaces.OnWebsiteClickListener;
import com.qu.browser.utils.CommonUtils;

import java.util.List;

public class HomeWebsiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Held by reference from the constructor; the adapter reads from this list and never changes
     * it.
     */
    List<Website> mWebSitesData;
    OnWebsiteClickListener mListener;

    public HomeWebsiteAdapter(Context context, List<Website> webSitesData, OnWebsiteClickListener listener) {
        mContext = context;
        mWebSitesData = webSitesData;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and no parent, so the root's layout params are not
        // resolved against the RecyclerView.
        return new WebsiteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_uc_website_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WebsiteViewHolder viewHolder = (WebsiteViewHolder)holder;
        final Website data = mWebSitesData.get(position);
        viewHolder.websiteText.setText(data.getName());

        // Paths are loaded from the server, plain names map to bundled drawables
        if (data.getImageUrl().contains("/")) {
            // If building the Glide request throws, the row falls back to a bundled default icon.
            try {
                Glide.with(mContext).load("http://www.downloads.example/" + data.getImageUrl()).into(viewHolder.websiteImage);
            } catch (Exception e) {
                viewHolder.websiteImage.setImageResource(R.drawable.ic_baidu);
            }
        } else {
            // A plain name is turned into a drawable resource id by CommonUtils.getDrawableId.
            viewHolder.websiteImage.setImageResource(CommonUtils.getDrawableId(data.getImageUrl()));
        }

        // The handler captures the Website object from this bind, not the position, so it reports
        // the item the row was showing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onWebsiteIconClicked(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items rather than failing.
        if(mWebSitesData == null) {
            return 0;
        }
        return mWebSitesData.size();
    }

    /**
     * Looks up the icon and label views once per holder for reuse across binds.
     */
    private static class WebsiteViewHolder extends RecyclerView.ViewHolder {

        ImageView websiteImage;
        TextView websiteText;

        WebsiteViewHolder(View view) {
            super(view);
            websiteImage = view.findViewById(R.id.ivHomeWebsiteItem);
            websiteText = view.findViewById(R.id.tvHomeWebsiteItem);
        }
    }
}
