/*
 * Shows browsing history grouped into sections and opens a clicked entry in BrowserActivity.
 * initView loads the groups once from BrowserSPHelper, hands them to HistoryHeaderAdapter, and
 * keeps the list in mHistoriesData so click positions map back to entries. setActivity supplies
 * the Activity that starts the browser and must run before any item click.
 */
package com.qu.browser.view.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.adapter.HistoryHeaderAdapter;
import com.qu.browser.model.bean.HistoriesData;
import com.qu.browser.model.bean.History;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.widget.headerlistview.HeaderListView;

import java.util.ArrayList;

public class HistoryView extends LinearLayout {

    private HeaderListView mListView;
    private ArrayList<HistoriesData> mHistoriesData;
    private Activity mActivity;

    public HistoryView(Context context, AttributeSet attrs){
        super(context,attrs);

        initView(context);
    }

    private void initView(Context context){

        View view = LayoutInflater.from(context).inflate(R.layout.layout_history,null);
        // With a null root the layout's own root size is dropped, so match-parent params are set
        // here.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        addView(view);

        mListView = findViewById(R.id.hl_history_header);

        mHistoriesData = BrowserSPHelper.getHistories(context);
       HistoryHeaderAdapter historyHeaderAdapter = new HistoryHeaderAdapter(mHistoriesData);
        mListView.setAdapter(historyHeaderAdapter);

        mListView.setOnItemClickListener(new HeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {


                // The group index picks a HistoriesData, the child index picks an entry in its
                // history group, and that entry is cast to History to read its URL.
                String url = ((History) mHistoriesData.get(groupPosition).getHistoryGroup().get(childPosition)).getUrl();
                Intent intent = new Intent();
                intent.setClass(getContext(), BrowserActivity.class);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                mActivity.startActivity(intent);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int sectionPosition, long id) {

            }
        });
    }

    public void setActivity(Activity activity){
        this.mActivity = activity;
    }

}
