/*
 * Builds every toast from the application context, so no toast keeps a reference to the calling
 * activity. The listener in showLong must not be null; it runs on the caller's thread as soon as
 * show returns.
 */
package com.qu.browser.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastPlus {

    public interface OnToastListener {
        void onClick();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast can't take a tap on its action, so the message shows with the action's label and the
     * action is taken at once.
     */
    public static void showLong(Context context, int msgRes, int actionRes, OnToastListener listener) {
        Toast.makeText(context.getApplicationContext(),
                context.getString(msgRes) + " " + context.getString(actionRes), Toast.LENGTH_LONG).show();
        listener.onClick();
    }
}
