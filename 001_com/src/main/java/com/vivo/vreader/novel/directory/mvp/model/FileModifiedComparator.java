/*
 * Orders files oldest first, so that DirectorySaveTask can delete from the front of the sorted
 * list. The single stateless INSTANCE serves every sort.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import java.io.File;
import java.util.Comparator;

/**
 * 按最后修改时间升序比较文件，null 排在最后
 */
public final class FileModifiedComparator implements Comparator<File> {
    public static final FileModifiedComparator INSTANCE = new FileModifiedComparator();

    @Override
    public final int compare(File file1, File file2) {
        if (file1 == null) {
            return file2 == null ? 0 : 1;
        }

        if (file2 == null) {
            return -1;
        }

        // Long.compare avoids the overflow that subtracting two timestamps could cause.
        return Long.compare(file1.lastModified(), file2.lastModified());
    }
}
