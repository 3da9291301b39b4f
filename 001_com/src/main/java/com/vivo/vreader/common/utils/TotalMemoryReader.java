/*
 * Finds total physical memory by reading /proc/meminfo up to the MemTotal line, converts its kB to
 * MB and stores the result in the owner's totalMemory. The AtomicInteger lets other threads read
 * the result once this Runnable has run. 0 is stored whenever the value cannot be found.
 */
package com.vivo.vreader.common.utils;

import com.vivo.android.base.log.VivoLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TotalMemoryReader implements Runnable {

    public final DeviceConfigurationManager owner;

    public TotalMemoryReader(DeviceConfigurationManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        final AtomicInteger atomic = owner.totalMemory;
        // 物理内存
        String firstLine = null;
        int totalRam = 0;

        // Anchored to the whole line, so the line must end in exactly " kB".
        final Pattern totalRamPattern =
                Pattern.compile("^MemTotal:\\s+([0-9]+) kB$");
        Matcher totalRamMatcher;
        try (FileReader fr = new FileReader("/proc/meminfo");
             BufferedReader br = new BufferedReader(fr)) {

            boolean whileExit = false;
            while (!whileExit) {
                firstLine = br.readLine();
                // Reaching the end of the file without a MemTotal line leaves the size at 0.
                if (firstLine == null) {
                    VivoLog.warn("DeviceConfigurationManager", "/proc/meminfo lacks a MemTotal entry?");
                    break;
                }

                totalRamMatcher = totalRamPattern.matcher(firstLine);
                if (totalRamMatcher.find()) {
                    // Digits beyond int range throw here and end up as 0 in the catch.
                    int total_ram_kb = Integer.parseInt(totalRamMatcher.group(1));
                    if (total_ram_kb > 1024) {
                        // Integer MB: 5824316 kB becomes 5687.
                        totalRam = total_ram_kb / 1024;   /* M */
                    } else {
                        VivoLog.warn("DeviceConfigurationManager", "Invalid /proc/meminfo total size in kB: " +
                                        totalRamMatcher.group(1));
                    }
                    whileExit = true;
                }
            }
        } catch (Exception e) {
            VivoLog.warn("DeviceConfigurationManager", "Cannot get total physical size from /proc/meminfo", e);
            totalRam = 0;
        }
        // Written on every path; after any failure it is 0.
        atomic.set(totalRam);
        VivoLog.debug("DeviceConfigurationManager", "get device memory time " + (System.currentTimeMillis() - start) + " memory:" + owner.totalMemory.get());
    }
}
