/*
 * Reads a cached page file, checks it against the expected MD5, and posts the content to the
 * callback on the main thread.
 */
package com.vivo.vreader.common.weex.manager;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.common.weex.sp.WeexSpConfig;

import java.io.File;

public final class WeexPageVerifyTask implements Runnable {

    public final WeexPageCacheManager cacheManager;

    public final String filePath;

    public final String expectedMd5;

    public final String pageId;

    public final WeexPageCacheManager.PageCallback callback;

    public WeexPageVerifyTask(WeexPageCacheManager cacheManager, String filePath, String expectedMd5, String pageId, WeexPageCacheManager.PageCallback callback) {
        this.cacheManager = cacheManager;
        this.filePath = filePath;
        this.expectedMd5 = expectedMd5;
        this.pageId = pageId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String content = FileUtils.readFileToString(new File(filePath));
        // When the content is empty or its MD5 differs, the stored MD5 is cleared so the next
        // cacheJsBundle downloads the page again. The page file is then deleted on a worker
        // thread, and the callback gets null.
        if (!this.cacheManager.checkMd5(content, expectedMd5)) {
            String defaultPath = this.cacheManager.getPageFileDir(pageId);
            WeexSpConfig.weexPrefs.putString(this.cacheManager.getMd5Key(pageId), "");
            if (!TextUtils.isEmpty(defaultPath)) {
                VWorkThreadManager.runAsync("WorkerThread", new WeexFileDeleteTask(this.cacheManager, defaultPath));
            }
            content = null;
        }
        // The callback runs on the main thread whether the check passed or not.
        ThreadManager.getInstance().postToMainThread(new WeexPageCallbackTask(callback, content));
    }
}
