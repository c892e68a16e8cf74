/*
 * The message becomes a one-item Observable observed on AndroidSchedulers.mainThread, so the toast
 * is built there. Even a caller on the main thread gets the toast posted rather than shown at
 * once.
 */
package com.qu.browser.utils;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxHelper {

    /** Shows the toast on the main thread, whichever thread calls. */
    public static void showToast(final Context context, String msg) {
        Observable.just(msg).observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> Toast.makeText(context, m, Toast.LENGTH_SHORT).show());
    }
}
