/*
 * Writes the auto-favourite id list to the skit prefs as JSON. It reads the live list when run, so
 * each queued save stores the newest contents.
 */
package com.vivo.vreader.skit.huoshan.common;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.skit.common.SkitSpHolder;

public final class SaveAutoFavorTask implements Runnable {

    public static final SaveAutoFavorTask INSTANCE = new SaveAutoFavorTask();
    public void run() {
        SkitSpHolder.sp.putString("KEY_AUTO_FAVOR_SKIT_LIST", JsonUtils.toJsonString(HuoshanSkitDataManager.autoFavorSkitIds));
    }
}
