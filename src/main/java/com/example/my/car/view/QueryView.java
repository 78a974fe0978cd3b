/*
 * Callback pair for a query result: success gets a LieBean, failure an error message.
 */
package com.example.my.car.view;

import com.example.my.car.bean.LieBean;

public interface QueryView {
    void success(LieBean lieBean);
    void failure(String errorMes);
}
