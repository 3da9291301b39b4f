/*
 * Calls saveBook, queryChapters and clearBookDir on the shared DownloadDbManager, and reads the
 * book table through dbHelper.queryBooks to see which book ids are stored. A saveBook call whose
 * second argument is true succeeds only for a book already saved. The openId on AccountManager's
 * loginInfo decides which rows the queries see.
 */
package com.vivo.vreader.novel.download.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.download.bean.DownloadCatalogueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Downloaded books are kept per account; a retry only adds chapters to a saved book; deleting drops the book and its chapters. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDbManagerTest {

    static DownloadCatalogueBean chapter(int order, String title) {
        DownloadCatalogueBean bean = new DownloadCatalogueBean();
        bean.order = order;
        bean.title = title;
        bean.cpChapterId = "c" + order;
        bean.chapterVersion = "1";
        return bean;
    }

    /**
     * Collects book_id from each row of the book table. A null cursor gives an empty list.
     */
    private static List<String> savedBooks(DownloadDbManager manager) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = manager.dbHelper.queryBooks()) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex("book_id")));
            }
        }
        return ids;
    }

    @Test
    public void retriesAddChaptersOnlyToSavedBooksAndDeleteDropsBoth() {
        DownloadDbManager manager = DownloadDbManager.getInstance();
        String cat = "cat-" + System.nanoTime();
        String never = "never-" + System.nanoTime();

        // For an id that was never saved, a call with true returns false and stores no book row.
        assertFalse(manager.saveBook(Collections.singletonList(chapter(1, "Chapter 1")), true, 10L, 1, never, "x", "y"));
        assertFalse(savedBooks(manager).contains(never));

        assertTrue(manager.saveBook(Collections.singletonList(chapter(1, "Chapter 1 The Map")), false, 100L, 1, cat,
                "The Cartographer's Cat", "cover"));
        // This call adds chapter 2 to the saved book. queryChapters should then return both
        // chapters, while the book row appears only once.
        assertTrue(manager.saveBook(Collections.singletonList(chapter(2, "Chapter 2 The Roof")), true, 200L, 2, cat,
                "The Cartographer's Cat", "cover"));
        assertEquals(2, manager.queryChapters(cat).size());
        assertEquals(1, Collections.frequency(savedBooks(manager), cat));

        // clearBookDir must remove the book row and its chapters together.
        manager.clearBookDir(cat);
        assertFalse(savedBooks(manager).contains(cat));
        assertTrue(manager.queryChapters(cat).isEmpty());
    }

    @Test
    public void eachAccountSeesOnlyItsOwnDownloads() {
        DownloadDbManager manager = DownloadDbManager.getInstance();
        String train = "train-" + System.nanoTime();
        // The book is saved while openId is null.
        AccountManager.getInstance().loginInfo.openId = null;
        assertTrue(manager.saveBook(Collections.singletonList(chapter(1, "Chapter 1")), false, 100L, 1, train,
                "Letters to the Night Train", "cover"));
        try {
            // With a new openId, the book saved under null must be hidden. The finally block puts
            // null back even if an assert fails, so the last check and later tests see the
            // starting account state.
            AccountManager.getInstance().loginInfo.openId = "reader-" + System.nanoTime();
            assertFalse(savedBooks(manager).contains(train));
            assertTrue(manager.queryChapters(train).isEmpty());
        } finally {
            AccountManager.getInstance().loginInfo.openId = null;
        }
        assertTrue(savedBooks(manager).contains(train));
    }
}
