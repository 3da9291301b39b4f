/*
 * Serializable app record made only of public fields. DownloadAdProxyController reads status and
 * progress from the record of a downloading package. AdDownloadInfo's ad factory fills the URLs,
 * package name, version code, titles, download count, size and id.
 */
package com.vivo.adsdk.vivo.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AppInfo implements Serializable {
    public String id;
    public String title_zh;
    public String title_en;
    public String version_name;
    public String version_code;
    public String package_name;
    public String offical;
    public String icon_url;
    public String typeName;
    public String tag;
    public String patchs;
    public String mainTitle;
    public String statusText;
    public String developer;
    public String app_remark;
    public String alg_id;
    public String download_url;
    public String download_count;
    public String rankRecommend;
    public int typeSyncId;


    public float score;
    public long size;
    public int category;
    public int status;
    public int type;
    public int isBuz;
    public int recmodPos;
    public int recmodNum;
    public int progress;
    public int appStatusSafe;
    public int appStatusComp;
}
