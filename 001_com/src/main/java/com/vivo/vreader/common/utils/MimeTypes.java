/*
 * The static block runs each add call once at class load and fills both maps in one pass.
 * mimeTypes gets every extension, while FILE_TYPE_MAP keeps the number of the first extension
 * added for each MIME type.
 */
package com.vivo.vreader.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Known file types: by upper-case file extension (mimeTypes) and by MIME type (FILE_TYPE_MAP).
 * The type numbers group the media kinds: audio 1..13, video 21..28, images 31..36, text and
 * documents from 100.
 */
public class MimeTypes {

    public static class MimeTypeInfo {
        public final int fileType;
        public final String mimeType;

        public MimeTypeInfo(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keys are upper case only, so a lookup of "mp3" finds nothing unless the caller upper-cases
     * it first.
     */
    public static final Map<String, MimeTypeInfo> mimeTypes = new HashMap<>();
    public static final Map<String, Integer> FILE_TYPE_MAP = new HashMap<>();

    private static void add(String extension, int fileType, String mimeType) {
        mimeTypes.put(extension, new MimeTypeInfo(fileType, mimeType));
        // The first entry wins: MP4 (21) and then M4V (22) both map to video/mp4, so FILE_TYPE_MAP
        // gives 21 for it while mimeTypes still gives 22 for "M4V".
        if (!FILE_TYPE_MAP.containsKey(mimeType)) {
            FILE_TYPE_MAP.put(mimeType, fileType);
        }
    }

    static {
        // The order of these calls decides which number a shared MIME type keeps, as with HTML
        // before HTM.
        add("MP3", 1, "audio/mpeg");
        add("M4A", 2, "audio/mp4");
        add("WAV", 3, "audio/x-wav");
        add("AMR", 4, "audio/amr");
        add("AWB", 5, "audio/amr-wb");
        add("OGG", 7, "audio/ogg");
        add("AAC", 8, "audio/aac");
        add("MID", 11, "audio/midi");
        add("MP4", 21, "video/mp4");
        add("M4V", 22, "video/mp4");
        add("3GP", 23, "video/3gpp");
        add("WEBM", 25, "video/webm");
        add("MKV", 27, "video/x-matroska");
        add("JPG", 31, "image/jpeg");
        add("JPEG", 31, "image/jpeg");
        add("GIF", 32, "image/gif");
        add("PNG", 33, "image/png");
        add("BMP", 34, "image/x-ms-bmp");
        add("WBMP", 35, "image/vnd.wap.wbmp");
        add("WEBP", 36, "image/webp");
        add("TXT", 100, "text/plain");
        add("HTML", 101, "text/html");
        add("HTM", 101, "text/html");
        add("PDF", 102, "application/pdf");
        add("EPUB", 103, "application/epub+zip");
        add("ZIP", 104, "application/zip");
        add("APK", 105, "application/vnd.android.package-archive");
        add("TTF", 106, "font/ttf");
        add("OTF", 107, "font/otf");
    }
}
