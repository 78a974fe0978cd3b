/*
 * Maps the magazine list reply onto three nested levels: the reply wraps one DataBean, whose
 * magazine_array lists years, and each year has an issue_array of issues. The classes only hold
 * values through plain getters and setters. The fields have no initializers, so a list that is
 * never set stays null and a number that is never set stays 0.
 */
package com.example.my.car.bean;

import java.util.List;

/**
 * Response bean for the magazine list (magazine/getMagazine), holding a message, a status code and
 * the issues by year.
 */
public class BookBean {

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
     * Data part of the response, holding the years under magazine_array.
     */
    public static class DataBean {

        /**
         * Years are kept in the order they were set; nothing here sorts them.
         */
        private List<MagazineArrayBean> magazine_array;

        public List<MagazineArrayBean> getMagazine_array() {
            return magazine_array;
        }

        public void setMagazine_array(List<MagazineArrayBean> magazine_array) {
            this.magazine_array = magazine_array;
        }

        /**
         * One year and its issues.
         */
        public static class MagazineArrayBean {

            private int year;
            private List<IssueArrayBean> issue_array;

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public List<IssueArrayBean> getIssue_array() {
                return issue_array;
            }

            public void setIssue_array(List<IssueArrayBean> issue_array) {
                this.issue_array = issue_array;
            }

            /**
             * One issue: its id, cover image, time (year-number) and is_lock (1 locked for the
             * user).
             */
            public static class IssueArrayBean {

                /**
                 * An int, the same type as the issue_id PhotoActivity reads from its "book" extra
                 * and sends to getMagazinePage.
                 */
                private int issue_id;
                /**
                 * Stored as given. PhotoActivity joins relative advert paths to a host before
                 * loading them, but this bean does no such joining.
                 */
                private String img_url;
                /**
                 * Kept as text, so no date parsing happens here.
                 */
                private String issue_time;
                /**
                 * Stored as an int rather than a boolean; FenBean.DataBean carries is_lock in the
                 * same form.
                 */
                private int is_lock;

                public int getIssue_id() {
                    return issue_id;
                }

                public void setIssue_id(int issue_id) {
                    this.issue_id = issue_id;
                }

                public String getImg_url() {
                    return img_url;
                }

                public void setImg_url(String img_url) {
                    this.img_url = img_url;
                }

                public String getIssue_time() {
                    return issue_time;
                }

                public void setIssue_time(String issue_time) {
                    this.issue_time = issue_time;
                }

                public int getIs_lock() {
                    return is_lock;
                }

                public void setIs_lock(int is_lock) {
                    this.is_lock = is_lock;
                }
            }
        }
    }
}
