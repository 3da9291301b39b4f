package com.vivo.vreader.common.utils;

import com.vivo.vreader.novel.download.AppStoreDownloadManager;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

/**
 * Whether app downloads may be offered (e.g. the reader's download-for-gold tail page).
 */
public class DownloadUtils {

    /**
     * Downloads go through the app store: they are forbidden in basic mode and while the app
     * store download service is not set up (no app store, or one too old for silent downloads).
     */
    public static boolean isDownloadForbidden() {
        if (PrivacyPolicyPrefs.isBasicMode()) {
            return true;
        }
        return !AppStoreDownloadManager.getInstance().initialized;
    }
}
