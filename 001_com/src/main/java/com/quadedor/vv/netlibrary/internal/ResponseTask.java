/*
 * Runnable that defers a network-monitor report. It keeps the connector, request config, OkHttp
 * response and JSON body from construction and, when run, passes the last three to the connector's
 * reportNetMonitor.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.RequestConfig;
import okhttp3.Response;

import org.json.JSONObject;

public class ResponseTask implements Runnable {

    public final Connector dispatcher;

    public final RequestConfig request;

    public final Response response;

    public final JSONObject json;

    public ResponseTask(Connector dispatcher, RequestConfig request, Response response, JSONObject json) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.response = response;
        this.json = json;
    }

    @Override
    public void run() {
       dispatcher.reportNetMonitor(request, response, json);
    }

}
