package com.example.my.car.bean;

/**
 * Response bean for the QQ login (user/otherLogin), holding a message, a status code and the login
 * data.
 */
public class ThirdLoginBean {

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
     * Data part of the response: is_bind is 1 when the QQ user has a bound phone, then token and
     * name are given; is_perfect is 1 when the profile is complete.
     */
    public static class DataBean {

        private int is_bind;
        private String token;
        private String name;
        private int is_perfect;

        public int getIs_bind() {
            return is_bind;
        }

        public void setIs_bind(int is_bind) {
            this.is_bind = is_bind;
        }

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

        public int getIs_perfect() {
            return is_perfect;
        }

        public void setIs_perfect(int is_perfect) {
            this.is_perfect = is_perfect;
        }
    }
}
