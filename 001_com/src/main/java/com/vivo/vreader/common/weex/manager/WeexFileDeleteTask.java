/*
 * Deletes the file at the given path when run, so the deletion can be queued on a worker thread.
 */
package com.vivo.vreader.common.weex.manager;

import com.vivo.vreader.common.utils.FileUtils;

import java.io.File;

public class WeexFileDeleteTask implements Runnable {

    public final String filePath;

    public WeexFileDeleteTask(WeexPageCacheManager cacheManager, String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void run() {
        FileUtils.deleteFile(new File(filePath));
    }
}
