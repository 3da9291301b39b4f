package com.vivo.vreader.common.net.ok;

/**
 * A request built field by field: method (NetRequester's request type, e.g. 200 posts the content
 * as a JSON string), url, content, and the callback in callbackHolder; start() sends it through
 * {@link NetRequester}.
 */
public class OkRequestCenter {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public int method;
        public String url;
        public String content;
        public final NetCallbackWrapper callbackHolder = new NetCallbackWrapper();

        /** Sends the request; returns its id. */
        public String start() {
            NetRequester.NetRequest request = NetRequester.newRequest();
            request.requestType = method;
            request.url = url;
            request.body = content;
            request.callback = callbackHolder;
            return request.execute();
        }
    }
}
