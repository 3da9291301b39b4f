package com.vivo.vreader.novel.importText.FileSortUtil;

/**
 * Reader-type check for reading aloud.
 */
public final class ReaderTypes {
    private ReaderTypes() {
    }

    /**
     * Only the normal reader (type 1, the default of ListenBookInfo) can hand its text to the
     * listen engine.
     */
    public static boolean isSupported(int readerType) {
        return ListenDataManager.isTypeOne(readerType);
    }
}
