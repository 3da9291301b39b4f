/*
 * Runs DailyGuideRequestTask against the stub server and reads its result from DailyBookCache's
 * static fields. dailyLoaded is set to false before each run, and the test polls that flag for up
 * to 15 seconds. This keeps a true value left by an earlier load from passing as a fresh result.
 * The first test checks that a shelved book is left out and that insertDailyBook shelves a chosen
 * guide book. The second runs the task for each gender preference and checks which book comes
 * first.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer;

/** The daily guide lists recommended books not yet on the shelf, and a book from it can be added. */
@RunWith(RobolectricTestRunner.class)
public class DailyGuideRequestTaskTest {

    @Test
    public void theGuideLeavesOutShelfBooksAndAddsAChosenOne() throws Exception {
        StubServer.start();
        // Puts id 100002 on the shelf, so the guide must leave it out.
        BookshelfModel.getInstance().addBook(BookshelfModelTest.storeBook("100002", "Tea at the Crooked Inn"));
        DailyBookCache.dailyLoaded = false;

        DailyGuideRequestTask.INSTANCE.run();

        long end = System.currentTimeMillis() + 15000;
        while (!DailyBookCache.dailyLoaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(DailyBookCache.dailyLoaded);
        List<String> guide = new ArrayList<>();
        for (DailyBook book : DailyBookCache.dailyBookList) {
            guide.add(book.getBookId());
        }
        assertFalse(guide.isEmpty());
        assertFalse(guide.contains("100002"));

        // Picks the first guide book not yet on the shelf, so the insert below adds a new row.
        DailyBook chosen = null;
        for (DailyBook book : DailyBookCache.dailyBookList) {
            if (BookshelfModel.getInstance().findBookByIdAndType(book.getBookId(), 0) == null) {
                chosen = book;
                break;
            }
        }
        assertNotNull(chosen);
        // Long.MIN_VALUE marks that the insert callback has not run yet; the loop below waits for
        // it to change.
        AtomicLong row = new AtomicLong(Long.MIN_VALUE);
        DailyBookCache.insertDailyBook(chosen, row::set);
        end = System.currentTimeMillis() + 15000;
        while (row.get() == Long.MIN_VALUE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A positive row id means the insert succeeded. The row found by that id must be the
        // chosen book, with a latest chapter order above zero.
        assertTrue(row.get() > 0);
        ShelfBook added = BookshelfModel.getInstance().findBookById(row.get());
        assertEquals(chosen.getBookId(), added.bookId);
        assertTrue(added.latestChapterOrder > 0);
    }

    /** The guide is for the reader's gender (0 boy, 1 girl): a girl reader's guide starts with girl books, a boy's with boy books. */
    @Test
    public void theGuideStartsWithBooksForTheReadersGender() throws Exception {
        StubServer server = StubServer.start();
        // A reader past the first start (whose shelf holds the boy books): the stand-in has its shelf's record.
        String sync = "POST api.example/book/shelf/record/batch/sync.do";
        // Counts sync requests before the add, then waits until the count changes or 15 seconds
        // pass; this loop only waits and asserts nothing.
        int syncs = java.util.Collections.frequency(new ArrayList<>(server.log), sync);
        BookshelfModel.getInstance().addBook(BookshelfModelTest.storeBook("100002", "Tea at the Crooked Inn"));
        long synced = System.currentTimeMillis() + 15000;
        while (java.util.Collections.frequency(new ArrayList<>(server.log), sync) == syncs && System.currentTimeMillis() < synced) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Ids the assertion treats as girl books; any other first id counts as a boy book.
        List<String> girls = java.util.Arrays.asList("100002", "100004", "100005");
        // Runs the girl preference first, then boy; dailyLoaded is reset each time so the second
        // run is awaited on its own.
        for (String gender : new String[] {"1", "0"}) {
            com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs.setGenderPreference(gender);
            DailyBookCache.dailyLoaded = false;

            DailyGuideRequestTask.INSTANCE.run();

            long end = System.currentTimeMillis() + 15000;
            while (!DailyBookCache.dailyLoaded && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(DailyBookCache.dailyLoaded);
            String first = DailyBookCache.dailyBookList.get(0).getBookId();
            // Passes only when the first id is in the girl list exactly for gender "1"; on failure
            // the message shows the gender and the first id.
            assertEquals(gender + ": " + first, "1".equals(gender), girls.contains(first));
        }
    }
}
