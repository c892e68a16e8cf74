/*
 * Adapts RxJava's Observer to two callbacks: onNext forwards each item to onResponse, and
 * onComplete calls onSuccess. Because RxJava ends a stream on error, a failed call never reaches
 * onSuccess.
 */
package com.qu.browser.network;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A Retrofit reply: onResponse for each item, onSuccess when the call completes; errors are logged.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public BaseObserver(Context context) {
    }

    public abstract void onSuccess();

    public abstract void onResponse(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("BaseObserver", "request failed", e);
    }

    @Override
    public void onComplete() {
        onSuccess();
    }
}
