package com.vivo.content.common.download.detail.util;

import android.net.Uri;
import android.text.TextUtils;

/** Tells whether a link opens an app's download detail page. */
public class DownloadDetailChecker {

    /** True for an http(s) link whose path names a detail page. */
    public static boolean isDetailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && path != null && path.toLowerCase().contains("detail");
    }
}
