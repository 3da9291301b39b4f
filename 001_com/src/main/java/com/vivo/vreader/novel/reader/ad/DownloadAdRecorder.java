package com.vivo.vreader.novel.reader.ad;

import android.text.TextUtils;

import com.vivo.vreader.novel.ad.AdObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the download ads the reader sent to the app store, by package, so a later install of
 * that package can be matched to its ad.
 */
public class DownloadAdRecorder {
    public static final DownloadAdRecorder INSTANCE = new DownloadAdRecorder();

    public final ConcurrentHashMap<String, AdObject> downloadAds = new ConcurrentHashMap<>();

    public static DownloadAdRecorder getInstance() {
        return INSTANCE;
    }

    public void record(AdObject adObject) {
        if (adObject == null || adObject.appInfo == null || TextUtils.isEmpty(adObject.appInfo.appPackage)) {
            return;
        }
        downloadAds.put(adObject.appInfo.appPackage, adObject);
    }

    public AdObject get(String packageName) {
        return TextUtils.isEmpty(packageName) ? null : downloadAds.get(packageName);
    }
}
