package com.vivo.popcorn.base;

import java.io.File;

/** File helpers of the disk cache cleaners: size and deletion of a file or a whole folder. */
public class FileUtils {

    /** Bytes used by a file, or by all files below a folder; 0 when it does not exist. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
