package com.vivo.network.okhttp3.vivo.monitor;

import org.json.JSONObject;

import okhttp3.Response;

/** Stand-in for an addition of the network SDK's OkHttp fork (the fork is not served; requests run on the served OkHttp 3): told the monitor data (timings, sizes) of a finished response. */
public interface DataReceivedCallback {
    void onReportData(Response response, JSONObject data) throws Exception;
}
