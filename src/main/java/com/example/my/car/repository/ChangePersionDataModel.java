/*
 * ViewModel for editing the user profile. changePersionData passes the token, the text fields and
 * the image part straight to the repository factory's changePerData and returns the Observable
 * without subscribing.
 */
package com.example.my.car.repository;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.my.car.bean.PersionDataBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public class ChangePersionDataModel  extends DisposableAndroidViewModel {

    private final QQLoginRepositoryFactory mRepositoryFactory;

    public ChangePersionDataModel(@NonNull Application application, QQLoginRepositoryFactory repositoryFactory) {
        super(application);

        mRepositoryFactory = repositoryFactory;
    }

    /**
     *    修改个人资料
     */
    public Observable<PersionDataBean> changePersionData(String token , String name, String sex,
                                                         MultipartBody.Part part, String models, String price, String carClass){
        // Nothing is sent until the caller subscribes; registering that subscription with
        // addDisposable lets onCleared dispose it.
        return mRepositoryFactory.changePerData(token, name, sex, part, models, price, carClass);
    }

}
