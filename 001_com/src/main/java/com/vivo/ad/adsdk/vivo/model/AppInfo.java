/*
 * Serializable description of one app for downloads. It covers identity, version, size, review
 * status, ranking data and display state such as progress and status text. The model-based
 * AdDownloadInfo converter fills it, copying the app name into title_zh, title_en and
 * version_name.
 */
package com.vivo.ad.adsdk.vivo.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AppInfo implements Serializable {

    public String download_url;
    public String package_name;
    public String version_name;
    public String version_code;
    public int appStatusSafe; // 安全状态
    public int appStatusComp; // 合规性状态

    /**
     * When filled from an ad model, this comes from VivoAdAppInfo.getSize, which gives 0 for text
     * that is not a number.
     */
    public long size;

    public String typeName;
    public int type;
    public int typeSyncId;

    public int category;//应用分类

    public float score;//评价分数

    public String description;//介绍

    public String developer;
    public String privacyPolicyUrl;
    public String app_remark;

    public String tag;

    public String offical;

    public String patchs;//差分

    public String download_count;

    public String id;

    public String title_zh;

    public String title_en;

    public String icon_url;


    public int status;

    public int progress; //下载进度

    public String statusText; //状态文案

    public int recmodPos;//当前推荐位置的位置号

    public int recmodNum; //当前推荐位置的推荐数量

    public int isBuz; //是否商业化

    public String alg_id;

    public String mainTitle;//主标题

    public String rankRecommend;

}
