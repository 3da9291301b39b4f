/*
 * Reads the cached intercept config on the low-priority handler, but only while loadGeneration is
 * still 0. A cache read that runs after new server data has arrived is therefore skipped.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app;

import com.vivo.android.base.filestore.FileCallback;
import com.vivo.vreader.R;

import org.json.JSONObject;

public final class ReadCacheTask implements Runnable {
    
    public final AppNameListLoader loader;

    @Override public final void run() {
        final AppNameListLoader loader = this.loader;
        // Any exception ends the task with the rules unchanged.
        try {
            FileCallback<JSONObject> fileCallback = FileStoreHolder.getFileStore().getCache(R.id.deeplink_app_intercept_config);
            if (loader.loadGeneration.get() == 0) {
                fileCallback.read(new CacheReadCallback(loader));
            }
        } catch (Exception e) {
        }
    }

    public ReadCacheTask(AppNameListLoader loader) {
        this.loader = loader;
    }
}
