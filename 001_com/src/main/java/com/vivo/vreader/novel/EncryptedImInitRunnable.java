/*
 * Runnable that logs a trace and starts encrypted IM initialization with the core context. It
 * passes an ImInitCallback bound to the given NovelTransitActivity, which runs the cold start when
 * initialization finishes.
 */
package com.vivo.vreader.novel;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.AppConfig;

public final class EncryptedImInitRunnable implements Runnable {
    public final NovelTransitActivity activity;

    public EncryptedImInitRunnable(NovelTransitActivity novelTransitActivity) {
        this.activity = novelTransitActivity;
    }

    @Override
    public final void run() {
        NovelTransitActivity novelTransitActivity = this.activity;
        VivoLog.debug("NOVEL_NovelTransitActivity", "initEncryptedIMInTread  6");
        AppConfig.initEncryptedIm(AdSdkUtils.getCoreContext(), new ImInitCallback(novelTransitActivity));
    }
}
