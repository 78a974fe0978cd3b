package com.example.my.car.bean;

import java.io.Serializable;

/**
 * Response bean of home/getVersion: the newest version of the app. Serializable, so the update
 * dialog can carry it in its arguments.
 */
public class VersionBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int version_code;
        private String version_name;
        private String content;
        private String download_url;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getContent() {
            return content;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
