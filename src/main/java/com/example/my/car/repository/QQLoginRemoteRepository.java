/*
 * Network-backed QQLoginRepository: each method calls the matching LoginApi method with the same
 * arguments and returns its Observable, so no request runs until a caller subscribes. getInstance
 * provides one process-wide instance, although the public constructor still allows separate ones.
 */
package com.example.my.car.repository;

import android.support.annotation.NonNull;

import com.example.my.car.bean.BindingPhoneNumberBean;
import com.example.my.car.bean.LieBean;
import com.example.my.car.bean.PersionDataBean;
import com.example.my.car.bean.ThirdLoginBean;
import com.example.my.car.net.LoginApi;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class QQLoginRemoteRepository implements QQLoginRepository {

    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully constructed object.
     */
    private static volatile QQLoginRemoteRepository INSTANCE = null;

    private LoginApi mApi;

    public QQLoginRemoteRepository(LoginApi api) {
        mApi = api;
    }

    /**
     * 使用双重同步锁
     */
    public static QQLoginRemoteRepository getInstance(@NonNull LoginApi api) {
        // Checked once without the lock for the common case and again inside it, so two racing
        // first callers create only one instance. The api passed on any later call is ignored, and
        // the first one stays in use.
        if (INSTANCE == null) {
            synchronized (QQLoginRemoteRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QQLoginRemoteRepository(api);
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
        return mApi.qqLogin(registerId, type);
    }


    @Override
    public Observable<BindingPhoneNumberBean> bindingPhone(String phoneNum, int type, String registerId, int isCover, String name, String sex, JSONObject imgStr) {
        return mApi.bindingPhone(phoneNum, type, registerId, isCover, name, sex, imgStr);
    }

    @Override
    public Observable<PersionDataBean> changePerData(String token, String name, String sex, MultipartBody.Part part, String models, String price, String carClass) {
        return mApi.changePerData(token, name, sex, part, models, price, carClass);
    }

    /**
     * 首页接口
     */
    @Override
    public Observable<LieBean> getHomeData(int position, int page, int number) {
        return mApi.getHomeData(position, page, number);
    }

}
