/*
 * Base ViewModel that collects RxJava subscriptions in one CompositeDisposable and disposes them
 * when the framework clears the ViewModel.
 */
package com.example.my.car.repository;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableAndroidViewModel extends AndroidViewModel {

    private final CompositeDisposable mDisposable;

    public DisposableAndroidViewModel(@NonNull Application application) {
        super(application);
        mDisposable = new CompositeDisposable();
    }

    public void addDisposable(Disposable disposable){
        mDisposable.add(disposable);
    }

    public void unSubscribe(){
        // clear() disposes every held subscription but leaves the container usable, so
        // addDisposable still works after unSubscribe. dispose() would instead cause every later
        // addition to be disposed at once.
        mDisposable.clear();
    }

    @Override
    protected void onCleared() {
        unSubscribe();
        super.onCleared();
    }
}
