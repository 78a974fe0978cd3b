package com.example.my.car.bean;

/**
 * Response bean for unlocking a magazine issue after a share (magazine/isShare), holding a message
 * and a status code.
 */
public class ZzBean {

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
