/*
 * Mapping function used by the status branch of QueryDataCallback; it ignores its key and creates
 * a fresh, empty DownloadPackageData entry.
 */
package com.vivo.vreader.novel.download;

import com.evmerel.appstore.openinterface.DownloadPackageData;

import java.util.function.Function;

public final class StatusPackageDataCreator implements Function {
    public static final StatusPackageDataCreator INSTANCE = new StatusPackageDataCreator();

    @Override
    public final Object apply(Object obj) {
        AppStoreDownloadManager appStoreDownloadManager = AppStoreDownloadManager.instance;
        return new DownloadPackageData();
    }
}
