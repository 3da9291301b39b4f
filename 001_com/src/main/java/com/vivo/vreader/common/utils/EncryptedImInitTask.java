/*
 * Shared stateless Runnable that logs a debug line, then initializes encrypted IM with the core
 * context and null as the second argument; INSTANCE avoids allocating a task per use.
 */
package com.vivo.vreader.common.utils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;

public final class EncryptedImInitTask implements Runnable {
    public static final EncryptedImInitTask INSTANCE = new EncryptedImInitTask();

    @Override
    public final void run() {
        VivoLog.debug("Utils", "initEncryptedIMInTread  " + 3);
        AppConfig.initEncryptedIm(AdSdkUtils.getCoreContext(), null);
    }
}
