/*
 * Writes one directory JSON string to its cache file on a handler thread, then trims the
 * novel_store_dir folder so that it keeps at most 50 entries. getCacheFile in
 * NovelStoreDirBaseModel turns the key into the file path, and saveDirectory posts this task.
 * Trimming sorts the folder's entries by last-modified time and deletes from the oldest end. If
 * sorting throws, a single scan finds and deletes only the oldest entry instead.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 保存目录的异步任务
 */
public final class DirectorySaveTask implements Runnable {
    /**
     * Book URL handed in by saveDirectory; it is hashed into the cache file name.
     */
    public final String key;

    public final String content;

    public DirectorySaveTask(String key, String content) {
        this.key = key;
        this.content = content;
    }

    @Override
    public final void run() {
        File file = NovelStoreDirBaseModel.getCacheFile(key);
        if (file == null) {
            VivoLog.info("NOVEL_NovelStoreDirBaseModel", "saveNovelDirectory failed, file is null");
            return;
        }

        FileUtils.writeStringToFile(content, file);

        // The folder path is rebuilt here by the same rule as getCacheFile, so the count below
        // includes the file just written.
        File dir = AdSdkUtils.getCoreContext().getExternalFilesDir(null);
        File storeDir = null;
        if (dir != null && dir.exists()) {
            storeDir = new File(dir.getAbsolutePath() + File.separator + "novel_store_dir");
        }
        // 最多保留最新的50个目录缓存文件
        int maxFileCount = 50;
        // 超过数量时删除最旧的文件
        if (storeDir != null && storeDir.exists()) {
            File[] storeFiles = storeDir.listFiles();
            if (storeFiles != null && storeFiles.length > maxFileCount) {
                try {
                    List<File> fileList = Arrays.asList(storeFiles);
                    Collections.sort(fileList, FileModifiedComparator.INSTANCE);
                    // Deletes size minus 50 entries from the front of the list. For example, 53
                    // entries sorted oldest first lose indexes 0 to 2, and the newest 50 remain.
                    for (int index = 0; index < (fileList.size() - maxFileCount); index++) {
                        File needDelete = fileList.get(index);
                        if (needDelete != null) {
                            // Entries that are directories are removed along with their contents;
                            // plain files are removed with delete.
                            boolean deleteResult = needDelete.isDirectory()
                                    ? FileUtils.deleteRecursively(needDelete) : needDelete.delete();
                            VivoLog.debug("NOVEL_NovelStoreDirBaseModel", deleteResult + " delete file " + needDelete.getName());
                        }
                    }
                } catch (Exception e) {
                    // 由于排序可能有异常，这里做一个兜底处理
                    File[] storeFilesFinal = storeDir.listFiles();
                    if (storeFilesFinal != null && storeFilesFinal.length > maxFileCount) {
                        // Linear scan for the smallest lastModified. On a tie the first index
                        // wins, so this path removes exactly one entry per run.
                        long minModifyTime = storeFilesFinal[0].lastModified();
                        int needDeleteIndex = 0;
                        for (int needDeleteCount = 1; needDeleteCount < storeFilesFinal.length; needDeleteCount++) {
                            if (storeFilesFinal[needDeleteCount].lastModified() < minModifyTime) {
                                minModifyTime = storeFilesFinal[needDeleteCount].lastModified();
                                needDeleteIndex = needDeleteCount;
                            }
                        }
                        File needDeleteFinal = storeFilesFinal[needDeleteIndex];
                        boolean deleteResultFinal = needDeleteFinal.isDirectory() ? FileUtils.deleteRecursively(
                                needDeleteFinal) : needDeleteFinal.delete();
                        VivoLog.debug("NOVEL_NovelStoreDirBaseModel", deleteResultFinal + " delete file "
                                + needDeleteFinal.getName());
                    }
                }
            }
        }
    }
}
