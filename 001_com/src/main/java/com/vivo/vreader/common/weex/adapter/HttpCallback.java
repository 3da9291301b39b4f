/*
 * Receives OkHttp results through HeadersBytesCallback hooks and turns them into WXResponse
 * objects for the Weex listener. On success, the headers, when present, are delivered first as a
 * case-insensitive map, followed by the body bytes through onHttpFinish. On failure, the listener
 * gets status "-1" with the inherited error code and the exception message. responseCode, headers
 * and errorCode are fields inherited from the base callback.
 */
package com.vivo.vreader.common.weex.adapter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.callback.HeadersBytesCallback;

import java.util.Objects;
import java.util.TreeMap;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXResponse;

/**
 * Weex 网络请求回调。
 */
public class HttpCallback extends HeadersBytesCallback {

    public final HttpAdapter adapter;
    public final IWXHttpAdapter.OnHttpListener listener;

    public HttpCallback(HttpAdapter adapter, IWXHttpAdapter.OnHttpListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onSuccessHook(byte[] rawData) {
        VivoLog.debug("BaseOkCallback", "onAsynSuccess: ");
        if (this.listener != null) {
            WXResponse wxResponse = new WXResponse();
            wxResponse.statusCode = String.valueOf(this.responseCode);
            if (this.headers != null) {
                IWXHttpAdapter.OnHttpListener onHttpListener = this.listener;
                int responseCode = this.responseCode;

                HttpAdapter httpAdapter = this.adapter;
                Objects.requireNonNull(httpAdapter);
                // The map ignores case, so a lookup for "content-type" finds "Content-Type". Each
                // header name maps to all of its values.
                TreeMap treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                for (String key : this.headers.names()) {
                    treeMap.put(key, this.headers.values(key));
                }
                onHttpListener.onHeadersReceived(responseCode, treeMap);
            }
            wxResponse.originalData = rawData;
            this.listener.onHttpFinish(wxResponse);
            // The headers are cleared once they have been delivered for this response.
            this.headers = null;
        }
    }

    /**
     * Delivery to the listener happens only in onSuccessHook; this override ignores the data.
     */
    @Override
    public void onSuccess(byte[] data) {
    }

    @Override
    public void onExceptionHook(Exception exception) {
        VivoLog.error("BaseOkCallback", "onFailure: " + exception.getMessage());
        if (this.listener == null) {
            return;
        }
        WXResponse wxResponse = new WXResponse();
        // "-1" marks a failed request for the listener, since no HTTP status was received.
        wxResponse.statusCode = "-1";
        wxResponse.errorCode = String.valueOf(this.errorCode);
        wxResponse.errorMsg = exception.getMessage();
        this.listener.onHttpFinish(wxResponse);
    }
}
