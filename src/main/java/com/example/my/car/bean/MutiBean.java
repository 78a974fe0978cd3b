package com.example.my.car.bean;

import java.util.List;

/**
 * Response bean for a news list, holding a message, a status code and the news under news_array.
 */
public class MutiBean {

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
     * Data part of the response, holding the news items under news_array.
     */
    public static class DataBean {

        private List<NewsArrayBean> news_array;

        public List<NewsArrayBean> getNews_array() {
            return news_array;
        }

        public void setNews_array(List<NewsArrayBean> news_array) {
            this.news_array = news_array;
        }

        /**
         * One news item: its id and title.
         */
        public static class NewsArrayBean {

            private int news_id;
            private String news_title;

            public int getNews_id() {
                return news_id;
            }

            public void setNews_id(int news_id) {
                this.news_id = news_id;
            }

            public String getNews_title() {
                return news_title;
            }

            public void setNews_title(String news_title) {
                this.news_title = news_title;
            }
        }
    }
}
