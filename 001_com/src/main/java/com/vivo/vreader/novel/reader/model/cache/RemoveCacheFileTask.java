/*
 * Deletes one chapter-content cache file on a worker thread. The file name comes from the MD5 hex
 * of the directory key, passed through the download-file-name filter, and the file is resolved
 * through the manager's getCacheFile.
 */
package com.vivo.vreader.novel.reader.model.cache;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.nio.charset.Charset;
import java.util.Objects;

public final class RemoveCacheFileTask implements Runnable {
    public final BookMemoryCacheManager cacheManager;
    public final String directoryKey;

    public RemoveCacheFileTask(BookMemoryCacheManager cacheManager, String directoryKey) {
        this.cacheManager = cacheManager;
        this.directoryKey = directoryKey;
    }

    @Override
    public final void run() {
        BookMemoryCacheManager manager = this.cacheManager;
        String directoryKey = this.directoryKey;
        Objects.requireNonNull(manager);
        // The hash is taken over the key's bytes in the platform default charset, the same
        // derivation SaveNovelContentTask uses, so both tasks reach the same file for the same
        // key.
        String key = GeneralUtils.getValidDownloadFileName(NovelUtils.md5Hex(directoryKey.getBytes(Charset.defaultCharset())));
        // If the filtered name comes back empty, nothing is deleted and only a log line is
        // written.
        if (TextUtils.isEmpty(key)) {
            com.android.tools.r8.a_2.U0("removeCacheFile failed, directoryTag = ", key, "NOVEL_BookMemoryCacheManager");
        } else {
            FileUtils.deleteFile(manager.getCacheFile(key));
        }
    }
}
