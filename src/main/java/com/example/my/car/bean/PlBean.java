package com.example.my.car.bean;

/**
 * Response bean for posting a comment (magazine/comment), holding a message and a status code; the
 * message is absent when the comment was refused.
 */
public class PlBean {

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
