/*
 * Mapping function for computeIfAbsent that ignores its key and returns a new, empty
 * DownloadPackageData.
 */
package com.vivo.vreader.novel.download;

import com.evmerel.appstore.openinterface.DownloadPackageData;

import java.util.function.Function;

public final class PackageDataCreator implements Function {
    public static final PackageDataCreator INSTANCE = new PackageDataCreator();

    @Override
    public final Object apply(Object obj) {
        AppStoreDownloadManager appStoreDownloadManager = AppStoreDownloadManager.instance;
        return new DownloadPackageData();
    }
}
