/*
 * Gson model for a server reply holding a message, a status code and a list of carousel
 * advertisement entries. cycleArrayOf parses a JSON string and returns the entries directly, or
 * null when the text can't be parsed or carries no data. Gson fills the fields by their names, so
 * each field name must match its JSON key. All the nested types also implement Serializable, so a
 * parsed reply or any one entry can be serialized as a whole.
 */
package com.example.my.car.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

public class HomeAdvertisementBean implements Serializable {
    private String msg;
    private int status;
    private HomeAdvertisementBean.DataBean data;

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

    public HomeAdvertisementBean.DataBean getData() {
        return data;
    }

    public void setData(HomeAdvertisementBean.DataBean data) {
        this.data = data;
    }

    /** The carousel entries of a reply, or null when the reply isn't JSON or has no data. */
    public static List<DataBean.CycleArrayBean> cycleArrayOf(String json) {
        try {
            HomeAdvertisementBean bean = new Gson().fromJson(json, HomeAdvertisementBean.class);
            // A reply that parses but has no data object also gives null, never an empty list.
            // Callers must check for null before iterating.
            return bean == null || bean.getData() == null ? null : bean.getData().getCycle_array();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The data object of the reply. Its only member is the cycle_array list.
     */
    public static class DataBean implements Serializable {
        private List<CycleArrayBean> cycle_array;

        public List<CycleArrayBean> getCycle_array() {
            return cycle_array;
        }

        public void setCycle_array(List<CycleArrayBean> cycle_array) {
            this.cycle_array = cycle_array;
        }

        /**
         * One carousel entry. The int fields read as 0 when their key is absent from the JSON, and
         * the String fields read as null.
         */
        public static class CycleArrayBean implements Serializable {

            /**
             * Field names are the JSON keys. Renaming a field, without an annotation, changes the
             * key Gson reads into it.
             */
            private String advert_content;
            private String subtitle;
            private int advertisement_id;
            private String img_url;
            private String title;
            private String link_url;
            private int advertisement_type;
            private int framenum;
            private int is_call;
            private String call_code;
            private int show_type;
            private String strnote;
            private String call_android_code;
            private String video_url;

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

            public int getAdvertisement_id() {
                return advertisement_id;
            }

            public String getAdvert_content() {
                return advert_content;
            }

            public void setAdvert_content(String advert_content) {
                this.advert_content = advert_content;
            }

            public void setAdvertisement_id(int advertisement_id) {
                this.advertisement_id = advertisement_id;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getCall_android_code() {
                return call_android_code;
            }

            public void setCall_android_code(String call_android_code) {
                this.call_android_code = call_android_code;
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

            public int getAdvertisement_type() {
                return advertisement_type;
            }

            public void setAdvertisement_type(int advertisement_type) {
                this.advertisement_type = advertisement_type;
            }

            public int getFramenum() {
                return framenum;
            }

            public void setFramenum(int framenum) {
                this.framenum = framenum;
            }

            public int getIs_call() {
                return is_call;
            }

            public void setIs_call(int is_call) {
                this.is_call = is_call;
            }

            public String getCall_code() {
                return call_code;
            }

            public void setCall_code(String call_code) {
                this.call_code = call_code;
            }

            public int getShow_type() {
                return show_type;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }


        }


    }
}
