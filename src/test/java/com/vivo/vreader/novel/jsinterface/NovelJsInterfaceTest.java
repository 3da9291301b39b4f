/*
 * Checks that the store page's JS interface refuses to shelve a book before its info has been
 * fetched from the stub server, then shelves it with the position taken from the JSON argument.
 * The test first removes any shelf row left for the book, then polls the main looper until
 * requestBookInfo has filled the book info. It reads the stored position back through BookRecord.
 * A second add for the same id still returns true but leaves a single row.
 */
package com.vivo.vreader.novel.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/** A store page adds the book it shows to the shelf through the JS interface, at the chapter it names. */
@RunWith(RobolectricTestRunner.class)
public class NovelJsInterfaceTest {

    @Test
    public void theStorePageAddsItsBookToTheShelfOnce() throws Exception {
        StubServer.start();
        BookshelfModel shelf = BookshelfModel.getInstance();
        // The shelf model is a shared singleton, so a row from an earlier run would make
        // isBookInBookShelf true and break the single-row count at the end.
        ShelfBook old = shelf.findBookByIdAndType("100005", 0);
        if (old != null) {
            Set<Long> rows = new HashSet<>();
            rows.add(old.rowId);
            shelf.deleteBooks(rows);
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NovelJsInterface js = new NovelJsInterface(page, null);
        // No book info has been requested yet, so the add is refused even though the position
        // string is empty rather than malformed.
        assertFalse(js.addStoreBookToBookShelf("100005", ""));

        js.requestBookInfo("100005");
        // Polls for up to 15 seconds, idling the main looper each pass so callbacks posted by the
        // fetch run, and sleeping 20 ms so the background request can progress.
        long end = System.currentTimeMillis() + 15000;
        while (js.getBookInfo() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(js.getBookInfo());
        assertFalse(js.isBookInBookShelf("100005"));

        // Chapter 3 at word offset 12 is stored in pageOffset, and the assertions below parse it
        // back.
        assertTrue(js.addStoreBookToBookShelf("100005", "{\"chapterOrder\":3,\"wordOffset\":12}"));
        shadowOf(Looper.getMainLooper()).idle();

        ShelfBook added = shelf.findBookByIdAndType("100005", 0);
        assertNotNull(added);
        assertEquals("The Cartographer's Cat", added.title);
        assertEquals("Juno Hale", added.author);
        BookRecord record = BookRecord.parseJson(added.pageOffset);
        assertEquals(3, record.chapterOrder);
        assertEquals(12, record.wordOffset);
        assertTrue(js.isBookInBookShelf("100005"));
        // A second add with another chapter still reports success, and the count below shows it
        // does not create a second row.
        assertTrue(js.addStoreBookToBookShelf("100005", "{\"chapterOrder\":4}"));
        assertEquals(1, shelf.getAllBooks().stream().filter(b -> "100005".equals(b.bookId)).count());
    }
}
