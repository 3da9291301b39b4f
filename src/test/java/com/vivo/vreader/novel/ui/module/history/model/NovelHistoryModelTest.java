/*
 * Drives NovelHistoryModel directly and through the bookshelf's history page. addHistory writes go
 * through HistoryTaskExecutor, so historyOf waits on an empty task queued after them before
 * reading getAllHistory, keeping only this test's book ids. The ids carry System.nanoTime so rows
 * other tests leave in the shared singleton store do not interfere. The two page tests open
 * VreaderHomeActivity with bookshelf params and poll the main looper until the bookshelf fragment,
 * its record fragment and that fragment's list exist. They then switch the pager to index 1 and
 * inspect the adapter items and date headers.
 */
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

/** Books read are kept in the reading history, one row a book, last read first; rows can be deleted; the shelf's history page lists them by date. */
@RunWith(RobolectricTestRunner.class)
public class NovelHistoryModelTest {

    /**
     * Records one read with a fixed author, cover and extra JSON. Between calls only the book id,
     * title, chapter and time change.
     */
    private static void read(NovelHistoryModel model, String bookId, String title, String chapter, long time) {
        model.addHistory(bookId, title, "Ada Morrow", "https://img.bookapp.example/stub/cover/100004.png", chapter,
                null, 0, null, null, 0, 3, 0, "{\"chapter_order\":2}", time);
    }

    private static List<BookHistoryItem> historyOf(NovelHistoryModel model, String... bookIds) throws Exception {
        // Waits up to 10 s for a no-op queued on the same executor. This acts as a barrier:
        // assuming the executor runs tasks in order, earlier addHistory writes are done before the
        // read.
        HistoryTaskExecutor.getInstance().submit(() -> { }).get(10, TimeUnit.SECONDS);
        List<String> wanted = java.util.Arrays.asList(bookIds);
        List<BookHistoryItem> found = new ArrayList<>();
        // Matches keep getAllHistory's order, so index 0 is whatever row the model lists first.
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
        // A second read of the same book at a later time is expected to update its single row, not
        // add a new one.
        read(model, letters, "Letters to the Night Train", "Chapter 2", now - 1000);

        List<BookHistoryItem> history = historyOf(model, letters, floor);
        assertEquals(2, history.size());
        assertEquals(letters, history.get(0).bookId);
        // The row takes the third read's time, now-1000. That is later than the other book's
        // now-2000, so this book sorts first and shows "Chapter 2".
        assertEquals(now - 1000, history.get(0).updateTime);
        assertEquals("Chapter 2", history.get(0).latestChapter);
        assertEquals(floor, history.get(1).bookId);

        // Runs the delete task on the test thread, with null as its first argument, so the row is
        // gone before the checks below.
        new DeleteHistoryTask(null, Collections.singletonList(history.get(1))).run();

        // The deleted book no longer has history, while the other book keeps its row.
        assertFalse(model.hasHistory(floor, 0));
        assertTrue(model.hasHistory(letters, 0));
    }

    @Test
    public void aBookWithoutTitleIsNotRecorded() throws Exception {
        NovelHistoryModel model = NovelHistoryModel.getInstance();
        String untitled = "untitled-" + System.nanoTime();

        // The empty title is expected to make the model skip recording this read.
        read(model, untitled, "", "Chapter 1", System.currentTimeMillis());

        assertTrue(historyOf(model, untitled).isEmpty());
        // getHistoryByTypes is given an empty type list and is expected to return nothing.
        assertTrue(model.getHistoryByTypes(new ArrayList<>()).isEmpty());
    }

    /** The shelf's history page lists the book read under its date: a date header, then the book's row, whose tap opens the book in the reader. */
    @Test
    public void theShelfsHistoryPageShowsTheBookReadUnderTodayAndItsRowOpensTheReader() throws Exception {
        // Starts the stub server, which answers the network requests made while the home activity
        // loads.
        stubserver.StubServer.start();
        // Sets the same user-agreed key to 1 that the splash tests set, before the home activity
        // is built.
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        String letters = "letters-" + System.nanoTime();
        read(NovelHistoryModel.getInstance(), letters, "Letters to the Night Train", "Chapter 1", System.currentTimeMillis());
        // Waits for the queued history write so the page's first load can include this book.
        historyOf(NovelHistoryModel.getInstance(), letters);
        com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams params = new com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams();
        params.novelJumpPage = "1";
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.vivo.vreader.VreaderHomeActivity home = org.robolectric.Robolectric.buildActivity(com.vivo.vreader.VreaderHomeActivity.class,
                new android.content.Intent(app, com.vivo.vreader.VreaderHomeActivity.class).putExtra("bookshelf_extra", params)).setup().get();
        // A one-element array lets the loop condition assign the fragment and test it in the same
        // expression.
        com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment[] shelf = new com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment[1];
        long end = System.currentTimeMillis() + 15000;
        // Each pass idles the looper for 50 ms and sleeps 20 ms, failing after 15 s, until the
        // fragment, its record fragment and that fragment's current list all exist.
        while ((shelf[0] = com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper.getBookshelfFragment(home)) == null
                || shelf[0].recordFragment == null || shelf[0].recordFragment.currentList == null) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            assertTrue(System.currentTimeMillis() < end);
        }
        shelf[0].viewPager.setCurrentItem(1);
        com.vivo.vreader.novel.ui.module.history.bean.HistoryListManager list = shelf[0].recordFragment.currentList;
        int position = -1;
        // The adapter fills asynchronously, so its items are rescanned after each idle. The last
        // match wins, and at the deadline the loop simply stops, leaving the assertion below to
        // fail.
        while (position < 0 && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            for (int i = 0; i < list.adapter.items.size(); i++) {
                if (list.adapter.items.get(i) instanceof BookHistoryItem && letters.equals(((BookHistoryItem) list.adapter.items.get(i)).bookId)) {
                    position = i;
                }
            }
        }
        // Requires a position above 0, because position 0 is expected to hold the date header.
        assertTrue(position > 0);
        // Measures and lays out the list by hand at 1080x1920, so view holders exist for the two
        // positions looked up next.
        list.recyclerView.measure(1080, 1920);
        list.recyclerView.layout(0, 0, 1080, 1920);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(position);
        androidx.recyclerview.widget.RecyclerView.ViewHolder header = list.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(row instanceof com.vivo.vreader.novel.ui.module.history.holder.BookViewHolder);
        assertEquals("Letters to the Night Train", ((com.vivo.vreader.novel.ui.module.history.holder.BookViewHolder) row).bookName.getText().toString());
        // The header is compared with the app's own today string resource rather than fixed text.
        assertEquals(app.getString(com.vivo.vreader.R.string.novel_browser_history_today),
                ((com.vivo.vreader.novel.ui.module.history.holder.DateViewHolder) header).dateView.getText().toString());

        // Drains the starts recorded so far, so the next one read must come from the row click.
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        row.itemView.performClick();
        android.content.Intent reader = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        // The null guard turns a missing start into an assertion failure rather than a
        // NullPointerException; the following line relies on that assertion having passed.
        assertEquals(com.vivo.vreader.novel.reader.activity.ReaderActivity.class.getName(), reader == null ? null : reader.getComponent().getClassName());
        assertEquals(letters, reader.getStringExtra("extra_book_id"));
    }

    /** Deleting every book read today on the shelf's history page leaves a book read two days ago under its own date, not under "Today". */
    @Test
    public void deletingADaysHistoryBooksKeepsTheOtherBooksUnderTheirOwnDate() throws Exception {
        stubserver.StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        String letters = "letters-" + System.nanoTime();
        String floor = "floor-" + System.nanoTime();
        long now = System.currentTimeMillis();
        read(NovelHistoryModel.getInstance(), letters, "Letters to the Night Train", "Chapter 1", now);
        // A time two full days back cannot share today's date header, whatever the time of day.
        read(NovelHistoryModel.getInstance(), floor, "Ninth Floor, No Elevator", "Chapter 1", now - TimeUnit.DAYS.toMillis(2));
        historyOf(NovelHistoryModel.getInstance(), letters, floor);
        com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams params = new com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams();
        params.novelJumpPage = "1";
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.vivo.vreader.VreaderHomeActivity home = org.robolectric.Robolectric.buildActivity(com.vivo.vreader.VreaderHomeActivity.class,
                new android.content.Intent(app, com.vivo.vreader.VreaderHomeActivity.class).putExtra("bookshelf_extra", params)).setup().get();
        com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment[] shelf = new com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment[1];
        long end = System.currentTimeMillis() + 15000;
        while ((shelf[0] = com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper.getBookshelfFragment(home)) == null
                || shelf[0].recordFragment == null || shelf[0].recordFragment.currentList == null) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            assertTrue(System.currentTimeMillis() < end);
        }
        shelf[0].viewPager.setCurrentItem(1);
        com.vivo.vreader.novel.bookshelf.fragment.HistoryFragment page = shelf[0].recordFragment;
        // Keeps a reference to the current list's items. The checks after the delete assume the
        // page updates this same list rather than replacing it.
        List<com.vivo.vreader.novel.ui.module.history.bean.HistoryItem> items = page.currentList.items;
        // Polls until both books sit under some header, failing once the 15 s deadline set above
        // passes.
        while (headerAbove(items, floor) == null || headerAbove(items, letters) == null) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            assertTrue(System.currentTimeMillis() < end);
        }
        String floorDate = headerAbove(items, floor).dateText;
        com.vivo.vreader.novel.ui.module.history.bean.DateHeaderItem today = headerAbove(items, letters);
        assertFalse(floorDate.equals(today.dateText));

        // select every book under today's date, as the edit mode's checks do, and confirm the delete
        page.setEditMode(true);
        // Starts at the row after today's header and marks each book selected until the next
        // non-book item, which is the next header or the end of the list.
        for (int i = items.indexOf(today) + 1; i < items.size() && items.get(i) instanceof BookHistoryItem; i++) {
            ((BookHistoryItem) items.get(i)).isSelected = true;
        }
        // Refreshes the adapter so edit mode shows the selection before the delete.
        page.currentList.refreshAdapterData();
        // Stands in for tapping the confirm button of the delete dialog. The dialog argument is
        // null, and the page comes from the listener's constructor.
        new com.vivo.vreader.novel.bookshelf.fragment.HistoryDeleteClickListener(page).onClick(null, android.content.DialogInterface.BUTTON_POSITIVE);

        // The book read today is expected to be gone, while the older book keeps its own date text
        // instead of moving under "Today".
        assertEquals(null, headerAbove(items, letters));
        assertEquals(floorDate, headerAbove(items, floor).dateText);
    }

    /** The date header the book's row stands under on the history page, or null when the book is not listed. */
    private static com.vivo.vreader.novel.ui.module.history.bean.DateHeaderItem headerAbove(
            List<com.vivo.vreader.novel.ui.module.history.bean.HistoryItem> items, String bookId) {
        // Holds the latest header seen while walking the list. Every non-header item is cast to
        // BookHistoryItem, so the list must hold only these two kinds.
        com.vivo.vreader.novel.ui.module.history.bean.DateHeaderItem header = null;
        for (com.vivo.vreader.novel.ui.module.history.bean.HistoryItem item : items) {
            if (item instanceof com.vivo.vreader.novel.ui.module.history.bean.DateHeaderItem) {
                header = (com.vivo.vreader.novel.ui.module.history.bean.DateHeaderItem) item;
            } else if (bookId.equals(((BookHistoryItem) item).bookId)) {
                return header;
            }
        }
        return null;
    }
}
