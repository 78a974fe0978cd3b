package com.example.my.car.repository;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.my.car.bean.ThirdLoginBean;

import io.reactivex.Observable;

public class QQLoginModel extends DisposableAndroidViewModel {

    private final QQLoginRepositoryFactory mTopicRepositoryFactory;

    public QQLoginModel(@NonNull Application application, QQLoginRepositoryFactory topicRepositoryFactory) {
        super(application);

        mTopicRepositoryFactory = topicRepositoryFactory;
    }

    /**
     *  qq登录
     */
    public Observable<ThirdLoginBean> qqLogin(String registerId, int type){
        return mTopicRepositoryFactory.qqLogin(registerId, type);
    }
}
