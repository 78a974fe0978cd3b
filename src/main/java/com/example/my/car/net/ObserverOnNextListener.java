package com.example.my.car.net;

/**
 * Receives each result that MyObserver gets.
 */
public interface ObserverOnNextListener<T> {
    void onNext(T t);
}
