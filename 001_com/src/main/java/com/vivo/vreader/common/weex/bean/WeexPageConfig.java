/*
 * Holds one Weex page's id, bundle download URL, name, default file name and expected MD5. Gson
 * fills it from the JSON keys given in @SerializedName, and @Keep stops it being shrunk away. The
 * cache manager keys its map by id and compares the MD5 with stored and downloaded values.
 */
package com.vivo.vreader.common.weex.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * weex 页面的数据对象
 */
@Keep
public class WeexPageConfig {

    // 该weex页面的id
    @SerializedName("id")
    private String mId;

    // 下载js文件的url
    @SerializedName("url")
    private String mUrl;

    // 该页面名称
    @SerializedName("name")
    private String mName;

    // 该页面默认的文件名称
    @SerializedName("defaultFileName")
    private String mDefaultFileName;

    // 该页面js文件的MD5
    @SerializedName("md5")
    private String mMd5;

    /**
     * The MD5 is not set here, so a config built this way has a null MD5 until setMd5 is called,
     * and cacheJsBundle skips any config whose MD5 is empty.
     */
    public WeexPageConfig(String id, String url, String name, String defaultFileName) {
        this.mId = id;
        this.mUrl = url;
        this.mName = name;
        this.mDefaultFileName = defaultFileName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getDefaultFileName() {
        return mDefaultFileName;
    }

    public void setDefaultFileName(String defaultFileName) {
        this.mDefaultFileName = defaultFileName;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }
}
