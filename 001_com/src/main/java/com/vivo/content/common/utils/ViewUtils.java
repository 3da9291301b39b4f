package com.vivo.content.common.utils;

import com.vivo.content.common.webapi.BrowserWebView;

/** Checks on the browser pages' views. */
public class ViewUtils {
    /** A web view can be used while it exists (it is null once its page has destroyed it). */
    public static boolean isAvailable(BrowserWebView webView) {
        return webView != null;
    }
}
