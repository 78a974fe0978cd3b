/*
 * Connects the query view to QueryModel: search starts a model request and forwards its success or
 * failure to the view attached through BasePrsenter.
 */
package com.example.my.car.presenter;

import com.example.my.car.bean.LieBean;
import com.example.my.car.model.QueryModel;
import com.example.my.car.util.BasePrsenter;
import com.example.my.car.view.QueryView;

public class QueryPresenter extends BasePrsenter<QueryView> {



    private final QueryModel model = new QueryModel();

    //presenter层实现具体model方法
    public void search(String key){
        model.getData(key, new QueryModel.IModel() {
            @Override
            public void success(LieBean  lieBean) {
                // getView() is read when the result arrives, not when search is called, so the
                // view attached at that moment receives it.
                getView().success(lieBean);
            }

            @Override
            public void failure(String msg) {
                getView().failure(msg);
            }
        });
    }

}
