package com.example.my.car.bean;

/**
 * Response bean for binding a phone number to a third party login (user/otherPhoneLogin), holding a
 * message, a status code and the issued token and name.
 */
public class BindingPhoneNumberBean {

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
     * Data part of the response: the user's token and name.
     */
    public static class DataBean {

        private String token;
        private String name;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
