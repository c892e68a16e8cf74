/*
 * Shows one string resource as a long toast repeatedly on the main thread, driven by an RxJava
 * interval timer held in mDisposable; only one loop runs at a time.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ToastManager {

    private Disposable mDisposable;

    public static ToastManager getInstance() {
        return ToastManagerHolder.INSTANCE;
    }

    /**
     * Any earlier loop is cancelled first. interval emits at initialDelay and then every period
     * milliseconds, and take stops after showTimes ticks. Example: initialDelay 0, period 3000 and
     * showTimes 3 give toasts at 0, 3 and 6 seconds.
     */
    public void loopShow(final Context context, final int text, long initialDelay,  long period, int showTimes) {
        release();

        mDisposable = Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(showTimes)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void release() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    // 单例模式
    private static class ToastManagerHolder {
        private static ToastManager INSTANCE = new ToastManager();
    }
}
