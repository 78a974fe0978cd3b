/*
 * Runs a news title search over HTTP. getData builds the request parameters and hands them to the
 * shared OkhttpUtils instance, then passes the parsed LieBean or the exception's message back to
 * the caller's IModel.
 */
package com.example.my.car.model;

import com.example.my.car.bean.LieBean;
import com.example.my.car.okhttp.AbstractUiCallBack;
import com.example.my.car.okhttp.OkhttpUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryModel {

    /**
     * Receiver for search results; getData passes the HTTP callback's outcome through unchanged,
     * except that a failure is reduced to the exception's message.
     */
    public interface IModel{
        void success(LieBean  lieBean);
        void failure(String msg);
    }

    //model层的实现方法
    public void getData(String key, final IModel iModel) {
        Map<String,String> map = new HashMap<>();
        map.put("search_title",key);
        // The page and number values are fixed, so each search asks only for the first page of ten
        // results.
        map.put("page","1");
        map.put("number","10");
        OkhttpUtils.getInstance().asy(map, "http://www.carnews.example:8080/CarHome/public/index.php/app/home/newsSearch", new AbstractUiCallBack<LieBean>() {
            @Override
            public void success(LieBean lieBean) {
                iModel.success(lieBean);

            }

            @Override
            public void failure(Exception e) {
                iModel.failure(e.getMessage());

            }
        });

    }

}
