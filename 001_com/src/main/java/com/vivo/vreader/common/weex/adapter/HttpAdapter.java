/*
 * Turns a Weex WXRequest into an OkHttp request and sends it asynchronously on OkHttpManager's
 * shared client, with results coming back through HttpCallback. The listener is told the request
 * has started before the request is built. paramMap serves as the header source, and the HTTP
 * method is normalised in place on the WXRequest. The body is then chosen according to OkHttp's
 * per-method rules.
 */
package com.vivo.vreader.common.weex.adapter;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;
import com.vivo.vreader.common.net.ok.OkHttpManager;

import java.util.Map;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXRequest;

/**
 * Weex 网络请求
 */
public class HttpAdapter implements IWXHttpAdapter {

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        // With no listener, nothing is sent at all.
        if (listener == null) {
            return;
        }

        listener.onHttpStart();
        Request.Builder builder = new Request.Builder().url(request.url);
        Map<String, String> headers = request.paramMap;
        // Entries with a null key or a null value are skipped, and the rest become request
        // headers.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    builder.addHeader(key, value);
                }
            }
        }
        // A null or empty method becomes GET and is then upper-cased, so "post" becomes "POST".
        // Both changes are written back into the caller's WXRequest.
        if (TextUtils.isEmpty(request.method)) {
            request.method = "GET";
        }
        request.method = request.method.toUpperCase();
        Request okHttpRequest;
        // OkHttp rejects a body on methods such as GET and HEAD, so null is passed for them.
        if (!HttpMethod.permitsRequestBody(request.method)) {
            okHttpRequest = builder.method(request.method, null).build();
        } else {
            RequestBody requestBody = null;
            if (request.body != null) {
                MediaType mediaType = null;
                Map<String, String> headersMap = request.paramMap;
                if (headersMap != null) {
                    // The lookup is an exact, case-sensitive key match, so a header stored as
                    // "content-type" is not found here.
                    String contentType = headersMap.get("Content-Type");
                    if (contentType != null) {
                        mediaType = MediaType.parse(contentType);
                    }
                }
                MediaType parsedMediaType = mediaType;
                if (mediaType == null) {
                    // Used when no Content-Type was given, or when the given one cannot be parsed.
                    parsedMediaType = MediaType.parse("application/octet-stream; charset=utf-8");
                }
                requestBody = RequestBody.create(parsedMediaType, request.body);
            }
            String method = request.method;
            // OkHttp throws for methods such as POST or PUT when the body is null, so an empty
            // body is supplied when the WXRequest has none.
            if (requestBody == null && HttpMethod.requiresRequestBody(method)) {
                requestBody = RequestBody.create(null, "");
            }
            okHttpRequest = builder.method(method, requestBody).build();
        }
        HttpCallback callback = new HttpCallback(this, listener);
        // This must run before the static client field is read.
        OkHttpManager.ensureClient();
        // The call is enqueued, so this method returns before any response. The response then
        // reaches HttpCallback through its responseHandler.
        OkHttpManager.client.newCall(okHttpRequest)
                .enqueue(callback.responseHandler);
        VivoLog.debug("HttpAdapter", "send request: " + request.url);
    }
}
