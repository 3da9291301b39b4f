package org.apache.weex.adapter;

import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public interface IWXHttpAdapter {
    void sendRequest(WXRequest request, OnHttpListener listener);

    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, java.util.Map<String, java.util.List<String>> headers);

        void onHttpFinish(WXResponse response);
    }
}
