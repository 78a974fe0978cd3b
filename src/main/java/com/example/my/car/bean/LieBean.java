/*
 * Gson model for a reply carrying a news list: message, status, and a data object with a total and
 * the items. SerchAdaper reads each NewsArrayBean. news_type picks its row layout, img_array is
 * appended to a server address to form the main image URL, and news_content supplies the extra
 * images. news_id is passed as the "id" extra when a row is tapped.
 */
package com.example.my.car.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LieBean {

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
     * The data object of the reply: a total count and the list of news items.
     */
    public static class DataBean {

        private int total;
        // the list arrives under either "news_array" or "list_array"
        @SerializedName(value = "news_array",alternate = "list_array")
        private List<NewsArrayBean> news_array;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /** An answer without the list reads as an empty list. */
        public List<NewsArrayBean> getNews_array() {
            // The new list is stored in the field, so later calls return the same list and items
            // added to it stay.
            if (news_array == null) {
                news_array = new ArrayList<NewsArrayBean>();
            }
            return news_array;
        }

        public void setNews_array(List<NewsArrayBean> news_array) {
            this.news_array = news_array;
        }

        /**
         * One news item. Absent int keys read as 0 and absent String keys as null.
         */
        public static class NewsArrayBean {

            private String news_content;
            private int myType;
            private int news_id;
            /**
             * A single String, not a list. SerchAdaper appends it to a fixed server address to
             * load the item's main image.
             */
            private String img_array;
            private String video_url;
            private String news_title;
            /**
             * SerchAdaper maps 1, 2 and 3 to its three row layouts. Any other value, including 0
             * when the key is absent, gets the text-and-image row.
             */
            private int news_type;
            private int news_class;
            private String news_address;
            private int platformId;
            private int advertisement_type;
            private String subtitle;
            private String strnote;
            private String link_url;
            private int is_call;
            private String call_android_code;
            public int getAdvertisement_type() {
                return advertisement_type;
            }

            public void setAdvertisement_type(int advertisement_type) {
                this.advertisement_type = advertisement_type;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getStrnote() {
                return strnote;
            }

            public void setStrnote(String strnote) {
                this.strnote = strnote;
            }

            public String getLink_url() {
                return link_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }

            public int getIs_call() {
                return is_call;
            }

            public void setIs_call(int is_call) {
                this.is_call = is_call;
            }

            public String getCall_android_code() {
                return call_android_code;
            }

            public void setCall_android_code(String call_android_code) {
                this.call_android_code = call_android_code;
            }

            public int getMyType() {
                return myType;
            }

            public void setMyType(int myType) {
                this.myType = myType;
            }


            public int getNews_id() {
                return news_id;
            }

            public void setNews_id(int news_id) {
                this.news_id = news_id;
            }

            public String getImg_array() {
                return img_array;
            }

            public void setImg_array(String img_array) {
                this.img_array = img_array;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getNews_content() {
                return news_content;
            }

            public void setNews_content(String news_content) {
                this.news_content = news_content;
            }

            public String getNews_title() {
                return news_title;
            }

            public void setNews_title(String news_title) {
                this.news_title = news_title;
            }

            public int getNews_type() {
                return news_type;
            }

            public void setNews_type(int news_type) {
                this.news_type = news_type;
            }

            public int getNews_class() {
                return news_class;
            }

            public void setNews_class(int news_class) {
                this.news_class = news_class;
            }

            public String getNews_address() {
                return news_address;
            }

            public void setNews_address(String news_address) {
                this.news_address = news_address;
            }

            public int getPlatformId() {
                return platformId;
            }

            public void setPlatformId(int platformId) {
                this.platformId = platformId;
            }
        }
    }
}
