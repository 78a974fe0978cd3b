package com.example.my.car.repository;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.my.car.bean.LieBean;

import io.reactivex.Observable;

public class HomeRecommendModel extends DisposableAndroidViewModel {

    private final QQLoginRepositoryFactory mTopicRepositoryFactory;

    public HomeRecommendModel(@NonNull Application application, QQLoginRepositoryFactory topicRepositoryFactory) {
        super(application);
        mTopicRepositoryFactory = topicRepositoryFactory;
    }


    /**
     * 首页接口
     */
    public Observable<LieBean> getHomeData(int position, int page, int number){
        return mTopicRepositoryFactory.getHomeData(position, page, number);
    }

}
