/*
 * Single point the ViewModels call for repository data. It holds one QQLoginRepository chosen at
 * construction and forwards every interface method to it unchanged, returning the delegate's
 * Observable. getInstance keeps one shared factory for the process, and QQLoginViewModelFactory
 * hands the factory it receives to each ViewModel it creates.
 */
package com.example.my.car.repository;

import com.example.my.car.bean.BindingPhoneNumberBean;
import com.example.my.car.bean.LieBean;
import com.example.my.car.bean.PersionDataBean;
import com.example.my.car.bean.ThirdLoginBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class QQLoginRepositoryFactory implements QQLoginRepository{

    private static volatile QQLoginRepositoryFactory INSTANCE = null;

    /**
     * The delegate is fixed for the factory's lifetime and is not null-checked, so a null here
     * only shows up when a method is first called.
     */
    private final QQLoginRepository mRepository;

    public QQLoginRepositoryFactory(QQLoginRepository repository) {
        mRepository = repository;
    }

    /**
     * 使用双重同步锁
     */
    public static QQLoginRepositoryFactory getInstance(QQLoginRepository repository) {
        // Double-checked locking with the volatile INSTANCE. The repository argument matters only
        // on the first call, which creates the instance; later calls return that instance even if
        // they pass a different repository.
        if (INSTANCE == null) {
            synchronized (QQLoginRepositoryFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QQLoginRepositoryFactory(repository);
                }
            }
        }

        return INSTANCE;
    }



    /**
     *  qq登录
     */
    @Override
    public Observable<ThirdLoginBean> qqLogin(String registerId, int type) {
        return mRepository.qqLogin(registerId, type);
    }

    @Override
    public Observable<BindingPhoneNumberBean> bindingPhone(String phoneNum, int type, String registerId, int isCover, String name, String sex, JSONObject imgStr) {
        return mRepository.bindingPhone(phoneNum, type, registerId, isCover, name, sex, imgStr);
    }

    @Override
    public Observable<PersionDataBean> changePerData(String token, String name, String sex, MultipartBody.Part part, String models, String price, String carClass) {
        return mRepository.changePerData(token, name , sex, part, models, price, carClass);
    }

    @Override
    public Observable<LieBean> getHomeData(int position, int page, int number) {
        return mRepository.getHomeData(position, page, number);
    }
}
