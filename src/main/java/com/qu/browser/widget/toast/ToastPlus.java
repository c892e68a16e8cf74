package com.qu.browser.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastPlus {

    public static void show(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
