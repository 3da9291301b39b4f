package com.vivo.ad.adsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * URL helpers of the ad SDK: encoding of report parameters, host and path of a landing URL, and a
 * short in-memory record of the ad URLs that led to a download.
 */
public class AdUrlUtils {
    private static final int MAX_RECORDS = 50;
    private static final Set<String> DOWNLOAD_URLS = new LinkedHashSet<>();

    private AdUrlUtils() {
    }

    /** UTF-8 URL encoding; an empty string for null. */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String encode(String value) {
        return urlEncode(value);
    }

    public static String getDomain(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    }

    public static String getPath(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
    }

    /** Records that the ad URL led to a download; the oldest record goes past fifty. */
    public static void recordDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (DOWNLOAD_URLS) {
            DOWNLOAD_URLS.remove(url);
            DOWNLOAD_URLS.add(url);
            if (DOWNLOAD_URLS.size() > MAX_RECORDS) {
                DOWNLOAD_URLS.remove(DOWNLOAD_URLS.iterator().next());
            }
        }
    }

    /** True when the ad URL already led to a download. */
    public static boolean checkDownloadUrl(String url) {
        synchronized (DOWNLOAD_URLS) {
            return url != null && DOWNLOAD_URLS.contains(url);
        }
    }

    public static void cacheUrl(String url) {
        recordDownloadUrl(url);
    }

    public static void saveUrl(String url) {
        recordDownloadUrl(url);
    }

    public static void markUrl(String url) {
        recordDownloadUrl(url);
    }

    public static void trackUrl(String url) {
        recordDownloadUrl(url);
    }
}
