/*
 * ViewModel for QQ login. qqLogin passes the register id and type to the shared repository factory
 * and returns the resulting Observable, which the caller subscribes to and disposes.
 */
package com.example.my.car.repository;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.my.car.bean.ThirdLoginBean;

import io.reactivex.Observable;

public class QQLoginModel extends DisposableAndroidViewModel {

    private final QQLoginRepositoryFactory mRepositoryFactory;

    public QQLoginModel(@NonNull Application application, QQLoginRepositoryFactory repositoryFactory) {
        super(application);

        mRepositoryFactory = repositoryFactory;
    }

    /**
     *  qq登录
     */
    public Observable<ThirdLoginBean> qqLogin(String registerId, int type){
        return mRepositoryFactory.qqLogin(registerId, type);
    }
}
