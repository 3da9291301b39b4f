/*
 * Exercises the BookshelfModel singleton against the local database and the stub server's request
 * log. The tests cover adding store books, refusing incomplete ones, deleting selected rows, and
 * hiding recommended books while the personalisation flag is off. Server calls happen in the
 * background, so each test reads a log count first and then polls until it has grown as expected.
 * Book ids carry System.nanoTime so rows from other tests in the same run do not collide.
 * storeBook is also used by DailyGuideRequestTaskTest.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Books added from the store land on the shelf once, newest first, and are told to
 * the shelf record server; deleting selected books removes them locally and on the server.
 * The books recommended for the shelf are left out of it while personalised recommendation is off.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfModelTest {

    /**
     * Polls for up to 15 seconds, draining the main looper and sleeping 20 ms per round, then
     * asserts the condition so a timeout fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds a type-0 shelf book with a fixed author and a cover URL built from the id; callers
     * set cover or title to null to get an incomplete book.
     */
    static ShelfBook storeBook(String bookId, String title) {
        ShelfBook book = new ShelfBook();
        book.bookId = bookId;
        book.bookType = 0;
        book.title = title;
        book.author = "Mara Quill";
        book.cover = "https://img.bookapp.example/stub/cover/" + bookId + ".png";
        return book;
    }

    /**
     * Counts exact matches of a method-and-path line while holding the log's lock, since the
     * server appends to the same list from its own threads.
     */
    private static int count(StubServer server, String request) {
        synchronized (server.log) {
            return Collections.frequency(server.log, request);
        }
    }

    @Test
    public void aStoreBookIsShelvedOnceOnTopAndRecordedOnTheServer() throws Exception {
        StubServer server = StubServer.start();
        BookshelfModel model = BookshelfModel.getInstance();
        // The log is shared by every test that uses the server in this run, so only growth past
        // this baseline is checked.
        int recorded = count(server, "POST api.example/book/shelf/record/batch/sync.do");

        String lamp = "lamp-" + System.nanoTime();
        String letters = "letters-" + System.nanoTime();
        long first = model.addBook(storeBook(lamp, "The Lamp on Gull Rock"));
        long second = model.addBook(storeBook(letters, "Letters to the Night Train"));
        // Adding the same id and type again must return the first row id rather than insert a
        // second row.
        long again = model.addBook(storeBook(lamp, "The Lamp on Gull Rock"));

        assertTrue(first > 0);
        assertEquals(first, again);
        List<ShelfBook> shelf = model.getAllBooks();
        // The book added last comes first in getAllBooks, and its order value is higher than the
        // earlier one's.
        assertEquals(letters, shelf.get(0).bookId);
        assertEquals(1, shelf.stream().filter(b -> lamp.equals(b.bookId)).count());
        assertTrue(model.findBookById(second).order > model.findBookById(first).order);
        // Waits for at least two syncs for the two distinct books; >= leaves room for the repeated
        // add also being sent.
        waitFor(() -> count(server, "POST api.example/book/shelf/record/batch/sync.do") >= recorded + 2);
    }

    @Test
    public void aStoreBookWithoutCoverOrTitleIsRefused() {
        BookshelfModel model = BookshelfModel.getInstance();
        String cat = "cat-" + System.nanoTime();
        String floor = "floor-" + System.nanoTime();
        ShelfBook noCover = storeBook(cat, "The Cartographer's Cat");
        noCover.cover = null;
        ShelfBook noTitle = storeBook(floor, null);

        // -1 marks a refused add, and afterwards neither book can be found by id and type.
        assertEquals(-1, model.addBook(noCover));
        assertEquals(-1, model.addBook(noTitle));
        assertNull(model.findBookByIdAndType(cat, 0));
        assertNull(model.findBookByIdAndType(floor, 0));
    }

    @Test
    public void deletingSelectedBooksRemovesThemAndTellsTheRecordServer() throws Exception {
        StubServer server = StubServer.start();
        BookshelfModel model = BookshelfModel.getInstance();
        long kept = model.addBook(storeBook("tea-" + System.nanoTime(), "Tea at the Crooked Inn"));
        long gone = model.addBook(storeBook("orchard-" + System.nanoTime(), "Clockwork Orchard"));
        int deleted = count(server, "POST api.example/book/shelf/record/batch/del.do");
        Set<Long> selected = new HashSet<>();
        selected.add(gone);

        // Only the row in the selected set is deleted; the other book added here stays.
        assertTrue(model.deleteBooksAndSync(selected));

        assertNull(model.findBookById(gone));
        assertNotNull(model.findBookById(kept));
        // Exactly one delete request is expected for the one deletion.
        waitFor(() -> count(server, "POST api.example/book/shelf/record/batch/del.do") == deleted + 1);
        // An empty selection yields false.
        assertEquals(false, model.deleteBooks(new HashSet<>()));
    }

    @Test
    public void recommendedShelfBooksAreLeftOutWhilePersonalisedRecommendationIsOff() throws Exception {
        StubServer server = StubServer.start();
        BookshelfModel model = BookshelfModel.getInstance();
        int recorded = count(server, "POST api.example/book/shelf/record/batch/sync.do");
        String tea = "tea-" + System.nanoTime();
        // Hands one book to the recommendation dispatcher; a new sync request in the log is taken
        // as the sign that the book has been stored.
        new RecommendBooksDispatcher().onBooksLoaded(Collections.singletonList(storeBook(tea, "Tea at the Crooked Inn")));
        waitFor(() -> count(server, "POST api.example/book/shelf/record/batch/sync.do") > recorded);

        PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", false);
        // The finally block restores the flag even if the assertion fails, because the prefs
        // outlive this test.
        try {
            assertFalse(model.getAllBooks().stream().anyMatch(b -> tea.equals(b.bookId)));
        } finally {
            PrivacyPolicyPrefs.setFlag("com.vivo.browser.open_individuation", true);
        }
        // With the flag back on, the same book is listed again and carries isRecommend.
        assertTrue(model.getAllBooks().stream().anyMatch(b -> tea.equals(b.bookId) && b.isRecommend));
    }
}
