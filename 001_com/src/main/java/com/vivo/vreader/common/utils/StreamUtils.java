package com.vivo.vreader.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class StreamUtils {

    /**
     * Reads to the end and decodes as UTF-8; returns null on IOException. The input stream is
     * closed in every case, so callers must not reuse it. The 20 KB buffer is only the chunk size.
     */
    public static String readStreamToString(InputStream inputStream) {
        String encoding = "UTF-8";
        ByteArrayOutputStream outputStream = null;
        String str = null;
        byte[] buffer = new byte[20 * 1024];
        try {
            outputStream = new ByteArrayOutputStream();
            int hasReadLen = 0;
            while ((hasReadLen = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, hasReadLen);
            }
            str = new String(outputStream.toByteArray(), encoding);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AdSdkUtils.closeStreams(inputStream);
            AdSdkUtils.closeStreams(outputStream);
        }
        return str;
    }

    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     *
     * @param str  the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        // trim drops characters up to U+0020, so " \t\n" counts as blank.
        return str == null || str.trim().length() == 0;
    }

}
