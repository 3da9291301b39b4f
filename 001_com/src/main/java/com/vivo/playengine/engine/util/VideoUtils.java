package com.vivo.playengine.engine.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Turns a video's address into the URL the player opens: network and local addresses are used as
 * they are; an address with no scheme is a local path. Empty when there is nothing to play.
 */
public class VideoUtils {

    public static String getRealPlayUrl(Uri uri) {
        if (uri == null) {
            return "";
        }
        String url = uri.toString();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return Uri.fromFile(new java.io.File(url)).toString();
        }
        return url;
    }
}
