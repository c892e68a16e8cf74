/*
 * Lists the download tasks that DownloadFileManager holds and keeps them current. While the screen
 * is resumed, a Runnable asks the manager to update the tasks, redraws the list and posts itself
 * again every 1000 ms. The adapter keeps the list returned once by getDownloadTasks, so updates
 * show only when the manager changes that same list in place. Tapping a finished row hands its
 * task to the manager to open.
 */
package com.qu.browser.activity;

import android.app.DownloadManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.DownloadTask;
import com.qu.browser.manager.DownloadFileManager;

import java.util.List;

/**
 * The download tasks with the status and progress the system DownloadManager reports, refreshed
 * every second; tapping a finished one opens its file.
 */
public class DownloadActivity extends BaseActivity {

    /**
     * The shared manager instance, through which loading, refreshing and opening all go.
     */
    private final DownloadFileManager mManager = DownloadFileManager.getInstance();
    private ListView mListView;
    private TaskAdapter mAdapter;

    /**
     * Posted on the list view, so it runs on the main thread and the adapter is touched only
     * there.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            mManager.updateDownloadTasks(DownloadActivity.this);
            mAdapter.notifyDataSetChanged();
            // Posts itself again, giving one update per second until onPause removes it.
            mListView.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.download_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads the saved tasks before the adapter reads the list.
        mManager.prepareDownload(this);
        mAdapter = new TaskAdapter(mManager.getDownloadTasks());
        mListView = findViewById(R.id.lv_download);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadTask task = mAdapter.getItem(position);
                // Only finished downloads open; taps on running, paused or failed rows do nothing.
                if (task.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                    mManager.openFile(DownloadActivity.this, task);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs one refresh at once and starts the cycle; because onResume and onPause come in
        // pairs, only one loop is running at a time.
        mRefresh.run();
    }

    @Override
    protected void onPause() {
        // Stops the loop while the screen is hidden so no updates run in the background.
        mListView.removeCallbacks(mRefresh);
        super.onPause();
    }

    /**
     * Maps a DownloadManager status to a label; pending and any unknown code fall through to the
     * running label.
     */
    private static int statusText(int status) {
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                return R.string.download_status_done;
            case DownloadManager.STATUS_FAILED:
                return R.string.download_status_failed;
            case DownloadManager.STATUS_PAUSED:
                return R.string.download_status_paused;
            default:
                return R.string.download_status_running;
        }
    }

    private class TaskAdapter extends BaseAdapter {

        private final List<DownloadTask> mTasks;

        TaskAdapter(List<DownloadTask> tasks) {
            mTasks = tasks;
        }

        @Override
        public int getCount() {
            return mTasks.size();
        }

        @Override
        public DownloadTask getItem(int position) {
            return mTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the list has no recycled row to reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_download_item, parent, false);
            }
            // Every field is rebound on each call because a recycled row still shows the previous
            // task's text; the status line joins the label, two spaces, and the downloaded and
            // total sizes in Formatter's readable units.
            DownloadTask task = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_download_name)).setText(task.getFileName());
            ((TextView) convertView.findViewById(R.id.tv_download_status)).setText(getString(statusText(task.getStatus()))
                    + "  " + Formatter.formatFileSize(DownloadActivity.this, task.getDownloadedSize())
                    + " / " + Formatter.formatFileSize(DownloadActivity.this, task.getSize()));
            return convertView;
        }
    }
}
