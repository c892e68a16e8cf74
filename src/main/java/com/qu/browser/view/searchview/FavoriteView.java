/*
 * Lists saved bookmarks read from BrowserSPHelper and opens a tapped one in BrowserActivity.
 * initView inflates the shared record layout and calls updateView, which callers may call again to
 * reload. The first non-empty load creates the adapter and click listener; later loads swap the
 * new list into that same adapter. A missing or empty list hides the ListView. Rows show a globe
 * icon and the URL when one exists, otherwise a search icon, and they always hide the copy icon.
 */
package com.qu.browser.view.searchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.model.bean.Bookmark;
import com.qu.browser.utils.BrowserSPHelper;

import java.util.ArrayList;

public class FavoriteView extends LinearLayout {

    private ListView mListView;
    private BoommarksAdapter mBoommarksAdapter;
    /**
     * Replaced on every updateView. The click listener reads this field, so it sees the same
     * latest list that the adapter holds.
     */
    ArrayList<Bookmark> mBookmarksData;

    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View mainLayout = inflater.inflate(
                R.layout.layout_input_record_view, null);
        mainLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mainLayout);
        mListView = findViewById(R.id.hl_input_records);
        updateView();
    }

    public void updateView() {
        mBookmarksData = BrowserSPHelper.getBookmarks(getContext());
        // On an empty list the adapter, if any, keeps its old list, but the hidden ListView shows
        // nothing.
        if (mBookmarksData == null || mBookmarksData.size() == 0) {
            mListView.setVisibility(GONE);
            return;
        }
        if (mBoommarksAdapter == null) {
            mListView.setVisibility(VISIBLE);
            mBoommarksAdapter = new BoommarksAdapter(mBookmarksData);
            mListView.setAdapter(mBoommarksAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String url = mBookmarksData.get(position).getUrl();
                    Intent intent = new Intent();
                    intent.setClass(getContext(), BrowserActivity.class);
                    // The URL becomes the intent's data, and the host receives the result under
                    // request code 2; the cast below holds only when the view's context is an
                    // Activity.
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    ((Activity) getContext()).startActivityForResult(intent, 2);
                }
            });
        } else {
            mListView.setVisibility(VISIBLE);
            mBoommarksAdapter.updateData(mBookmarksData);
            // updateData only swaps the reference, so notifyDataSetChanged is what makes the
            // ListView re-query counts and rows.
            mBoommarksAdapter.notifyDataSetChanged();
            mListView.postInvalidate();
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView icon;
        TextView url;
        TextView name;
        ImageView copyIcon;
    }

    public class BoommarksAdapter extends BaseAdapter {

        ArrayList<Bookmark> mData;

        public BoommarksAdapter(ArrayList<Bookmark> data) {
            mData = data;
        }

        public void updateData(ArrayList<Bookmark> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Bookmark getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses the position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Bookmark data = getItem(position);
            ViewHolder holder;
            // A null convertView means there is no recycled row. The code inflates one with the
            // parent for layout params but without attaching it, and stores a new holder;
            // otherwise it reuses the holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_inputrecord_item, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.lv_inputrecord_icon);
                holder.name = convertView.findViewById(R.id.tv_inputrecord_name);
                holder.url = convertView.findViewById(R.id.tv_inputrecord_url);
                holder.copyIcon = convertView.findViewById(R.id.lv_inputrecord_copy);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String url = data.getUrl();
            // Both branches set the icon and the URL visibility, since a recycled row may still
            // carry the other state.
            if (TextUtils.isEmpty(url)) {
                holder.icon.setImageResource(R.drawable.search_icon);
                holder.url.setVisibility(GONE);
            } else {
                holder.icon.setImageResource(R.drawable.internet_icon);
                holder.url.setVisibility(VISIBLE);
                holder.url.setText(url);
            }
            String nameStr = data.getName();
            holder.name.setText(nameStr);
            // Bookmark rows never show the copy icon, unlike the input-record rows that share this
            // item layout.
            holder.copyIcon.setVisibility(GONE);
            return convertView;
        }
    }
}
