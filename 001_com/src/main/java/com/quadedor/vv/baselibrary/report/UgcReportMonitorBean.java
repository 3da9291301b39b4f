/*
 * Gson model for one content-load report, in which @SerializedName fixes each JSON key and @Keep
 * preserves the fields for reflection. Some names differ from their keys: contentSource maps to
 * "content_source_new", requestDt to "request_start_time", responseDt to "response_time", and
 * isColdStartRequest to "cold_start_request".
 */
package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcReportMonitorBean {

    /**
     * Gson skips static fields by default, so this constant never appears in the JSON.
     */
    public static final String VIDEO_ID = "videoId";

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("content_source_new")
    public String contentSource;

    @SerializedName("first_req")
    public String firstReq;

    @SerializedName("cold_start_request")
    public boolean isColdStartRequest;

    @SerializedName("load_code")
    public String loadCode;

    @SerializedName("load_duration")
    public String loadDuration;

    @SerializedName("load_msg")
    public String loadMsg;

    @SerializedName("load_result")
    public String loadResult;

    @SerializedName("picture_url")
    public String pictureUrl;

    @SerializedName("real_req_id")
    public String realReqId;

    @SerializedName("request_start_time")
    public String requestDt;

    @SerializedName("response_time")
    public String responseDt;

    @SerializedName("server_code")
    public String serverCode;

    @SerializedName("up_source")
    public String upSource;

    /**
     * url has no annotation, so Gson uses the field name "url" as its key.
     */
    public String url;
}
