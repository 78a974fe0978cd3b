/*
 * Contract for the login, phone-binding, profile and home-feed calls. QQLoginRemoteRepository
 * implements it over LoginApi, and QQLoginRepositoryFactory implements it by delegating, so the
 * ViewModels depend only on this interface.
 */
package com.example.my.car.repository;

import com.example.my.car.bean.BindingPhoneNumberBean;
import com.example.my.car.bean.LieBean;
import com.example.my.car.bean.PersionDataBean;
import com.example.my.car.bean.ThirdLoginBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Parameter order mirrors LoginApi, and both implementations pass arguments through by position.
 * Reordering parameters here therefore needs matching changes in both implementations and in the
 * ViewModels that call them.
 */
public interface QQLoginRepository {

    /**
     *  qq登录
     */
    Observable<ThirdLoginBean> qqLogin(String registerId, int type);


    /**
     *  登录绑定手机号
     */
    Observable<BindingPhoneNumberBean> bindingPhone(String phoneNum, int type, String registerId,
                                                    int isCover, String name, String sex, JSONObject imgStr);

    /**
     *    修改个人资料
     */
    Observable<PersionDataBean> changePerData(String token , String name, String sex,
                                              MultipartBody.Part part, String models, String price, String carClass);

    /**
     * 首页接口
     */
    Observable<LieBean> getHomeData(int position, int page, int number);
}
