package com.vivo.vreader.novel.ui.module.history.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.vreader.novel.bookshelf.fragment.DeleteHistoryTask;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J32: books read are kept in the reading history, one row a book, last read first; rows can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class NovelHistoryModelTest {

    private static void read(NovelHistoryModel model, String bookId, String title, String chapter, long time) {
        model.addHistory(bookId, title, "Ada Morrow", "https://img.bookapp.example/stub/cover/100004.png", chapter,
                null, 0, null, null, 0, 3, 0, "{\"chapter_order\":2}", time);
    }

    private static List<BookHistoryItem> historyOf(NovelHistoryModel model, String... bookIds) throws Exception {
        HistoryTaskExecutor.getInstance().submit(() -> { }).get(10, TimeUnit.SECONDS);
        List<String> wanted = java.util.Arrays.asList(bookIds);
        List<BookHistoryItem> found = new ArrayList<>();
        for (BookHistoryItem item : model.getAllHistory()) {
            if (wanted.contains(item.bookId)) {
                found.add(item);
            }
        }
        return found;
    }

    @Test
    public void readBooksAreListedOnceLastReadFirstAndCanBeDeleted() throws Exception {
        NovelHistoryModel model = NovelHistoryModel.getInstance();
        String letters = "letters-" + System.nanoTime();
        String floor = "floor-" + System.nanoTime();
        long now = System.currentTimeMillis();

        read(model, letters, "Letters to the Night Train", "Chapter 1", now - 3000);
        read(model, floor, "Ninth Floor, No Elevator", "Chapter 1", now - 2000);
        read(model, letters, "Letters to the Night Train", "Chapter 2", now - 1000);

        List<BookHistoryItem> history = historyOf(model, letters, floor);
        assertEquals(2, history.size());
        assertEquals(letters, history.get(0).bookId);
        assertEquals(now - 1000, history.get(0).updateTime);
        assertEquals("Chapter 2", history.get(0).latestChapter);
        assertEquals(floor, history.get(1).bookId);

        new DeleteHistoryTask(null, Collections.singletonList(history.get(1))).run();

        assertFalse(model.hasHistory(floor, 0));
        assertTrue(model.hasHistory(letters, 0));
    }

    @Test
    public void aBookWithoutTitleIsNotRecorded() throws Exception {
        NovelHistoryModel model = NovelHistoryModel.getInstance();
        String untitled = "untitled-" + System.nanoTime();

        read(model, untitled, "", "Chapter 1", System.currentTimeMillis());

        assertTrue(historyOf(model, untitled).isEmpty());
        assertTrue(model.getHistoryByTypes(new ArrayList<>()).isEmpty());
    }
}
