package com.example.my.car.bean;

/**
 * Response bean for a magazine issue's introduction, holding a message, a status code and the lock
 * state.
 */
public class ZsBean {

    private String msg;
    private int status;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Data part of the response: is_lock is 1 while the issue is locked for the user.
     */
    public static class DataBean {

        private int is_lock;

        public int getIs_lock() {
            return is_lock;
        }

        public void setIs_lock(int is_lock) {
            this.is_lock = is_lock;
        }
    }
}
