package com.example.my.car.bean;

import java.util.List;

/**
 * Response bean for the adverts inside a magazine issue (magazine/getMagazineAdvert), holding a
 * message, a status code and the adverts.
 */
public class GzBean {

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
     * One advert: the page it shows on (1-based), its image, title and link; show is kept locally
     * once it has been shown and is not read from JSON.
     */
    public static class DataBean {

        private int page_id;
        private String img_url;
        private String title;
        private String link_url;
        private transient boolean show;

        public int getPage_id() {
            return page_id;
        }

        public void setPage_id(int page_id) {
            this.page_id = page_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
