/*
 * Gson model for one network monitoring record. Each @SerializedName sets the snake_case JSON key,
 * and @Keep stops the shrinker from renaming or removing fields that Gson reads by reflection.
 * downloadSize, downloadTime and requestStartTime are longs, networkAvailable is an int, and every
 * other field is a String, even those holding times.
 */
package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcNetMonitorBean {

    @SerializedName("alg_time")
    public String algTime;

    @SerializedName("client_ip")
    public String clientIp;

    @SerializedName("content_query_time")
    public String contentQueryTime;

    @SerializedName("download_exception")
    public String downloadException;

    @SerializedName("download_size")
    public long downloadSize;

    @SerializedName("download_time")
    public long downloadTime;

    @SerializedName("exception_info")
    public String exceptionInfo;

    @SerializedName("is_cold_first_refresh")
    public String isColdFirstRefresh;

    @SerializedName("local_dns_address")
    public String localDnsAddress;

    @SerializedName("location")
    public String location;

    @SerializedName("network_available")
    public int networkAvailable;

    @SerializedName("network_type")
    public String networkType;

    @SerializedName("operator_name")
    public String operatorName;

    /**
     * The Java name preRec differs from its key "is_pre_rec". Renaming the field leaves the JSON
     * unchanged, but editing the annotation changes the key.
     */
    @SerializedName("is_pre_rec")
    public String preRec;

    @SerializedName("proxy_type")
    public String proxyType;

    @SerializedName("read_complete_time_stamp")
    public String readCompleteTimeStamp;

    @SerializedName("request_id")
    public String requestId;

    /**
     * This key is a long here, while UgcReportMonitorBean maps the same key to a String.
     */
    @SerializedName("request_start_time")
    public long requestStartTime;

    @SerializedName("requests_info")
    public String requestsInfo;

    @SerializedName("server_end_time")
    public String serverEndTime;

    @SerializedName("server_start_time")
    public String serverStartTime;
}
