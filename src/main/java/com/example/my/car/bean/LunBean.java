package com.example.my.car.bean;

/**
 * Response bean for a carousel request, holding a message and a status code.
 */
public class LunBean {

    private String msg;
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
