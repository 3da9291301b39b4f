/*
 * Exercises the book model's detail and chapter requests against a local stub server started
 * before each test, recording every listener callback by name in one list and any payload in
 * another. Each test starts a request and then polls until enough callbacks have been recorded.
 * The tests check the callback order for a first open and for a cached open, and what the cache
 * holds after each. They also check how detail answers are parsed and how chapter text comes back,
 * including a chapter past the book's end.
 */
package com.vivo.vreader.novel.reader.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.page.TextChapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The reader's book detail and chapter requests (StoreBookModel) and how their answers are sorted. */
@RunWith(RobolectricTestRunner.class)
public class StoreBookModelTest {

    /** What a listener was told, in order ("loaded", "ready", "changed", "prepared", "data", "offshelf", "none"). */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Callback payloads in the order they arrived. Only the callbacks that carry an object add to
     * this list, so its indices do not line up with those of calls. Both lists are copy-on-write
     * so the test thread can read them while callbacks are being added.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // bookCache is static and outlives each test. Clearing it makes the first request in a
        // test a true first open rather than a cached one.
        StoreBookModel.bookCache.clear();
    }

    /**
     * Polls for up to 15 seconds, idling the main looper every 20 ms so that callbacks posted
     * there get to run. It returns as soon as count callbacks are recorded, so later callbacks may
     * still arrive. On timeout the assertion message lists the callbacks that did arrive.
     */
    private void awaitCalls(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (calls.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("callbacks: " + calls, calls.size() >= count);
    }

    /**
     * onBookDataReady and onBookChanged store their payload (the book, or the initial chapter) in
     * results. onPrepared and onBookLoaded record only their name.
     */
    private ReaderListeners.BookInfoListener bookListener() {
        return new ReaderListeners.BookInfoListener() {
            @Override
            public void onBookDataReady(BookInfoBean bookInfo) {
                results.add(bookInfo);
                calls.add("ready");
            }

            @Override
            public void onPrepared() {
                calls.add("prepared");
            }

            @Override
            public void onBookChanged(BookInfoBean bookInfo, TextChapter initialChapter) {
                results.add(initialChapter);
                calls.add("changed");
            }

            @Override
            public void onBookLoaded(BookInfoBean bookInfo) {
                calls.add("loaded");
            }
        };
    }

    /**
     * Only onChapterDataLoaded stores a payload. The off-shelf and no-data cases record just a
     * name.
     */
    private ReaderListeners.ChapterLoadListener chapterListener() {
        return new ReaderListeners.ChapterLoadListener() {
            @Override
            public void onDataNotAvailable() {
                calls.add("none");
            }

            @Override
            public void onChapterOffShelf() {
                calls.add("offshelf");
            }

            @Override
            public void onChapterDataLoaded(BookChapterBean chapterBean) {
                results.add(chapterBean);
                calls.add("data");
            }
        };
    }

    @Test
    public void aFirstOpenAsksForChapterOneWithTheDetailAndCachesTheBook() throws Exception {
        // With an empty cache, the first callback expected is "changed". Its payload is the
        // chapter to open with, which is chapter 1 of the book.
        StoreBookModel.requestBookDetail("100001", true, null, bookListener(), false, "");
        awaitCalls(1);
        assertEquals("changed", calls.get(0));
        TextChapter first = (TextChapter) results.get(0);
        assertEquals(1, first.order);
        assertEquals("100001_1", first.chapterId);
        assertEquals("Chapter 1 The Boat Out", first.title);
        // The detail answer is kept in bookCache under the book id. The latest chapter order of 5
        // is what the off-shelf case further down goes past.
        BookInfoBean cached = StoreBookModel.bookCache.get("100001");
        assertNotNull(cached);
        assertEquals("The Lamp on Gull Rock", cached.getTitle());
        assertEquals(5, cached.getLatestChapterOrder());

        // Opened again: the cached detail shows at once and the refresh asks for no chapter.
        calls.clear();
        results.clear();
        StoreBookModel.requestBookDetail("100001", true, null, bookListener(), false, "");
        // This is asserted right after the call returns, without any waiting. A cached book must
        // therefore be reported on the calling thread before requestBookDetail returns. The
        // refresh then ends with "ready" rather than another "changed".
        assertEquals("loaded", calls.get(0));
        awaitCalls(2);
        assertEquals("ready", calls.get(1));
    }

    @Test
    public void aBookTheServerNoLongerHasIsShownOffShelfAndLeavesTheCache() throws Exception {
        // A stale cache entry is seeded so that the request takes the cached path ("loaded"
        // first). The stub server then answers that it no longer has the book.
        BookInfoBean stale = StoreBookModel.parseBookInfo(new JSONObject()
                .put("bookId", "999999").put("title", "Gone").put("author", "A").put("cover", "c"));
        StoreBookModel.bookCache.put("999999", stale);
        StoreBookModel.requestBookDetail("999999", true, null, bookListener(), false, "");
        awaitCalls(2);
        assertEquals("loaded", calls.get(0));
        assertEquals("ready", calls.get(1));
        assertTrue(((BookInfoBean) results.get(0)).isOffShelf());
        // The off-shelf answer removes the book from the cache, so the next open is treated as a
        // first open.
        assertFalse(StoreBookModel.bookCache.containsKey("999999"));
    }

    @Test
    public void detailAnswersOtherThanSuccessOrOffShelfGiveNoBook() throws Exception {
        // A non-zero code gives null even when the data holds a book id.
        assertNull(StoreBookModel.parseBookInfoResponse(new JSONObject().put("code", 500).put("data",
                new JSONObject().put("bookId", "100001"))));
        // A success code is not enough on its own: data without a bookId also gives null.
        assertNull(StoreBookModel.parseBookInfoResponse(new JSONObject().put("code", 0).put("data",
                new JSONObject().put("title", "No id"))));
        // The smallest accepted answer is a success code plus a bookId. A missing channel then
        // reads as -1, and the book is not marked off shelf.
        BookInfoBean noChannel = StoreBookModel.parseBookInfoResponse(new JSONObject().put("code", 0).put("data",
                new JSONObject().put("bookId", "100001")));
        assertEquals(-1, noChannel.getChannel());
        assertFalse(noChannel.isOffShelf());
    }

    @Test
    public void chapterContentIsIndentedAndAChapterPastTheEndIsOffShelf() throws Exception {
        StoreBookModel.requestChapterContent("100001", "cp100001", 2, "100001_2", chapterListener(), "VREADER", false, "");
        awaitCalls(1);
        assertEquals("data", calls.get(0));
        BookChapterBean chapter = (BookChapterBean) results.get(0);
        assertEquals(0, chapter.type);
        assertEquals(2, chapter.chapterOrder);
        assertEquals("Chapter 2 The Log", chapter.chapterTitle);
        // The text comes back with two ideographic spaces (U+3000) in front of it, which is the
        // same indent that PageTypesetter.formatParagraph adds.
        assertTrue(chapter.content.startsWith("\u3000\u3000The keeper's log lay open"));

        // calls is not cleared between the two requests, so this waits for a second entry. Chapter
        // 9 is past the latest order of 5, and the answer is reported as "offshelf" rather than
        // "none".
        StoreBookModel.requestChapterContent("100001", "cp100001", 9, "100001_9", chapterListener(), "VREADER", false, "");
        awaitCalls(2);
        assertEquals("offshelf", calls.get(1));
    }
}
