/*
 * Sets up the download library at most once, guarded by a static flag, and shortens file paths
 * whose last segment is too long. initDownloadManager builds the download configuration from a
 * fixed directory under external storage, a thread count and fixed timeouts. sanitizeValues
 * rewrites the hint and _data entries of a ContentValues through sanitizePath, which keeps the
 * directory part and passes only the last segment to truncateFileName.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.vreader.novel.utils.IpUtils;

public class DownloadHelper {
    public static final String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/vivovreader/";
    public static boolean initialized;

    public static ContentValues sanitizeValues(ContentValues contentValues) {
        String asString = (String) contentValues.get("hint");
        if (!TextUtils.isEmpty(asString)) {
            contentValues.put("hint", sanitizePath(asString));
        }
        String asString2 = (String) contentValues.get("_data");
        if (!TextUtils.isEmpty(asString2)) {
            contentValues.put("_data", sanitizePath(asString2));
        }
        return contentValues;
    }

    public static synchronized void initDownloadManager(Context context) {
        // The flag is set before the configuration is built, so any later call returns here even
        // if this first setup throws.
        if (initialized) {
            return;
        }
        initialized = true;
        context.getApplicationContext();
        // Five threads by default. On API 25 and below, a numberOfThreads setting from 1 to 5
        // replaces it: 3 gives 3, while 0 or 8 keep 5. The same count sets both the concurrency
        // and the core size.
        int i = 5;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            int intSetting = IpUtils.getIntSetting(context, "numberOfThreads", 0);
            if (intSetting > 0 && intSetting <= 5) {
                i = intSetting;
            }
        }
        DownloadConfig build = new DownloadConfig.Builder(downloadDir).setConcurrentNum(i).setShutDownInMobileNotification(true).setConnectTimeoutMs(20000).setReadTimeoutMs(20000).setDataReportListener(new DownloadReportListener()).setCoreSize(i).setAutoStartDownload(true).build();
        DownloadManager.getInstance().init(build);
    }

    // Limits a file name to 80 characters, keeping the extension where possible.
    public static String truncateFileName(String str) {
        int lastIndexOf = str.lastIndexOf(".");
        if (lastIndexOf != -1) {
            String substring = str.substring(0, lastIndexOf);
            String substring2 = str.substring(lastIndexOf);
            int length = substring2.length();
            if (substring.length() > 0 && substring2.length() > 0) {
                int i = 80 - length;
                // When the extension alone is longer than 80 characters, the name is cut at 80.
                // For example, "a." followed by 85 characters gives i = 80 - 86 = -6.
                if (i < 0) {
                    return str.substring(0, 80);
                }
                return substring.length() > i ? com.android.tools.r8.a_2.I(substring, 0, i, new StringBuilder(), substring2) : str;
            }
        }
        return str.length() > 80 ? str.substring(0, 80) : str;
    }

    public static String sanitizePath(String str) {
        int lastIndexOf = str.lastIndexOf("/");
        // With no slash, or a slash as the last character as in "fonts/", the whole string goes to
        // truncateFileName. Otherwise "/a/b/name.ttf" keeps "/a/b/" and truncates only "name.ttf".
        if (lastIndexOf == -1 || lastIndexOf >= str.length() - 1) {
            return truncateFileName(str);
        }
        return str.substring(0, lastIndexOf + 1) + truncateFileName(str.substring(lastIndexOf + 1));
    }
}
