/*
 * Lists browsing history, flattened from BrowserSPHelper's history groups into one Vector, with a
 * footer that resets the stored histories. initView builds the list and footer, then updateView
 * refills the Vector and either creates the adapter with its click listener or reuses it. A tapped
 * row opens its URL in BrowserActivity for request code 2, and rows with no URL ignore the tap.
 * Rows show a globe icon with the URL, or a search icon without one, and always hide the copy
 * icon.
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
import com.qu.browser.model.bean.HistoriesData;
import com.qu.browser.model.bean.History;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;

import java.util.Vector;

public class VisitHistoryView extends LinearLayout {

    private ListView mListView;
    private HistoryAdapter mHistoryAdapter;
    /**
     * One Vector instance for the view's whole life: fetchHistoriesData clears and refills it, so
     * the adapter and click listener that hold it see each reload.
     */
    Vector<History> mHistoryData = new Vector<History>();

    public VisitHistoryView(Context context, AttributeSet attrs) {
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

        View clearView = inflater.inflate(R.layout.layout_clear_item, null);
        TextView clearName = clearView.findViewById(R.id.tv_clear_name);
        // The shared footer layout gets a history-specific label here.
        clearName.setText(R.string.search_view_clear_history_records);
        mListView.addFooterView(clearView);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores an empty string for the histories, then reloads from BrowserSPHelper.
                BrowserSPUtil.setHistories(getContext(), "");
                updateView();
            }
        });
        updateView();
    }

    /**
     * Flattens the groups in the order getHistories returns them, which must be a non-null
     * collection for the loop. Example: groups of 3 and 2 entries give 5 rows, starting with the
     * first group.
     */
    private void fetchHistoriesData() {
        mHistoryData.clear();
        for (HistoriesData items : BrowserSPHelper.getHistories(getContext())) {
            mHistoryData.addAll(items.getHistoryGroup());
        }
    }

    public void updateView() {
        fetchHistoriesData();
        // An empty Vector hides the ListView, footer included.
        if (mHistoryData == null || mHistoryData.size() == 0) {
            mListView.setVisibility(GONE);
            return;
        }
        if (mHistoryAdapter == null) {
            mListView.setVisibility(VISIBLE);
            mHistoryAdapter = new HistoryAdapter(mHistoryData);
            mListView.setAdapter(mHistoryAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String url = mHistoryData.get(position).getUrl();
                    // Entries without a URL are shown with the search icon but do nothing on tap.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getContext(), BrowserActivity.class);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    ((Activity) getContext()).startActivityForResult(intent, 2);
                }
            });
        } else {
            mListView.setVisibility(VISIBLE);
            // Passes the same Vector back; notifyDataSetChanged makes the ListView redraw from its
            // refilled contents.
            mHistoryAdapter.updateData(mHistoryData);
            mHistoryAdapter.notifyDataSetChanged();
            mListView.postInvalidate();
        }
    }

    /**
     * Row child views cached in the row's tag for reuse by recycled rows.
     */
    class ViewHolder {
        ImageView icon;
        TextView url;
        TextView name;
        ImageView copyIcon;
    }

    public class HistoryAdapter extends BaseAdapter {

        Vector<History> mData;

        public HistoryAdapter(Vector<History> data) {
            mData = data;
        }

        public void updateData(Vector<History> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public History getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            History data = getItem(position);
            ViewHolder holder;
            // Inflate with the parent for layout params but unattached; otherwise reuse the holder
            // from the tag.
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
            // Both branches reset visibility, since a recycled row may carry another entry's
            // state.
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
            // History rows always hide the copy icon that the shared row layout contains.
            holder.copyIcon.setVisibility(GONE);
            return convertView;
        }
    }
}
