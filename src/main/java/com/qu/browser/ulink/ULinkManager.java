/*
 * Links an activity to UmengManager's link and install-parameter calls, and keeps any invite data
 * that comes back. Nothing runs until BrowserSPUtil reports that the user has agreed. initULink or
 * handleUMLinkURI must run first, because they set the activity the callbacks use and reassign the
 * listener passed to UmengManager. In the shared listener, onInstall stores non-empty install
 * parameters and marks them as fetched, and it sends any non-empty URI back into UmengManager.
 * onLink saves install-scene invite data both in memory and as JSON through BrowserSPUtil.
 */
package com.qu.browser.ulink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.base.common.utils.SPUtil;
import com.google.gson.Gson;
import com.qu.browser.utils.BrowserSPUtil;
import com.umeng.UmengManager;
import com.umeng.data.ULinkData;
import com.umeng.interfaces.OnUMLinkListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ULinkManager {

    /**
     * Activity set by initULink or handleUMLinkURI and read by the listener callbacks for their
     * context and SPUtil calls; destroy sets it to null.
     */
    private Activity mWeakActivity;
    /**
     * Invite data from the latest matching onLink callback; it stays null until one arrives, while
     * a JSON copy is also written through BrowserSPUtil for getInviteCode.
     */
    private ULinkData mULinkData;
    private HashMap<String, String> mInstall_params;
    private final OnUMLinkListener mULinkListener = new OnUMLinkListener() {
        @Override
        public void onInstall(HashMap<String, String> install_params, Uri uri) {
            Log.e("ULinkManager", "onInstall install_params=" + install_params + " uri=" + new Gson().toJson(uri));
            // Empty parameters leave the fetched flag unset, so the next initULink asks
            // UmengManager for install parameters again.
            if (!install_params.isEmpty()) {
                mInstall_params = install_params;
                //标记已经获取过安装参数了
                SPUtil.setHasGetInstallParams(mWeakActivity, true);
            }
            // A non-empty URI from the install callback is handed to UmengManager the same way as
            // a launching intent's data URI, with the current listener attached.
            if (!uri.toString().isEmpty()) {
                UmengManager.getInstance().handleUMLinkURI(mWeakActivity.getApplicationContext(), uri,
                        onUMLinkListener);
            }
        }

        @Override
        public void onError(String error) {
            Log.e("ULinkManager", "error=" + error);
        }

        @Override
        public void onLink(String path, HashMap<String, String> query_params) {
            Log.e("ULinkManager", "onLink path=" + path + " query_params=" + new Gson().toJson(query_params));
            if (!query_params.isEmpty()) {
                String scene = query_params.get("_scene_");
                String inviteCode = query_params.get("inviteCode");
                // Only install-scene links that carry an invite code are kept; for example, scene
                // "install" with inviteCode "ab12" is saved, while the same code under another
                // scene, or an empty code, is ignored.
                if ("install".equals(scene) && !TextUtils.isEmpty(inviteCode)) {
                    //保存邀请数据
                    mULinkData = new ULinkData();
                    mULinkData.setPath(path);
                    mULinkData.setScene(scene);
                    mULinkData.setInviteCode(inviteCode);
                    BrowserSPUtil.setUlinkData(mWeakActivity.getApplicationContext(),
                            new Gson().toJson(mULinkData));
                }
            }
        }
    };
    /**
     * The listener reference that is actually handed to UmengManager; destroy nulls it, and
     * initULink and handleUMLinkURI reassign it from mULinkListener before each use.
     */
    OnUMLinkListener onUMLinkListener = mULinkListener;

    /**
     * Holder idiom: the single instance is built when getInstance first touches this nested class,
     * so class initialization gives one-time construction.
     */
    private static class ULinkManagerHolder {
        private static ULinkManager INSTANCE = new ULinkManager();
    }

    public static ULinkManager getInstance() {
        return ULinkManagerHolder.INSTANCE;
    }

    /**
     * Handles the launching intent's URI first, then requests install parameters only while the
     * SPUtil flag says they have not yet been obtained; both steps are skipped until the user has
     * agreed.
     */
    public void initULink(Activity activity) {
        mWeakActivity = getWeakReferenceActivity(activity);
        onUMLinkListener = mULinkListener;
        //用户已同意才去获取邀请码
        if (!BrowserSPUtil.getUserAgreed(mWeakActivity.getApplicationContext())) {
            return;
        }
        handleUMLinkURI(mWeakActivity, mWeakActivity.getIntent());
        if (!SPUtil.getHasGetInstallParams(mWeakActivity)) {
            UmengManager.getInstance().getInstallParams(mWeakActivity.getApplicationContext(), onUMLinkListener);
        }
    }

    /**
     * Can be called on its own for later intents; the activity and listener are reset before the
     * agreement check, and an intent without a data URI is ignored.
     */
    public void handleUMLinkURI(Activity activity, Intent intent) {
        mWeakActivity = getWeakReferenceActivity(activity);
        onUMLinkListener = mULinkListener;
        //用户已同意才去获取邀请码
        if (!BrowserSPUtil.getUserAgreed(mWeakActivity.getApplicationContext())) {
            return;
        }
        Uri uri = intent.getData();
        if (null != uri) {
            UmengManager.getInstance().handleUMLinkURI(mWeakActivity.getApplicationContext(), uri, onUMLinkListener);
        }
    }

    public ULinkData getULinkData() {
        return mULinkData;
    }

    public void destroy() {
        mWeakActivity = null;
        onUMLinkListener = null;
    }

    private Activity getWeakReferenceActivity(Activity activity) {
        WeakReference<Activity> weakReferenceActivity = new WeakReference<>(activity);
        return weakReferenceActivity.get();
    }
}
