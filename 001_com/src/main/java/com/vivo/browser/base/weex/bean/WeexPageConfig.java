/*
 * Gson-mapped bean holding one Weex page's id, md5, name and url. @SerializedName fixes the JSON
 * keys, and @Keep stops shrinking from removing or renaming the class.
 */
package com.vivo.browser.base.weex.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WeexPageConfig {
    @SerializedName("id")
    public String mId;
    @SerializedName("md5")
    public String mMd5;
    @SerializedName("name")
    public String mName;
    @SerializedName("url")
    public String mUrl;

    public String getId() {
        return mId;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

}
