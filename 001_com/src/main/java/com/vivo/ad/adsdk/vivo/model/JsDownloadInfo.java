/*
 * Download request from a page; AdDownloadInfo.transforInfo shares its app and report info by
 * reference.
 */
package com.vivo.ad.adsdk.vivo.model;

import androidx.annotation.Keep;

/**
 * 下载相关实体
 */
@Keep
public class JsDownloadInfo {

    /* 下载需要参数 */
    public AppInfo appInfo;

    public boolean localErrorCatch;

    public String webErrorCatch;

    public AdReportInfo reportInfo;// 上报参数
}
