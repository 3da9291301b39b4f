/*
 * Writes a string into the chapter-content cache file for a hashed directory key, then trims the
 * novel_content folder. The file name is derived the same way as in RemoveCacheFileTask: the MD5
 * hex of the key, filtered into a valid download name. After the write, the folder under the
 * external files directory is listed. If more than 50 files prefixed novel_content_ exist, the
 * single least recently modified one is deleted.
 */
package com.vivo.vreader.novel.reader.model.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Objects;

public final class SaveNovelContentTask implements Runnable {
    public final BookMemoryCacheManager cacheManager;
    public final String directoryKey;
    public final String targetPath;

    public SaveNovelContentTask(BookMemoryCacheManager cacheManager, String directoryKey, String targetPath) {
        this.cacheManager = cacheManager;
        this.directoryKey = directoryKey;
        this.targetPath = targetPath;
    }

    @Override
    public final void run() {
        BookMemoryCacheManager manager = this.cacheManager;
        String directoryKey = this.directoryKey;
        String targetPath = this.targetPath;
        Objects.requireNonNull(manager);
        // An empty filtered name stops the task before anything is written or pruned.
        String key = GeneralUtils.getValidDownloadFileName(NovelUtils.md5Hex(directoryKey.getBytes(Charset.defaultCharset())));
        if (TextUtils.isEmpty(key)) {
            com.android.tools.r8.a_2.U0("saveNovelDirectory failed, directoryTag = ", key, "NOVEL_BookMemoryCacheManager");
            return;
        }
        // This writes the targetPath string itself as the file's contents, into the file resolved
        // by getCacheFile. That method also creates the novel_content folder if it is missing.
        FileUtils.writeStringToFile(targetPath, manager.getCacheFile(key));
        Context context = AdSdkUtils.getCoreContext();
        File file = null;
        File dir = context.getExternalFilesDir(null);
        if (dir != null && dir.exists()) {
            file = new File(com.android.tools.r8.a_2.Z(new StringBuilder().append(dir.getAbsolutePath()), File.separator, "novel_content"));
        }
        // Pruning is skipped when the external files directory or the folder is unavailable.
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            // Once more than 50 cached chapter files exist, delete the oldest one
            int num = 0;
            int delIndex = -1;
            long lastModifiedTime = Long.MAX_VALUE;
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().startsWith("novel_content_")) {
                    num++;
                    // The delIndex < 0 test makes the first matching file the initial candidate.
                    // The strict comparison keeps the earlier index when two files share a
                    // timestamp.
                    if (delIndex < 0 || files[i].lastModified() < lastModifiedTime) {
                        lastModifiedTime = files[i].lastModified();
                        delIndex = i;
                    }
                }
            }
            com.android.tools.r8.a_2.O0("current fileNum = ", num, "NOVEL_BookMemoryCacheManager");
            // Only one file is removed per save. With 51 matching files, the oldest goes and 50
            // remain. With 53, 52 remain after this run.
            if (num > 50) {
                VivoLog.info("NOVEL_BookMemoryCacheManager", com.android.tools.r8.a_2.newStringBuilder("delete file ").append(files[delIndex].getName()).toString());
                files[delIndex].delete();
            }
        }
    }
}
