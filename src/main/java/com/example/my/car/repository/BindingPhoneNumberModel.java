/*
 * ViewModel for binding a phone number after third-party login. bindingPhone passes its arguments,
 * in the same order, to the shared repository factory and returns the Observable without
 * subscribing. The caller starts the request and can register its subscription with addDisposable
 * so onCleared disposes it.
 */
package com.example.my.car.repository;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.my.car.bean.BindingPhoneNumberBean;

import io.reactivex.Observable;

import org.json.JSONObject;

public class BindingPhoneNumberModel extends DisposableAndroidViewModel {

    private final QQLoginRepositoryFactory mRepositoryFactory;

    public BindingPhoneNumberModel(@NonNull Application application, QQLoginRepositoryFactory repositoryFactory) {
        super(application);

        mRepositoryFactory = repositoryFactory;
    }

    /**
     *  登录绑定手机号
     */
    public Observable<BindingPhoneNumberBean> bindingPhone(String phoneNum, int type, String registerId, int isCover, String name, String sex, JSONObject imgStr){
        return mRepositoryFactory.bindingPhone(phoneNum, type, registerId, isCover, name, sex, imgStr);
    }
}
