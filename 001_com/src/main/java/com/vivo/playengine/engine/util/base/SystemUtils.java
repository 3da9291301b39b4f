package com.vivo.playengine.engine.util.base;

import android.os.Process;
import android.os.SystemClock;

import java.io.File;

/**
 * Device figures for play reports: the process's CPU use since the last start of a play, its
 * memory use and the size of the local proxy's cache.
 */
public class SystemUtils {

    private static long startCpuTime;
    private static long startWallTime;

    /**
     * Starts measuring CPU use for the next report.
     */
    public static void initCpuUsage() {
        startCpuTime = Process.getElapsedCpuTime();
        startWallTime = SystemClock.elapsedRealtime();
    }

    /**
     * CPU use of this process since initCpuUsage, in percent of all cores; -1 before any start.
     */
    public static float calcCpuUsage() {
        if (startWallTime == 0) {
            return -1;
        }
        long wall = SystemClock.elapsedRealtime() - startWallTime;
        if (wall <= 0) {
            return -1;
        }
        long cpu = Process.getElapsedCpuTime() - startCpuTime;
        int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
        return cpu * 100f / wall / cores;
    }

    /**
     * Java heap in use and its limit, in MB, as "used/max"; with range 0 only the used part.
     */
    public static String getCurrentMemory(int range) {
        Runtime runtime = Runtime.getRuntime();
        long used = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        if (range == 0) {
            return String.valueOf(used);
        }
        return used + "/" + runtime.maxMemory() / (1024 * 1024);
    }

    /**
     * Size of the cache folder in MB; -1 when there is no folder.
     */
    public static long getLocalProxyTotalSizeMB(File dir) {
        if (dir == null || !dir.exists()) {
            return -1;
        }
        return folderSize(dir) / (1024 * 1024);
    }

    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
