/*
 * Holds one failed upload: what to resend (URL, request type, params), the retry policy to use,
 * and counters for how long and how often it has been tried; DefaultUpCache stores it as a file.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import java.util.Map;

/**
 * 请求数据缓存，主要是便于失败后存入本地，响应成功后立即删除
 */
public class UploadData {

    public long failTime;
    public int totalTryNum;

    public String url;
    public int requestType;
    public Map<String, String> params;

    public int maxTryNum;
    public int timeOutMs;
    public float backoffMult;
    // 失败之后的最长时效
    public long maxKeepTime;

    /**
     * 数据大小，以字节为单位
     */
    public long size;
    /**
     * Kept in memory only: writeHeader does not store it, and each new UploadData starts it at
     * zero, so the 30 s throttle in UploadFailedTask does not apply to a fresh record.
     */
    public long lastTryTime;


    @Override
    public String toString() {
        return "UpData{" +
                "failTime=" + failTime +
                ", totalTryNum=" + totalTryNum +
                ", url='" + url + '\'' +
                ", requestType=" + requestType +
                ", params=" + params +
                ", maxTryNum=" + maxTryNum +
                ", timeOutMs=" + timeOutMs +
                ", backoffMult=" + backoffMult +
                ", maxKeepTime=" + maxKeepTime +
                ", size=" + size +
                ", lastTryTime=" + lastTryTime +
                '}';
    }
}
