package com.vivo.playersdk.common;

import android.text.TextUtils;

import com.vivo.playersdk.model.PlayerParams;

/**
 * Decisions about one playback taken from its params.
 */
public class PlaybackUtil {

    /** A file descriptor, or a file/content/asset path rather than a network URL. */
    public static boolean isLocalFile(PlayerParams params) {
        if (params == null) {
            return false;
        }
        if (params.getFileDescriptor() != null) {
            return true;
        }
        String url = params.getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("/") || url.startsWith("file:") || url.startsWith("content:")
                || url.startsWith("asset:") || url.startsWith("android.resource:");
    }

    /** The local proxy cache serves only network URLs of playbacks that ask for it. */
    public static boolean shouldUseProxyCache(PlayerParams params) {
        if (params == null || !params.useProxyCache() || params.isDisableProxy() || isLocalFile(params)) {
            return false;
        }
        String url = params.getPlayUrl();
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
