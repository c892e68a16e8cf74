// Stand-in for Umeng smart link MobclickLink: a link's path and query are handed back as they are;
// install parameters are the ones this install was given (none by default).
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    private static HashMap<String, String> sInstallParams = new HashMap<>();
    private static Uri sInstallUri = Uri.EMPTY;

    /** Sets the parameters (and link) this install came with. */
    public static void setInstallParams(HashMap<String, String> params, Uri uri) {
        sInstallParams = new HashMap<>(params);
        sInstallUri = uri == null ? Uri.EMPTY : uri;
    }

    public static void getInstallParams(Context context, UMLinkListener listener) {
        // Answers at once on the caller's thread with a copy, whereas the real SDK fetches install
        // parameters from Umeng's servers and may call onError.
        listener.onInstall(new HashMap<>(sInstallParams), sInstallUri);
    }

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        HashMap<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) params.put(key, uri.getQueryParameter(key));
        listener.onLink(uri.getPath(), params);
    }
}
