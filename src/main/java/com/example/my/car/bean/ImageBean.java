/*
 * Serializable holder for one advertisement with an image, title, link and call settings. It has
 * the same fields as HomeAdvertisementBean's CycleArrayBean except subtitle, strnote and
 * video_url, and only getters and setters.
 */
package com.example.my.car.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    /**
     * Names match the advertisement JSON keys, so Gson can fill this class directly if it is
     * parsed from such data.
     */
    private String advert_content;
    private int advertisement_id;
    private String img_url;
    private String title;
    private String link_url;
    /**
     * The int fields default to 0 when never set, so 0 can't be told apart from a missing value.
     */
    private int advertisement_type;
    private int framenum;
    private int is_call;
    private String call_code;
    private int show_type;
    private String call_android_code;

    public String getAdvert_content() {
        return advert_content;
    }

    public void setAdvert_content(String advert_content) {
        this.advert_content = advert_content;
    }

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

    public String getCall_android_code() {
        return call_android_code;
    }

    public void setCall_android_code(String call_android_code) {
        this.call_android_code = call_android_code;
    }
}
