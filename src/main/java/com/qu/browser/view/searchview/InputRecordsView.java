/*
 * Shows a search suggestion panel: a clipboard URL shortcut on top, then the stored input records,
 * with a footer that resets them. updateView rereads both the clipboard and the records each time
 * it is called. It shows the shortcut only when the clipboard text is a URL and hides the list
 * when no records exist. Tapping the shortcut or a record opens BrowserActivity for request code
 * 2, and a record without a URL becomes a keyword search. The copy icon on each row writes the
 * record's URL, or else its name, into the EditText given by setEditText, which must be set before
 * that icon is tapped.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.Constant;
import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.model.bean.InputRecordsData;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.utils.BrowserSPUtil;

import java.util.ArrayList;

public class InputRecordsView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout mCopyLayout;
    private TextView mCopyTextView;
    private ListView mListView;
    private EditText mSearchEdit;
    private InputRecordsAdapter mInputRecordsAdapter;
    /**
     * Clipboard text from the last updateView; the shortcut click opens this value, not a fresh
     * clipboard read.
     */
    private String mCopyStr;

    ArrayList<InputRecordsData> mInputRecordsData;

    public InputRecordsView(Context context, AttributeSet attrs) {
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
        mCopyLayout = findViewById(R.id.layout_copy);
        mCopyTextView = findViewById(R.id.tv_copy_name);
        mListView = findViewById(R.id.hl_input_records);

        View clearView = inflater.inflate(R.layout.layout_clear_item, null);
        // Added here, before updateView sets the adapter; the ListView shows the footer after the
        // record rows.
        mListView.addFooterView(clearView);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores an empty string for the records, then reloads so the view reflects
                // whatever BrowserSPHelper now returns.
                BrowserSPUtil.setInputRecords(getContext(), "");
                updateView();
            }
        });
        updateView();
    }

    public void updateView() {
        mCopyStr = CommonUtils.getClipboardContent(getContext());
        // Both checks must pass; otherwise the shortcut is hidden, so text from an earlier call
        // does not stay visible.
        if (!TextUtils.isEmpty(mCopyStr) && CommonUtils.isUrl(mCopyStr)) {
            mCopyLayout.setVisibility(VISIBLE);
            mCopyTextView.setText(mCopyStr);
            // The listener is this view itself; onClick matches on the layout's id.
            mCopyLayout.setOnClickListener(this);
        } else {
            mCopyLayout.setVisibility(GONE);
        }
        mInputRecordsData = BrowserSPHelper.getInputRecords(getContext());
        // Returns early: the hidden ListView takes the clear footer with it, and any existing
        // adapter keeps its previous list.
        if (mInputRecordsData == null || mInputRecordsData.size() == 0) {
            mListView.setVisibility(GONE);
            return;
        }
        if (mInputRecordsAdapter == null) {
            mListView.setVisibility(VISIBLE);
            mInputRecordsAdapter = new InputRecordsAdapter(mInputRecordsData);
            mListView.setAdapter(mInputRecordsAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name = mInputRecordsData.get(position).getName();
                    String url = mInputRecordsData.get(position).getUrl();

                    // Example: a record named "cats" with no URL opens the URL_SEARCH_KEYWORD
                    // prefix followed by "cats", while a record with a URL opens that URL as is.
                    Uri uri = TextUtils.isEmpty(url) ?
                            Uri.parse(Constant.URL_SEARCH_KEYWORD + name) : Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), BrowserActivity.class);
                    intent.setData(uri);
                    ((Activity) getContext()).startActivityForResult(intent, 2);
                }
            });
        } else {
            mListView.setVisibility(VISIBLE);
            mInputRecordsAdapter.updateData(mInputRecordsData);
            mInputRecordsAdapter.notifyDataSetChanged();
            mListView.postInvalidate();
        }
    }

    public void setEditText(EditText editText) {
        mSearchEdit = editText;
    }

    @Override
    public void onClick(View v) {
        // Only the clipboard shortcut is routed here, and its URI comes from the mCopyStr saved by
        // updateView.
        if (v.getId() == R.id.layout_copy) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BrowserActivity.class);
            Uri uri = Uri.parse(mCopyStr);
            intent.setData(uri);
            ((Activity) getContext()).startActivityForResult(intent, 2);
        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView icon;
        TextView url;
        TextView name;
        ImageView copyIcon;
    }

    public class InputRecordsAdapter extends BaseAdapter {

        ArrayList<InputRecordsData> mData;

        public InputRecordsAdapter(ArrayList<InputRecordsData> data) {
            mData = data;
        }

        public void updateData(ArrayList<InputRecordsData> data) {
            // Swaps the list reference only; the caller must call notifyDataSetChanged afterwards.
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public InputRecordsData getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            InputRecordsData data = getItem(position);
            ViewHolder holder;
            // No recycled row: inflate against the parent without attaching, and keep the lookups
            // in a new holder set as the tag.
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
            // Both branches reset the icon and the URL visibility, since a recycled row may carry
            // another record's state.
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
            // A new listener is set on each bind so it captures the current position, and getItem
            // at tap time reads the adapter's current list.
            holder.copyIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = getItem(position).getName();
                    String url = getItem(position).getUrl();
                    // The URL wins over the name, and the cursor moves to the end; for example, an
                    // 18-character URL puts the selection at 18. If both are empty, the field is
                    // left unchanged.
                    if (!TextUtils.isEmpty(url)) {
                        mSearchEdit.setText(url);
                        mSearchEdit.setSelection(url.length());
                    } else if (!TextUtils.isEmpty(name)) {
                        mSearchEdit.setText(name);
                        mSearchEdit.setSelection(name.length());
                    }
                }
            });
            return convertView;
        }
    }
}
