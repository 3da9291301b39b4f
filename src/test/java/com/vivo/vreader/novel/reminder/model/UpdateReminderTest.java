/*
 * Drives updateLatestChapter directly, with books registered by hand in pendingBooks, to pin down
 * when an answer changes a shelf book. updateTime takes the time passed in, and the three change
 * flags are checked as well. The tests run through the baseline answer, repeated and older
 * answers, untracked ids, a zero time and an empty name, plus the mark given under reminder
 * setting mode 1. The last test puts books through BookshelfModel and checks which of them carries
 * the recently read mark.
 */
package com.vivo.vreader.novel.reminder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When a shelf book counts as updated (the update mark) and when an answer changes nothing; the recently read mark. */
@RunWith(RobolectricTestRunner.class)
public class UpdateReminderTest {

    /**
     * Wraps a new ShelfBook in a record and registers it in pendingBooks. updateLatestChapter acts
     * only on ids found there.
     */
    private static BookUpdateRecord track(UpdateReminder reminder, String bookId) {
        ShelfBook book = new ShelfBook();
        book.bookId = bookId;
        BookUpdateRecord record = new BookUpdateRecord(book);
        reminder.pendingBooks.put(bookId, record);
        return record;
    }

    @Test
    public void theFirstAnswerIsTheBaselineAndOnlyANewerOtherChapterMarksAnUpdate() {
        UpdateReminder reminder = new UpdateReminder(null, new ReminderContext());
        BookUpdateRecord record = track(reminder, "100002");

        // Any first answer only sets the baseline: the name is stored but updateState stays 0.
        reminder.updateLatestChapter("100002", 1000L, "Chapter 3", 0, 3);
        assertEquals(0, record.book.updateState);
        assertEquals("Chapter 3", record.book.latestChapterName);

        // Resetting the flag here shows whether the next two calls change anything.
        record.chapterChanged = false;
        // The same chapter name with a later time counts as no change.
        reminder.updateLatestChapter("100002", 2000L, "Chapter 3", 0, 3);
        // A different name with an earlier time (500 against the stored 1000) is ignored too.
        reminder.updateLatestChapter("100002", 500L, "Chapter 4", 0, 3);
        assertEquals(0, record.book.updateState);
        assertFalse(record.chapterChanged);

        // A later time (3000), a new name and changed last two arguments (1 and 4) give mark 1.
        // The time passed in becomes updateTime, and all three change flags are set.
        reminder.updateLatestChapter("100002", 3000L, "Chapter 4", 1, 4);
        assertEquals(1, record.book.updateState);
        assertEquals("Chapter 4", record.book.latestChapterName);
        assertEquals(3000L, record.book.updateTime);
        assertTrue(record.chapterChanged && record.statusChanged && record.orderChanged);
    }

    @Test
    public void answersForUntrackedOrIncompleteBooksAreIgnored() {
        UpdateReminder reminder = new UpdateReminder(null, new ReminderContext());
        BookUpdateRecord record = track(reminder, "100003");
        // The mode-1 setting is in place before the baseline answer, and it applies to the later
        // new chapter.
        reminder.setting = new ReminderSetting(1);
        reminder.updateLatestChapter("100003", 1000L, "Chapter 2", 0, 2);

        // An answer for an untracked id is dropped, and the id is not added to pendingBooks.
        reminder.updateLatestChapter("100009", 5000L, "Chapter 9", 0, 9);
        // A time of 0 and an empty name are each ignored, so the name stays at the baseline
        // "Chapter 2".
        reminder.updateLatestChapter("100003", 0L, "Chapter 3", 0, 3);
        reminder.updateLatestChapter("100003", 5000L, "", 0, 3);
        assertEquals("Chapter 2", record.book.latestChapterName);
        assertFalse(reminder.pendingBooks.containsKey("100009"));

        // With the reminder setting of mode 1 a new chapter gets mark 3.
        reminder.updateLatestChapter("100003", 5000L, "Chapter 3", 0, 3);
        assertEquals(3, record.book.updateState);
    }

    /** The "recently read" mark goes to the book read last, never to a book not read (last-read time 0). */
    @Test
    public void theRecentlyReadMarkIsOnlyOnABookRead() {
        com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel model =
                com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel.getInstance();
        ShelfBook unread = new ShelfBook();
        // nanoTime makes the ids unique, because the singleton shelf may already hold books from
        // other tests.
        unread.bookId = "unread-" + System.nanoTime();
        unread.title = "Clockwork Orchard";
        unread.cover = "https://img.bookapp.example/stub/cover/100003.png";
        model.insertBook(unread);
        assertFalse(marked(model, unread.bookId));

        ShelfBook read = new ShelfBook();
        read.bookId = "read-" + System.nanoTime();
        read.title = "Ninth Floor, No Elevator";
        read.cover = "https://img.bookapp.example/stub/cover/100006.png";
        // Only this book has a reading position. The test expects the mark to be on it and not on
        // the book with no position.
        read.pageOffset = "{\"chapter_order\":2}";
        model.insertBook(read);
        assertTrue(marked(model, read.bookId));
        assertFalse(marked(model, unread.bookId));
    }

    /**
     * Scans the shelf for the id. A missing book throws AssertionError, so a book that is absent
     * can't be mistaken for one that is not marked.
     */
    private static boolean marked(com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel model, String bookId) {
        for (ShelfBook book : model.getAllBooks()) {
            if (bookId.equals(book.bookId)) {
                return book.isRecentRead;
            }
        }
        throw new AssertionError(bookId + " not on the shelf");
    }
}
