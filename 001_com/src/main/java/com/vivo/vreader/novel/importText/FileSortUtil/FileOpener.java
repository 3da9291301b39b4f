package com.vivo.vreader.novel.importText.FileSortUtil;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * What is needed to hand a local book file to another app: its MIME type and the authority of
 * the app's FileProvider.
 */
public final class FileOpener {
    /**
     * Authority of the app's androidx.core.content.FileProvider (declared in the manifest).
     */
    public static final String AUTHORITY = "com.vivo.vreader.fileprovider";

    private FileOpener() {
    }

    /**
     * MIME type from the file's extension; "text/plain" for .txt and for unknown extensions.
     */
    public static String getMimeType(File file) {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "text/plain";
    }
}
