package com.vivo.ad.adsdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * System property and sysfs reads for the ad device info, with the disk id cache shared by
 * DeviceInfo instances.
 */
public final class SystemInfoUtils {
    /** Disk id (UFS or eMMC) found by the last lookup; empty means look again. */
    public static String cachedDiskId;

    private SystemInfoUtils() {
    }

    public static String getSystemProperty(String key, String defaultValue) {
        return AdSdkUtils.getSystemProperty(key, defaultValue);
    }

    /**
     * Reads a file as text. max greater than 0 keeps only the first max bytes; ellipsis, when not
     * null, is appended if the file was longer.
     */
    public static String readFile(File file, int max, String ellipsis) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int total = 0;
            int n;
            boolean truncated = false;
            while ((n = in.read(buffer)) != -1) {
                if (max > 0 && total + n > max) {
                    out.write(buffer, 0, max - total);
                    truncated = true;
                    break;
                }
                out.write(buffer, 0, n);
                total += n;
            }
            String text = out.toString("UTF-8");
            return truncated && ellipsis != null ? text + ellipsis : text;
        } finally {
            in.close();
        }
    }
}
