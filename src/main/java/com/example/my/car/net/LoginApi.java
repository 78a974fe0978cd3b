/*
 * Declares the Retrofit endpoints for third-party login, phone binding, profile editing and the
 * home news feed. Each returns an RxJava Observable, and Retrofit issues the request when that
 * Observable is subscribed. Paths start with a slash, so they resolve against the host of the base
 * URL set in NetServiceJava. Every value travels as a URL query parameter except the profile
 * image, which is the only multipart part.
 */
package com.example.my.car.net;

import com.example.my.car.bean.BindingPhoneNumberBean;
import com.example.my.car.bean.LieBean;
import com.example.my.car.bean.PersionDataBean;
import com.example.my.car.bean.ThirdLoginBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LoginApi {

    /**
     *  qq登录
     */
    @POST("/CarHome/public/index.php/app/user/otherLogin")
    Observable<ThirdLoginBean> qqLogin(@Query("register_id") String registerId, @Query("type") int type);


    /**
     *  登录绑定手机号
     */
    @POST("/CarHome/public/index.php/app/user/otherPhoneLogin")
    Observable<BindingPhoneNumberBean> bindingPhone(@Query("phone_num") String phoneNum, @Query("type") int type, @Query("register_id") String registerId,
                                                                                                            @Query("is_cover") int isCover,     @Query("name") String name,
                                                                                                            @Query("sex") String sex,   @Query("imgStr") JSONObject imgStr) ;

    /**
     *    修改个人资料
     */
    @Multipart
    @POST("/CarHome/public/index.php/app/user/updateMsg")
    Observable<PersionDataBean> changePerData(@Query("token") String token , @Query("name") String name, @Query("sex") String sex,
                                              @Part MultipartBody.Part body, @Query("models") String models,
                                              @Query("price") String price, @Query("class") String carClass);

    /**
     * 首页接口
     */
    @GET("/CarHome/public/index.php/app//home/news")
    Observable<LieBean> getHomeData(@Query("position") int position, @Query("page") int page, @Query("number") int number);


}
