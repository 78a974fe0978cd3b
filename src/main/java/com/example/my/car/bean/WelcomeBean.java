/*
 * Holds the welcome screen advert response as plain fields with getters and setters. The adverts
 * sit one level down, in DataBean's cycle_array, and each advert keeps the response's snake_case
 * key names.
 */
package com.example.my.car.bean;

import java.util.List;

/**
 * Response bean for the welcome screen advert (home/advertisement, position 0), holding a message,
 * a status code and the adverts.
 */
public class WelcomeBean {

    private String msg;
    private int status;
    /**
     * Null when the response has no data object, so a reader must check it before asking for
     * cycle_array.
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
     * Data part of the response, holding the adverts under cycle_array.
     */
    public static class DataBean {

        /**
         * Null until set; a reader taking the first advert must also check that the list is
         * non-empty before using index 0.
         */
        private List<CycleArrayBean> cycle_array;

        public List<CycleArrayBean> getCycle_array() {
            return cycle_array;
        }

        public void setCycle_array(List<CycleArrayBean> cycle_array) {
            this.cycle_array = cycle_array;
        }

        /**
         * One advert: its id, image, title, link and detail content.
         */
        public static class CycleArrayBean {

            /**
             * An int, so it is 0 when never set; the other fields are strings and stay null
             * instead.
             */
            private int advertisement_id;
            private String img_url;
            private String title;
            /**
             * The address the advert points to, as opposed to img_url, which is the picture
             * itself; either may be null.
             */
            private String link_url;
            /**
             * Detail text of the advert, held apart from title and link_url.
             */
            private String advert_content;

            public int getAdvertisement_id() {
                return advertisement_id;
            }

            public void setAdvertisement_id(int advertisement_id) {
                this.advertisement_id = advertisement_id;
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

            public String getAdvert_content() {
                return advert_content;
            }

            public void setAdvert_content(String advert_content) {
                this.advert_content = advert_content;
            }
        }
    }
}
