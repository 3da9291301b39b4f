package com.vivo.browser.utils;

import java.io.InputStream;

/** Stream helpers under the browser's name. */
public class StreamUtils extends com.vivo.vreader.common.utils.StreamUtils {
    /** The stream's text (UTF-8), read to the end; the stream is closed. Null on a read error. */
    public static String readString(InputStream inputStream) {
        return readStreamToString(inputStream);
    }
}
