package com.example.my.car.okhttp;

/**
 * Result of an OkhttpUtils request, called on the main thread: the body parsed to T, or the
 * failure.
 */
public abstract class AbstractUiCallBack<T> {

    public abstract void success(T t);

    public abstract void failure(Exception e);
}
