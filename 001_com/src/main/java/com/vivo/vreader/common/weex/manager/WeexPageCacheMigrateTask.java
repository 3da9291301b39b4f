/*
 * Moves cached JS files once from the old cache folder into the file folder, marking the move done
 * with a preference flag. It then loads page configs saved as JSON in preferences when the manager
 * has none yet.
 */
package com.vivo.vreader.common.weex.manager;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.weex.bean.WeexPageConfig;
import com.vivo.vreader.common.weex.sp.WeexSpConfig;

import java.io.File;
import java.util.List;

public final class WeexPageCacheMigrateTask implements Runnable {

    public final WeexPageCacheManager cacheManager;

    public WeexPageCacheMigrateTask(WeexPageCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final void run() {
        WeexPageCacheManager cacheManager = this.cacheManager;
        SpStore prefs = WeexSpConfig.weexPrefs;
        // one-time move of cached js files from the old cache dir into the file dir
        if (!prefs.getBoolean("weex_path_changed", false)) {
            try {
                File cacheDir = new File(cacheManager.getAppCacheDir(AdSdkUtils.getCoreContext()));
                File fileDir = new File(cacheManager.getAppFileDir(AdSdkUtils.getCoreContext()));
                // Migration only runs when both folders exist; otherwise nothing moves, but the
                // flag is still set below.
                if (cacheDir.exists() && fileDir.exists()) {
                    File[] files = cacheDir.listFiles();
                    if (files != null && files.length > 0) {
                        VivoLog.debug("WeexPageCacheManager", "files length:" + files.length);
                        for (File file : files) {
                            // Only plain files are moved, and subfolders stay behind; File.delete
                            // fails on a folder that is not empty.
                            if (file.isFile()) {
                                if (file.renameTo(new File(fileDir, file.getName()))) {
                                    VivoLog.debug("WeexPageCacheManager", file.getName() + " copy succeed");
                                } else {
                                    VivoLog.debug("WeexPageCacheManager", file.getName() + " copy failed");
                                }
                            }
                        }
                    }
                    cacheDir.delete();
                }
            } catch (Exception e) {
                VivoLog.errorWithThrowable("WeexPageCacheManager", "copy weex files error", e);
            }
            // The flag is set after the try, so a failed or partial move is not retried on later
            // runs.
            WeexSpConfig.weexPrefs.putBoolean("weex_path_changed", true);
        }
        if (cacheManager.pageConfigs.isEmpty()) {
            String data = WeexSpConfig.weexPrefs.getString("weex_page_config", "");
            if (!TextUtils.isEmpty(data)) {
                List<WeexPageConfig> configs = JsonUtils.parseArray(data, WeexPageConfig.class);
                // Passing true keeps any configs filled in after the isEmpty check above, instead
                // of replacing them with the stored copy.
                cacheManager.updatePageConfigs(configs, true);
            }
        }
    }
}
