/*
 * Keeps the list of download tasks shown to the user, stores it as a JSON array through
 * BrowserSPUtil, and drives the platform DownloadManager to start, query, restart and remove
 * downloads. prepareDownload loads the stored array into mDownloadTasks, drops entries whose file
 * no longer exists, and makes sure the download directory exists. addDownloadTask,
 * removeDownloadTask and restartDownload each write the whole list back, so storage follows the
 * in-memory order, newest first. updateDownloadTasks refreshes size and status in memory only. The
 * list is a plain ArrayList with no locking, shared by every caller of the single instance.
 */
package com.qu.browser.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.base.common.utils.DownloadUtil;
import com.base.common.utils.FileUtils;
import com.base.common.utils.LogUtils;
import com.base.config.Config;
import com.google.gson.Gson;
import com.qu.browser.data.DownloadTask;
import com.qu.browser.utils.BrowserSPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadFileManager
{
    /**
     * Newest first, because addDownloadTask inserts at index 0; getDownloadTasks hands out this
     * same list, so callers see later changes and can change it directly.
     */
    private List<DownloadTask> mDownloadTasks = new ArrayList<>();
    
    /**
     * Computed once when the class loads; prepareDownloadDir creates this directory, while
     * downloadFile passes only the directory name to DownloadUtil.
     */
    public static final String DOWNLOAD_PATH =
        Environment.getExternalStorageDirectory() + File.separator + Config.DOWNLOAD_DIR;
    
    public static final String KEY_SIZE = "size";
    
    public static final String KEY_FILE_NAME = "file_name";
    
    public static final String KEY_URL = "url";
    
    public static final String KEY_FILE_PATH = "file_path";
    
    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
     * loading makes that creation happen once.
     */
    private static class DownloadFileManagerHolder
    {
        private static DownloadFileManager INSTANCE = new DownloadFileManager();
    }
    
    public static DownloadFileManager getInstance()
    {
        return DownloadFileManagerHolder.INSTANCE;
    }
    
    private void initDownloadTasks(Context context)
    {
        // The read must come first, because checkDownloadTasks filters the list that
        // readDownloadTasks has just filled.
        readDownloadTasks(context);
        checkDownloadTasks(context);
    }
    
    private void readDownloadTasks(Context context)
    {
        try
        {
            Context appContext = context.getApplicationContext();
            // Cleared before parsing so that a repeated prepareDownload replaces the list instead
            // of appending duplicates.
            mDownloadTasks.clear();
            
            String json = BrowserSPUtil.getDownloadTask(appContext);
            try
            {
                if (!TextUtils.isEmpty(json))
                {
                    Log.v("DownloadFileManager", "readDownloadTasks json:" + json);
                    // If parsing fails partway, the inner catch only prints the error, so the
                    // tasks added before the failure stay in the list.
                    JSONArray infoArray = new JSONArray(json);
                    for (int index = 0; index < infoArray.length(); index++)
                    {
                        JSONObject jsonObject = infoArray.optJSONObject(index);
                        DownloadTask downloadTask = new Gson().fromJson(jsonObject.toString(), DownloadTask.class);
                        mDownloadTasks.add(downloadTask);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void checkDownloadTasks(Context context)
    {
        Context appContext = context.getApplicationContext();
        
        int totalNumber = mDownloadTasks.size();
        
        // Walks backward so that remove(index) never shifts an element still to be visited; for
        // example, with three tasks whose entries 2 and 1 are missing, removing 2 and then 1
        // leaves entry 0 in place.
        for (int index = mDownloadTasks.size() - 1; index >= 0; index--)
        {
            DownloadTask downloadTask = mDownloadTasks.get(index);
            if (!FileUtils.isFileExist(downloadTask.getFilePath()))
            {
                mDownloadTasks.remove(index);
            }
        }
        
        // Storage is rewritten only when at least one entry was dropped, compared against the
        // count taken before the loop.
        if (totalNumber != mDownloadTasks.size())
        {
            setDownloadTasks(appContext);
        }
    }
    
    private void setDownloadTasks(Context context)
    {
        try
        {
            Context appContext = context.getApplicationContext();
            JSONArray jsonArray = new JSONArray();
            // Builds the array in list order from each task's own toJson and then replaces the
            // stored string; if an exception occurs first, the stored value is left as it was.
            for (int index = 0; index < mDownloadTasks.size(); index++)
            {
                JSONObject object = mDownloadTasks.get(index).toJson();
                jsonArray.put(index, object);
            }
            BrowserSPUtil.setDownloadTask(appContext, jsonArray.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public long downloadFile(Context context, String url, String fileName, DownloadManager downloadManager)
    {
        LogUtils.v("xxxxx", "downloadFile url:" + url);
        // Returns whatever id DownloadUtil.startDownload gives; nothing is added to the task list
        // here, so callers must add the task themselves, as restartDownload does.
        return new DownloadUtil(context.getApplicationContext(), url, fileName, downloadManager).startDownload(
            Config.DOWNLOAD_DIR);
    }
    
    public void prepareDownload(Context context)
    {
        Context appContext = context.getApplicationContext();
        
        initDownloadTasks(appContext);
        prepareDownloadDir();
    }
    
    private void prepareDownloadDir()
    {
        
        try
        {
            File oldDir = new File(DOWNLOAD_PATH);
            LogUtils.v("xxxxx", "prepareDownloadDir url:" + oldDir.getAbsolutePath());
            // The directory is created only when missing; any failure is printed and
            // prepareDownload still returns normally.
            if (!oldDir.exists())
            {
                FileUtils.createSDDir(DOWNLOAD_PATH);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void updateDownloadTasks(Context context)
    {
        LogUtils.v("xxxxx", "downloadFile updateDownloadTasks");
        Context appContext = context.getApplicationContext();
        
        // Each task is looked up in the system DownloadManager by its id, and nothing is written
        // to storage here.
        for (DownloadTask downloadTask : mDownloadTasks)
        {
            long downloadId = downloadTask.getDownloadId();
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager dm = (DownloadManager)appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = dm.query(query);
            // An id with no row leaves the task's previous size and status unchanged; the cursor
            // is closed in both cases.
            if (cursor.moveToFirst())
            {
                int downloadedSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                
                downloadTask.setDownloadedSize(downloadedSize);
                downloadTask.setSize(totalSize);
                downloadTask.setStatus(status);
            }
            cursor.close();
        }
    }
    
    public List<DownloadTask> getDownloadTasks()
    {
        return mDownloadTasks;
    }
    
    public void addDownloadTask(Context context, DownloadTask downloadTask)
    {
        Context appContext = context.getApplicationContext();
        
        mDownloadTasks.add(0, downloadTask);
        setDownloadTasks(appContext);
    }
    
    public void removeDownloadTask(Context context, DownloadTask downloadTask)
    {
        Context appContext = context.getApplicationContext();
        DownloadManager dm = (DownloadManager)appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The system download is removed first, which also deletes any partial or complete file it
        // wrote; then the task leaves the list and the list is saved.
        dm.remove(downloadTask.getDownloadId());
        mDownloadTasks.remove(downloadTask);
        setDownloadTasks(appContext);
    }
    
    public DownloadTask getDownloadData(long downloadId)
    {
        // -1 means no id, so it returns null without searching; otherwise it returns the first
        // task with a matching id, or null.
        if (downloadId != -1)
        {
            for (DownloadTask downloadTask : mDownloadTasks)
            {
                if (downloadTask.getDownloadId() == downloadId)
                {
                    return downloadTask;
                }
            }
        }
        
        return null;
    }
    
    public void restartDownload(Context context, DownloadTask downloadTask)
    {
        LogUtils.v("xxxxx", "restartDownload");
        Context appContext = context.getApplicationContext();
        DownloadManager dm = (DownloadManager)appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Taken out here and put back at the front by addDownloadTask, which also saves the list,
        // so a restarted task moves to the top.
        mDownloadTasks.remove(downloadTask);
        
        long downloadId =
            DownloadFileManager.getInstance().downloadFile(appContext, downloadTask.getUrl(), downloadTask.getFileName(), dm);
        // The new id lets updateDownloadTasks and getDownloadData follow the new download.
        downloadTask.setDownloadId(downloadId);
        
        addDownloadTask(appContext, downloadTask);
    }
    
    public void removeFile(Context context, DownloadTask downloadTask)
    {
        LogUtils.v("xxxxx", "removeFile");
        Context appContext = context.getApplicationContext();
        // Goes through removeDownloadTask, so the system entry and its file go along with the list
        // entry.
        removeDownloadTask(appContext, downloadTask);
    }
    
    public void openFile(Context context, DownloadTask downloadTask)
    {
        LogUtils.v("xxxxx", "openFile");
        Context appContext = context.getApplicationContext();
        FileUtils.openFileByPath(appContext, downloadTask.getFilePath());
    }
    
}
