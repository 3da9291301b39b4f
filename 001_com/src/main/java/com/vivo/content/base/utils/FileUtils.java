package com.vivo.content.base.utils;

import java.io.InputStream;

import com.vivo.vreader.common.utils.StreamUtils;

/** File and stream helpers of the settings pages. */
public class FileUtils {
    /** The stream's text (UTF-8), read to the end; the stream is closed. Null on a read error. */
    public static String readString(InputStream inputStream) {
        return StreamUtils.readStreamToString(inputStream);
    }
}
