package com.example.my.car.bean;

import java.util.List;

/**
 * Response bean for a magazine issue's introduction (magazine/introduce), holding a message, a
 * status code, the lock state and the comments.
 */
public class FenBean {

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
     * Data part of the response: is_lock is 1 while the issue is locked for the user, and
     * comment_array holds the comments.
     */
    public static class DataBean {

        private int is_lock;
        private List<CommentArrayBean> comment_array;

        public int getIs_lock() {
            return is_lock;
        }

        public void setIs_lock(int is_lock) {
            this.is_lock = is_lock;
        }

        public List<CommentArrayBean> getComment_array() {
            return comment_array;
        }

        public void setComment_array(List<CommentArrayBean> comment_array) {
            this.comment_array = comment_array;
        }

        /**
         * One comment: the user's name and image, the time and the text.
         */
        public static class CommentArrayBean {

            private String user_name;
            private String user_img;
            private String comment_time;
            private String comment_content;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_img() {
                return user_img;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
            }

            public String getComment_time() {
                return comment_time;
            }

            public void setComment_time(String comment_time) {
                this.comment_time = comment_time;
            }

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }
        }
    }
}
