/*
 * Reacts to app-install broadcasts for packages found in the download map of the shared
 * AdDownloadCache. If the exit dialog has been shown, the installed app's bean is queued in the
 * pending list, the list is saved, and the stored shown count is reset to 0. The package then
 * leaves the download map. When the bookshelf hint switch is on, an install toast is posted to the
 * main thread.
 */
package com.vivo.vreader.novel.ad.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.vreader.ad.InstalledAppToastTask;
import com.vivo.vreader.ad.InstalledToastHolder;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ad.activation.sp.ActivationSp;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import java.util.Objects;

public class NovelAdInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && intent.getData() != null) {
            // The data URI has the form package:<name>, so for package:com.example.app the
            // scheme-specific part is com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            AdDownloadCache adDownloadCache = AdDownloadCache.InstanceHolder.instance;
            Objects.requireNonNull(adDownloadCache);
            if (TextUtils.isEmpty(packageName) || !adDownloadCache.downloadMap.containsKey(packageName)) {
                return;
            }
            AdDownloadBean adDownloadBean = adDownloadCache.downloadMap.get(packageName);
            if (adDownloadCache.exitDialogShown) {
                if (!adDownloadCache.pendingList.contains(adDownloadBean)) {
                    // The oldest entry is dropped only when the size is already above 10 before
                    // adding. A list of 10 therefore grows to 11, while a list of 11 loses its
                    // oldest entry and returns to 11.
                    if (adDownloadCache.pendingList.size() > 10) {
                        adDownloadCache.pendingList.pollFirst();
                    }
                    adDownloadCache.pendingList.addLast(adDownloadBean);
                }

                NovelUtils.saveDownloadJson(adDownloadCache.pendingList);
                ActivationSp.spStore.putInt("novel_downloaded_ad_showed_num", 0);
            }
            // Removing the entry makes a repeated broadcast for the same package return at the
            // containsKey check.
            adDownloadCache.downloadMap.remove(packageName);

            // The hint switch defaults to false, so no toast is posted until it has been stored as
            // true.
            boolean isShowAppInstallHintSwitch = BookshelfSp.SP.getBoolean("key_ad_app_download_hint_switch", false);
            if (isShowAppInstallHintSwitch) {
                // lazily create the shared toast holder
                InstalledToastHolder toastHolder;
                synchronized (InstalledToastHolder.class) {
                    if (InstalledToastHolder.sInstance == null) {
                        InstalledToastHolder.sInstance = new InstalledToastHolder();
                    }
                    toastHolder = InstalledToastHolder.sInstance;
                }
                // The toast is posted to the main thread only when the holder has a context; otherwise
                // nothing is shown.
                if (adDownloadBean != null && toastHolder.appContext != null) {
                    ThreadManager.getInstance().postToMainThread(new InstalledAppToastTask(toastHolder, adDownloadBean));
                }
            }
        }
    }
}
