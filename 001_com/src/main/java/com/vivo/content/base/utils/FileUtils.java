package com.vivo.content.base.utils;

import java.io.File;
import java.io.InputStream;

import com.vivo.vreader.common.utils.StreamUtils;

/** File and stream helpers of the settings pages. */
public class FileUtils {
    /** The stream's text (UTF-8), read to the end; the stream is closed. Null on a read error. */
    public static String readString(InputStream inputStream) {
        return StreamUtils.readStreamToString(inputStream);
    }

    /** The file's text; null when it does not exist or cannot be read. */
    public static String readFile(File file) {
        return com.vivo.vreader.common.utils.FileUtils.readFileToString(file);
    }

    /** Writes the text to the file (replacing it); false when it cannot be written. */
    public static boolean writeFile(String content, File file) {
        return com.vivo.vreader.common.utils.FileUtils.writeStringToFile(content, file);
    }
}
