package com.vivo.vreader.novel.importText.FileSortUtil;

import com.vivo.vreader.novel.reader.page.TextPage;

/**
 * Book-type and page-offset checks of the reader, next to the other shared helpers of this
 * package (ListenDataManager).
 */
public final class BookTypeUtils {
    private BookTypeUtils() {
    }

    /**
     * True for type 1 (as ListenDataManager.isTypeOne).
     */
    public static boolean isType(int type) {
        return ListenDataManager.isTypeOne(type);
    }

    /**
     * True when offset lies on page (as ListenDataManager.isInPageRange).
     */
    public static boolean containsOffset(int offset, TextPage page) {
        return ListenDataManager.isInPageRange(offset, page);
    }

    /**
     * Text the speech engine can read: store books (0) and imported text (1); web pages (2) and
     * audio books (3, 4) cannot be read aloud.
     */
    public static boolean isListenSupported(int bookType) {
        return bookType == 0 || bookType == 1;
    }
}
