/*
 * Gson model for page data holding one app's download details; SerializedName binds each field to
 * its JSON key, such as package_name to packageName.
 */
package com.vivo.vreader.novel.ad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsAppInfo implements Serializable {
    /**
     * 页面数据
     */
    @SerializedName("appInfo")
    public AppInfo appInfo;

    /**
     * id, size and versionCode are int, so JSON values outside the int range make Gson parsing
     * fail.
     */
    public static class AppInfo implements Serializable {
        /**
         * app的唯一标识
         */
        @SerializedName ("id")
        public int id;
        /**
         * 下载地址
         */
        @SerializedName("download_url")
        public String downloadUrl;
        /**
         * 包名
         */
        @SerializedName("package_name")
        public String packageName;
        /**
         * app大小
         */
        @SerializedName("size")
        public int size;
        /**
         * 版本号
         */
        @SerializedName("version_code")
        public int versionCode;
        /**
         * app名称
         */
        @SerializedName("title_zh")
        public String titleZh;
        /**
         * 图标
         */
        @SerializedName("icon_url")
        public String iconUrl;
        /**
         * app版本名称
         */
        @SerializedName("version_name")
        public String versionName;

    }
}
