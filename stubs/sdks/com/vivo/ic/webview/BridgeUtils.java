package com.vivo.ic.webview;

import android.net.Uri;

/**
 * Web bridge library stand-in: a page calls the app by loading
 * "jsbridge://HANDLER?type=N&callbackId=ID&data=URL-ENCODED-DATA" (type 1 Java handler, 2 page
 * handler, 3 method of the bridge object).
 */
public final class BridgeUtils {
    public static final String SCHEME = "jsbridge";

    private BridgeUtils() {
    }

    public static boolean isJsBridge(String url) {
        return url != null && url.startsWith(SCHEME + "://");
    }

    private static Uri parse(String url) {
        return isJsBridge(url) ? Uri.parse(url) : null;
    }

    public static String parseHandler(String url) {
        Uri uri = parse(url);
        return uri == null || uri.getHost() == null ? "" : uri.getHost();
    }

    public static String getCallBack(String url) {
        Uri uri = parse(url);
        String id = uri == null ? null : uri.getQueryParameter("callbackId");
        return id == null ? "" : id;
    }

    public static String getData(String url) {
        Uri uri = parse(url);
        String data = uri == null ? null : uri.getQueryParameter("data");
        return data == null ? "" : data;
    }

    public static int getBridgeType(String url) {
        Uri uri = parse(url);
        String type = uri == null ? null : uri.getQueryParameter("type");
        try {
            return type == null ? 1 : Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
