/*
 * Defines the download provider's content URI, built from the core context's package name when the
 * class loads, and the fifteen columns that DownloadObserver requests from it.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.net.Uri;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class DownloadProviderContract {
    public static final Uri CONTENT_URI = Uri.parse(com.android.tools.r8.a_2.newStringBuilder("content://")
            .append(AdSdkUtils.getCoreContext().getPackageName()).append(".ICDM/all_downloads").toString());
    public static final String[] PROJECTION = {"_id", "title", "status", "total_bytes", "current_bytes", "visibility", "_data", "mimetype", "uri", "notificationextras", "control", "extra_two", "extra_three", "extra_five", "extra_four"};
}
