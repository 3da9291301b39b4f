/*
 * Creates and initialises the shared FileStore on first use, using double-checked locking.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.filestore.FileStore;

public class FileStoreHolder {

    public static volatile FileStore fileStore;

    public static FileStore getFileStore() {
        if (fileStore == null) {
            synchronized (FileStoreHolder.class) {
                if (fileStore == null) {
                    // The store is initialised in a local and published only afterwards, so a
                    // thread passing the unlocked check never sees it uninitialised.
                    FileStore store = FileStore.getInstance();
                    store.init(AdSdkUtils.getCoreContext());
                    fileStore = store;
                }
            }
        }
        return fileStore;
    }
}
