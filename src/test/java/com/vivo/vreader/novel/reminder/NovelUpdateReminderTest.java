/*
 * Checks that the shelf update reminder fills in each shelf book's newest chapter from the stub
 * server. Each test puts a book on the shelf through the BookshelfModel singleton, starts an
 * update and polls the shelf copy of the book. The second test runs two queries: it expects the
 * first to set a baseline with no mark and the second to mark the book, because the stub server's
 * answer has moved on to chapter 4 by then. Both tests also wait for isUpdating to go false, so
 * that checks are not made while an update is still running.
 */
package com.vivo.vreader.novel.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The shelf asks for each book's newest chapter and keeps it for the update marks; a chapter new since the last query marks the book. */
@RunWith(RobolectricTestRunner.class)
public class NovelUpdateReminderTest {

    /**
     * Polls for up to 15 seconds, idling the main looper every 20 ms. The condition is then
     * asserted one more time, so a timeout fails the test instead of passing on.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aShelfBookGetsItsNewestChapter() throws Exception {
        StubServer.start();
        ShelfBook lamp = new ShelfBook();
        lamp.bookId = "100001";
        lamp.title = "The Lamp on Gull Rock";
        lamp.cover = "https://img.bookapp.example/stub/cover/100001.png";
        BookshelfModel.getInstance().addBook(lamp);
        NovelUpdateReminder reminder = NovelUpdateReminder.getInstance();

        reminder.startUpdate(null, 0);

        // The book is looked up again on every poll, so the condition sees the shelf's current
        // copy. chapterPrefix returns null until a name of at least 9 characters is present.
        waitFor(() -> "Chapter 5".equals(chapterPrefix(BookshelfModel.getInstance().findBookByIdAndType("100001", 0))));
        // Waiting for the update to finish keeps later writes from changing the book under the
        // assertions below.
        waitFor(() -> !reminder.isUpdating);
        ShelfBook updated = BookshelfModel.getInstance().findBookByIdAndType("100001", 0);
        assertEquals(5, updated.latestChapterOrder);
        assertTrue(updated.updateTime > 0);
        // updateState -1 is never expected here, whatever mark value the update leaves.
        assertFalse(updated.updateState == -1);
    }

    /** The first answer is the baseline; a serialising book's chapter out since then marks it updated on the next query. */
    @Test
    public void aNewChapterSinceTheLastQueryMarksTheShelfBookUpdated() throws Exception {
        StubServer.start();
        ShelfBook orchard = new ShelfBook();
        orchard.bookId = "100003";
        orchard.title = "Clockwork Orchard";
        orchard.cover = "https://img.bookapp.example/stub/cover/100003.png";
        BookshelfModel.getInstance().addBook(orchard);
        NovelUpdateReminder reminder = NovelUpdateReminder.getInstance();

        reminder.startUpdate(null, 1);
        // The first answer sets the baseline: updateState 0, with chapter 3 as the latest.
        waitFor(() -> BookshelfModel.getInstance().findBookByIdAndType("100003", 0).updateState == 0);
        waitFor(() -> !reminder.isUpdating);
        assertEquals("Chapter 3 Tracks in the Mud", BookshelfModel.getInstance().findBookByIdAndType("100003", 0).latestChapterName);

        reminder.startUpdate(null, 1);
        // The second query finds chapter 4. Any positive updateState means the book has been
        // marked.
        waitFor(() -> BookshelfModel.getInstance().findBookByIdAndType("100003", 0).updateState > 0);
        ShelfBook marked = BookshelfModel.getInstance().findBookByIdAndType("100003", 0);
        assertEquals("Chapter 4 The Tinker's Price", marked.latestChapterName);
        assertEquals(4, marked.latestChapterOrder);
    }

    /**
     * Returns the first 9 characters of the latest chapter name, or null if the book, the name or
     * enough characters are missing. "Chapter 5" is exactly 9 characters, so a name such as
     * "Chapter 5 …" matches.
     */
    private static String chapterPrefix(ShelfBook book) {
        return book == null || book.latestChapterName == null || book.latestChapterName.length() < 9
                ? null : book.latestChapterName.substring(0, 9);
    }
}
