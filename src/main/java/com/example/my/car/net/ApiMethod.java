package com.example.my.car.net;

import com.example.my.car.bean.LieBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Requests made through NetServiceJava's Retrofit service.
 */
public class ApiMethod {

    /**
     * Fetches the home news for the map's position, page and number on the io scheduler and
     * hands it to the observer on the main thread.
     */
    public static void getHomeData(Observer<LieBean> observer, Map<String, String> map) {
        new NetServiceJava();
        NetServiceJava.loginService.getHomeData(Integer.parseInt(map.get("position")),
                Integer.parseInt(map.get("page")), Integer.parseInt(map.get("number")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
