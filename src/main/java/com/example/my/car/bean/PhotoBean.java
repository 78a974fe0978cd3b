package com.example.my.car.bean;

import java.util.List;

/**
 * Response bean for the pages of a magazine issue (magazine/getMagazinePage), holding a message, a
 * status code and the pages.
 */
public class PhotoBean {

    private String msg;
    private int status;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One page: its number and its one or two articles (article2 may be absent).
     */
    public static class DataBean {

        private int page;
        private ArticleBean article1;
        private ArticleBean article2;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public ArticleBean getArticle1() {
            return article1;
        }

        public void setArticle1(ArticleBean article1) {
            this.article1 = article1;
        }

        public ArticleBean getArticle2() {
            return article2;
        }

        public void setArticle2(ArticleBean article2) {
            this.article2 = article2;
        }

        /**
         * One article on a page: its id, cover image, title and type (1 one article on the page, 2
         * two).
         */
        public static class ArticleBean {

            private int content_id;
            private String content_img;
            private String magazine_title;
            private int article_type;

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getContent_img() {
                return content_img;
            }

            public void setContent_img(String content_img) {
                this.content_img = content_img;
            }

            public String getMagazine_title() {
                return magazine_title;
            }

            public void setMagazine_title(String magazine_title) {
                this.magazine_title = magazine_title;
            }

            public int getArticle_type() {
                return article_type;
            }

            public void setArticle_type(int article_type) {
                this.article_type = article_type;
            }
        }
    }
}
