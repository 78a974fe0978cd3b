/*
 * ViewModel for the home news feed. getHomeData forwards position, page and number unchanged to
 * the repository factory and returns an Observable that runs the request only once it is
 * subscribed.
 */
package com.example.my.car.repository;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.my.car.bean.LieBean;

import io.reactivex.Observable;

public class HomeRecommendModel extends DisposableAndroidViewModel {

    private final QQLoginRepositoryFactory mRepositoryFactory;

    public HomeRecommendModel(@NonNull Application application, QQLoginRepositoryFactory repositoryFactory) {
        super(application);
        mRepositoryFactory = repositoryFactory;
    }


    /**
     * 首页接口
     */
    public Observable<LieBean> getHomeData(int position, int page, int number){
        return mRepositoryFactory.getHomeData(position, page, number);
    }

}
