package com.vivo.declaim.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Parts of the address of a page that is read aloud. */
public class DeclaimUrlUtils {

    /** The host of url, or "" for an empty or hostless address. */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
