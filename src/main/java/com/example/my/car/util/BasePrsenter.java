package com.example.my.car.util;

/**
 * Base of the presenters: holds the view that results are handed to.
 */
public class BasePrsenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
