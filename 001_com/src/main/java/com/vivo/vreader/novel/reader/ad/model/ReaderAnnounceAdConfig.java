/*
 * Serializable settings for the reader announcement popup, with Gson names given explicitly. It
 * holds title and content text, a preload flag, an interval, a show limit, and the position ids
 * that AnnouncePageAdTask requests ads for. It also holds a name and an extra scene.
 */
package com.vivo.vreader.novel.reader.ad.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReaderAnnounceAdConfig implements Serializable {

    public static final String SCENE_FEED_CARD = "1";
    public static final String SCENE_NEW_USER = "2";

    /**
     * 弹窗title
     */
    @SerializedName("title")
    public String title;
    /**
     * 弹窗内容
     */
    @SerializedName("content")
    public String content;
    /**
     * 是否提前加载
     */
    @SerializedName("isPreLoad")
    public boolean isPreLoad;
    /**
     * 展示间隔时间
     */
    @SerializedName("intervalTime")
    public int intervalTime;
    /**
     * 广告配置
     */
    @SerializedName("positionIds")
    public List<PositionDetail> positionIds;
    /**
     * 展示上限
     */
    @SerializedName("showLimit")
    public int showLimit;

    @SerializedName("name")
    public String name;

    @SerializedName("extraScene")
    public String extraScene;
}
