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

/** J30: the shelf asks for each book's newest chapter and keeps it for the update marks. */
@RunWith(RobolectricTestRunner.class)
public class NovelUpdateReminderTest {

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

        waitFor(() -> "Chapter 5".equals(chapterPrefix(BookshelfModel.getInstance().findBookByIdAndType("100001", 0))));
        waitFor(() -> !reminder.isUpdating);
        ShelfBook updated = BookshelfModel.getInstance().findBookByIdAndType("100001", 0);
        assertEquals(5, updated.latestChapterOrder);
        assertTrue(updated.updateTime > 0);
        assertFalse(updated.updateState == -1);
    }

    private static String chapterPrefix(ShelfBook book) {
        return book == null || book.latestChapterName == null || book.latestChapterName.length() < 9
                ? null : book.latestChapterName.substring(0, 9);
    }
}
