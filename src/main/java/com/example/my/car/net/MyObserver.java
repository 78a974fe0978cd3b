/*
 * Adapts an RxJava observer to an ObserverOnNextListener: results go to the listener, and errors
 * are logged and shown as a toast.
 */
package com.example.my.car.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that hands each result to its listener and shows a failure as a toast.
 */
public class MyObserver<T> implements Observer<T> {

    private Context context;
    private ObserverOnNextListener<T> listener;

    public MyObserver(Context context, ObserverOnNextListener<T> listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The Disposable is not kept, so this observer offers no way to cancel its subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("MyObserver", "request failed", e);
        // The listener is not told about errors; callers learn of them only through this toast and
        // the log.
        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
    }
}
