/*
 * Holds a news list response as plain fields with getters and setters. The field names keep the
 * response's snake_case keys, and the list sits one level down, inside DataBean, rather than
 * directly in data.
 */
package com.example.my.car.bean;

import java.util.List;

/**
 * Response bean for a news list under list_array, holding a message, a status code and the items.
 */
public class ScangBean {

    private String msg;
    private int status;
    /**
     * Null when the response carries no data object, so a caller must check it before reaching
     * list_array.
     */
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
     * Data part of the response, holding the news items under list_array.
     */
    public static class DataBean {

        /**
         * Stays null unless it is filled, so a caller checks it before iterating.
         */
        private List<ListArrayBean> list_array;

        public List<ListArrayBean> getList_array() {
            return list_array;
        }

        public void setList_array(List<ListArrayBean> list_array) {
            this.list_array = list_array;
        }

        /**
         * One news item; news_type 1 to 3 picks the row layout.
         */
        public static class ListArrayBean {

            /**
             * The item's id; like the other int fields, it reads 0 when never set.
             */
            private int news_id;
            private String news_title;
            private String news_content;
            /**
             * Held as one string, not a list; any splitting into separate images is left to the
             * code that reads it.
             */
            private String img_array;
            private String news_address;
            /**
             * An int, so it reads 0 when the response omits it, and 0 lies outside the 1 to 3
             * layouts.
             */
            private int news_type;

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

            public String getNews_content() {
                return news_content;
            }

            public void setNews_content(String news_content) {
                this.news_content = news_content;
            }

            public String getImg_array() {
                return img_array;
            }

            public void setImg_array(String img_array) {
                this.img_array = img_array;
            }

            public String getNews_address() {
                return news_address;
            }

            public void setNews_address(String news_address) {
                this.news_address = news_address;
            }

            public int getNews_type() {
                return news_type;
            }

            public void setNews_type(int news_type) {
                this.news_type = news_type;
            }
        }
    }
}
