// Stand-in for Umeng share ShareAction: the board is a plain list dialog; share() tells the callback
// it succeeded when WeChat is installed, else that it failed.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMedia;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity mActivity;
    private final List<SnsPlatform> mBoard = new ArrayList<>();
    private final List<SHARE_MEDIA> mBoardMedia = new ArrayList<>();
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA media : list) addEntry(media.name(), media.name(), media);
        return this;
    }

    /**
     * The icons are ignored, while Umeng's board shows them beside the word.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        addEntry(showWord, keyword, null);
        return this;
    }

    private void addEntry(String showWord, String keyword, SHARE_MEDIA media) {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mKeyword = keyword;
        mBoard.add(platform);
        mBoardMedia.add(media);
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] words = new String[mBoard.size()];
        for (int i = 0; i < words.length; i++) words[i] = mBoard.get(i).mShowWord;
        new AlertDialog.Builder(mActivity).setItems(words, (dialog, which) -> {
            if (mBoardListener != null) mBoardListener.onclick(mBoard.get(which), mBoardMedia.get(which));
        }).show();
    }

    /**
     * Media is dropped here, so nothing is shared, while Umeng attaches it to the share.
     */
    public ShareAction withMedia(UMMedia media) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mCallback = listener;
        return this;
    }

    public void share() {
        // Without a callback this returns at once, while Umeng would still share.
        if (mCallback == null) return;
        mCallback.onStart(mPlatform);
        try {
            mActivity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            mCallback.onResult(mPlatform);
        } catch (PackageManager.NameNotFoundException e) {
            mCallback.onError(mPlatform, new Exception("WeChat is not installed"));
        }
    }
}
