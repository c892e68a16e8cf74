/*
 * Feeds a sectioned history list. Each HistoriesData entry is one section: its date becomes the
 * header text, and each History in its group becomes a row showing a name and a URL. Headers and
 * rows reuse convertView when given, otherwise they inflate their layouts. getItem returns null
 * and getItemId returns 0 for every row.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.model.bean.HistoriesData;
import com.qu.browser.model.bean.History;
import com.qu.browser.utils.CommonUtils;
import com.qu.browser.widget.headerlistview.HeaderBaseAdapter;

import java.util.ArrayList;

public class HistoryHeaderAdapter extends HeaderBaseAdapter {

    /**
     * Kept by reference, so the caller's changes to the sections show up on the next redraw.
     */
    ArrayList<HistoriesData> mHistoriesData;

    public HistoryHeaderAdapter(ArrayList<HistoriesData> historiesData) {
        mHistoriesData = historiesData;
    }

    @Override
    public int getSectionCount() {
        if (mHistoriesData == null) {
            return 0;
        }
        return mHistoriesData.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Runs only after getSectionCount has returned a non-zero value, so the list is non-null
        // and section is in range here.
        return mHistoriesData.get(section).getHistoryGroup().size();
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        RelativeLayout layout = null;
        // Inflates a row only when there is no view to recycle. Either way, the name and URL below
        // are set again for the current section and position, and group entries are cast to
        // History.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) inflator.inflate(R.layout.layout_history_item, null);
        } else {
            layout = (RelativeLayout) convertView;
        }

        ((TextView) layout.findViewById(R.id.tv_history_name)).setText(((History) mHistoriesData
                .get(section).getHistoryGroup().get(position)).getName());

        ((TextView) layout.findViewById(R.id.tv_history_url)).setText(((History) mHistoriesData
                .get(section).getHistoryGroup().get(position)).getUrl());

        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.layout_history_header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        // The date is an epoch time in milliseconds, since getHistoryDate subtracts it from
        // System.currentTimeMillis.
        long date = mHistoriesData.get(section).getDate();
        ((TextView) layout.findViewById(R.id.tv_history_header)).setText(getHistoryDate(date, parent));

        return layout;
    }

    /**
     * Adds a label based on elapsed time, not the calendar day. A gap under ONE_DAY gets the
     * "today" suffix, a gap under twice that gets "yesterday", and older entries show only the
     * formatted date. A future date gives a negative gap and so also gets "today".
     */
    private String getHistoryDate(long date, ViewGroup parent) {
        String str = CommonUtils.timeStampToDate(date);
        long timeGap = System.currentTimeMillis() - date;
        if (timeGap < CommonUtils.ONE_DAY) {
            str += parent.getContext().getString(R.string.history_parse_today);
        } else if (timeGap < CommonUtils.ONE_DAY * 2) {
            str += parent.getContext().getString(R.string.history_parse_yestoday);
        }
        return str;
    }
}
