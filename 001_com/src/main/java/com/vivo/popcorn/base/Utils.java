/*
 * Static helpers shared by the cache code: quiet closing, US-locale formatting, string joining,
 * short stack-trace text, and the disk id used to name cached items. makeDiskId chains md5 and
 * printHexBinary, and a hashing failure comes back as null rather than as an exception.
 */
package com.vivo.popcorn.base;

import com.google.gson.Gson;
import com.vivo.popcorn.base.log.LogProxy;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.Locale;

public class Utils {

    private static final String TAG = "Utils";

    private Utils() {
    }

    /**
     * Closes each non-null argument in order. A failure is logged, and the remaining closeables
     * are still closed.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable throwable) {
                    LogProxy.warn(TAG, throwable.getMessage(), throwable);
                }
            }
        }
    }

    public static String format(String pattern, Object... args) {
        // Locale.US keeps digits and separators ASCII whatever the device locale is, which matters
        // for URLs and HTTP headers.
        return String.format(Locale.US, pattern, args);
    }

    public static String formatUrl(String relativePath, String proxyIp, int proxyPort) {
        return format("http://%s:%d/%s", proxyIp, proxyPort, relativePath);
    }

    /**
     * Returns the exception class name, then its localized message if it has one, then at most ten
     * frames. An exception without frames yields an empty string.
     */
    public static String getTopStackTrace(Throwable ex) {
        if (ex == null) {
            return "";
        }
        StackTraceElement[] stackTrace = ex.getStackTrace();
        if (stackTrace != null && stackTrace.length >= 1) {
            StringBuilder builder = new StringBuilder();
            String clsName = ex.getClass().getName();
            String message = ex.getLocalizedMessage();
            String fullMessage = clsName;
            if (message != null) {
                fullMessage = fullMessage + ": " + message;
            }
            builder.append(fullMessage).append("\n").append(getTopStackTrace(stackTrace));
            return builder.toString();
        }
        return "";
    }

    private static Gson sGson = new Gson();
    public static Gson gson() {
        return sGson;
    }

    public static String join(String delimiter, Object... elements) {
        if (delimiter == null) {
            delimiter = "";
        }
        if (elements == null || elements.length == 0) {
            return "";
        }

        StringBuilder joined = null;
        for (Object s : elements) {
            // Null elements become empty strings, so join(",", "a", null, 3) gives "a,,3". A
            // single element is returned without any delimiter.
            String str = (s == null) ? "" : s.toString();
            if (joined == null) {
                joined = new StringBuilder(str);
            }
            else {
                joined.append(delimiter).append(str);
            }
        }
        return joined.toString();
    }

    private static int VERSION = 2;

    /**
     * Yields the 32 lowercase hex characters of the MD5 of url, followed by "_" and VERSION.
     * Returns null when hashing fails, including for a null url, whose NullPointerException is
     * caught inside md5.
     */
    public static String makeDiskId(String url) {
        String prefix = md5(url);
        if (prefix != null) {
            return prefix + "_" + VERSION;
        }
        return null;
    }

    private static String md5(String value) {
        String md5Str = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] md5 = messageDigest.digest(value.getBytes());
            md5Str = printHexBinary(md5);
        } catch (Exception e) {
            LogProxy.warn(TAG, e.getMessage(), e);
        }
        return md5Str;
    }

    private static final char[] sHexCode = "0123456789abcdef".toCharArray();
    private static String printHexBinary(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder r = new StringBuilder(data.length*2);
        for ( byte b : data) {
            // Masking after the shift drops the sign extension of negative bytes, so byte 0xA3
            // prints as "a3" instead of producing an out-of-range index.
            r.append(sHexCode[(b >> 4) & 0xF]);
            r.append(sHexCode[(b & 0xF)]);
        }
        return r.toString();
    }

    public static String toLowerInvariant(String input) {
        return  input == null ? null : input.toLowerCase(Locale.US);
    }

    public static String getTopStackTrace(StackTraceElement[] stackTrace) {
        if (stackTrace == null || stackTrace.length < 1) {
            return "";
        }
        // Caps the output at ten frames, each on its own line; shorter traces are printed whole.
        int maxlen = 10;
        if (stackTrace.length <= maxlen) {
            maxlen = stackTrace.length;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < maxlen; i++) {
            StackTraceElement element = stackTrace[i];
            builder.append(element.toString()).append("\n");
        }
        return builder.toString();
    }

    public static boolean isLinebreak(int c) {
        return c == '\n' || c == '\r';
    }

}
