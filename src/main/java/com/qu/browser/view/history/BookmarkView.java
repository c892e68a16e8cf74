/*
 * Shows the saved bookmarks as a list and opens a clicked one in BrowserActivity. initView
 * inflates the layout, loads the bookmarks once from BrowserSPHelper into mBookmarks, and binds
 * BookmarkAdapter, which reads that same list for counts, items and rows. A click looks up the
 * bookmark by position in that list and starts the browser through the Activity passed to
 * setActivity, which must be called before any click.
 */
package com.qu.browser.view.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.model.bean.Bookmark;
import com.qu.browser.utils.BrowserSPHelper;

import java.util.ArrayList;

public class BookmarkView extends LinearLayout {

    private Activity mActivity;

    private ListView mListView;
    private ArrayList<Bookmark> mBookmarks;
    private BookmarkAdapter mBookmarkAdapter;
    /**
     * Icon backgrounds cycle through these six colors by row position.
     */
    private String[] ICON_COLORS = {"#4997F7", "#FFAF61", "#FF4A9D", "#20E82A", "#CD4AFF", "#FF6161"};
    public BookmarkView(Context context, AttributeSet attrs) {
        super(context,attrs);

        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bookmark,null);
        // With a null root the layout's own root size is dropped, so match-parent params are set
        // here.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        addView(view);

        mListView = findViewById(R.id.lv_bookmark);
        mBookmarks = BrowserSPHelper.getBookmarks(context);
        mBookmarkAdapter = new BookmarkAdapter();
        mListView.setAdapter(mBookmarkAdapter);
        mBookmarkAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(getContext(), BrowserActivity.class);
                // Position indexes mBookmarks directly, matching the order the adapter returns
                // items in, and the URL string becomes the Intent's data.
                Uri uri = Uri.parse(mBookmarks.get(position).getUrl());
                intent.setData(uri);
                // The activity is started from mActivity, not the view's context, and mActivity
                // stays null until setActivity runs.
                mActivity.startActivity(intent);
            }
        });
    }

    public void setActivity(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Holds the three row views on the row through setTag, so recycled rows skip findViewById.
     */
    class ViewHolder{

        TextView bookmarkIcon;
        TextView bookmarkName;
        TextView bookmarkUrl;
    }

    private class BookmarkAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mBookmarks.size();
        }

        @Override
        public Bookmark getItem(int position) {
            return mBookmarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            Bookmark bookmark = getItem(position);

            // A row is inflated only when the ListView offers none to reuse; otherwise its holder
            // is read back from the tag.
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bookmark_item,parent,false);
                holder = new ViewHolder();
                holder.bookmarkIcon = convertView.findViewById(R.id.b_bookmark_icon);
                holder.bookmarkName = convertView.findViewById(R.id.tv_bookmark_name);
                holder.bookmarkUrl = convertView.findViewById(R.id.tv_bookmark_url);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = bookmark.getName();
            // The icon shows the name's first character on a color chosen by position modulo 6, so
            // row 7 gets index 1, #FFAF61; null or empty names skip this.
            if (!TextUtils.isEmpty(name)){
                holder.bookmarkIcon.setText(name.substring(0,1));
                holder.bookmarkIcon.setBackgroundColor(Color.parseColor(ICON_COLORS[position%ICON_COLORS.length]));
            }

            holder.bookmarkName.setText(bookmark.getName());
            holder.bookmarkUrl.setText(bookmark.getUrl());

            return convertView;
        }
    }
}
