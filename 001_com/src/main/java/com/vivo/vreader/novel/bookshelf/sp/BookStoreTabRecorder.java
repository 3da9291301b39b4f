/*
 * Keeps one process-wide recorder that holds the last book-store tab page in memory and writes
 * each new value through to BookshelfSp.SP under KEY_LAST_BOOK_STORE_TAB_PAGE.
 */
package com.vivo.vreader.novel.bookshelf.sp;

import com.vivo.android.base.log.VivoLog;

public class BookStoreTabRecorder {

    /**
     * Starts as null, and nothing here loads the stored value back, so it only holds a value set
     * during this process.
     */
    public String lastBookStoreTabPage;

    public static volatile BookStoreTabRecorder instance;

    public static BookStoreTabRecorder getInstance() {
        // The volatile field lets this unlocked check see only a fully built instance. The second
        // check inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (BookStoreTabRecorder.class) {
                if (instance == null) {
                    instance = new BookStoreTabRecorder();
                }
            }
        }
        return instance;
    }

    public void setLastBookStoreTabPage(String lastBookStoreTabPage) {
        this.lastBookStoreTabPage = lastBookStoreTabPage;
        BookshelfSp.SP.putString2(BookshelfSp.KEY_LAST_BOOK_STORE_TAB_PAGE, lastBookStoreTabPage);
        VivoLog.debug("NOVEL_NovelBookStoreRecorderHelper", "setLastBookStoreTabPage:" + lastBookStoreTabPage);
    }
}
