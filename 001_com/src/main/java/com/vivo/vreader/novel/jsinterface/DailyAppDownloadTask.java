/*
 * Looks up a package name in the old app list that is stored as JSON in the bookshelf preferences.
 * At the first match it builds package data from that entry's ad object and starts the download
 * through AppStoreDownloadManager. An unparsed preference, an empty list or no match does nothing.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyAppInfo;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;

import java.util.Iterator;

public final class DailyAppDownloadTask implements Runnable {
    public final String packageName;

    public DailyAppDownloadTask(String str) {
        this.packageName = str;
    }

    @Override
    public final void run() {
        String str = this.packageName;
        // A null parse result or an empty old app list ends the task without any download.
        NovelDailyDialogOpenFromInfo novelDailyDialogOpenFromInfo = JsonUtils.fromJsonString(BookshelfSp.SP.getString("key_novel_daily_dialog_open_from_info", ""), NovelDailyDialogOpenFromInfo.class);
        if (novelDailyDialogOpenFromInfo != null && !CommonUtils.isListEmpty(novelDailyDialogOpenFromInfo.getOldAppList())) {
            Iterator<NovelDailyAppInfo> it = novelDailyDialogOpenFromInfo.getOldAppList().iterator();
            while (true) {
                if (it.hasNext()) {
                    NovelDailyAppInfo novelDailyAppInfo = it.next();
                    // TextUtils.equals also treats two nulls as equal; only the first matching
                    // entry is downloaded, because the method returns right after starting it.
                    if (TextUtils.equals(str, novelDailyAppInfo.packageName)) {
                        PackageData buildPackageData = AppStoreDownloadManager.buildPackageData(novelDailyAppInfo.mCpdAdObject);
                        com.vivo.vreader.novel.download.AppStoreDownloadManager.getInstance().downloadApp(buildPackageData);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }
}
