/*
 * Runs a full shelf sync end to end against StubServer while signed in through the AccountManager
 * singleton's login info. The test first pushes a book to the cloud shelf with an increment sync,
 * then removes any local copy. This way a book that appears after doFullSync can only have come
 * from the cloud. Requests are counted by their "METHOD host/path" entries in the server log.
 * Because that log keeps growing across tests, each check compares against a count taken just
 * before the call.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** A signed-in user's shelf follows the cloud shelf: a book shelved on another device comes down in the full sync. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfPresenterTest {

    /**
     * Polls for up to 15 s and idles the main looper on every pass, so that callbacks posted to it
     * can run. A timeout fails the test through the final assert.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The shelf page's presenter, with what it tells the page recorded. */
    static final class ShelfPage extends BookshelfPresenter {
        /**
         * Synchronized because the presenter callbacks may add entries on another thread while the
         * test thread reads the list.
         */
        final List<String> told = Collections.synchronizedList(new ArrayList<>());

        ShelfPage() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        @Override
        public void onSyncSuccess() {
            told.add("synced");
        }

        @Override
        public void onDataNoChange() {
            told.add("no change");
        }
    }

    @Test
    public void aBookShelvedOnAnotherDeviceComesDownInTheFullSync() throws Exception {
        StubServer server = StubServer.start();
        // A nanoTime-based openId gives each run an account of its own.
        AccountManager.getInstance().loginInfo.openId = "reader-" + System.nanoTime();
        AccountManager.getInstance().loginInfo.vivoToken = "token";
        try {
            fullSyncOfTheAccount(server);
        } finally {
            AccountManager.getInstance().loginInfo.openId = null;
            AccountManager.getInstance().loginInfo.vivoToken = null;
        }
    }

    private static void fullSyncOfTheAccount(StubServer server) throws Exception {
        BookshelfModel model = BookshelfModel.getInstance();

        // The other device shelves "Clockwork Orchard" on the account's cloud shelf.
        ShelfBook orchard = new ShelfBook();
        orchard.bookId = "100003";
        orchard.title = "Clockwork Orchard";
        orchard.author = "Pell Harrow";
        orchard.cover = "https://img.bookapp.example/stub/cover/100003.png";
        orchard.lastOperatorTime = String.valueOf(System.currentTimeMillis());
        // This count is taken before the increment sync; waitFor then needs the count to go above
        // it, not just to contain the entry.
        int sent = Collections.frequency(new ArrayList<>(server.log), "POST bookshelf.example/book/shelf/increment/sync.do");
        model.incrementSyncBook(orchard);
        waitFor(() -> Collections.frequency(new ArrayList<>(server.log), "POST bookshelf.example/book/shelf/increment/sync.do") > sent);
        // Seeing the request does not mean its answer has been handled yet. The pause gives it
        // time to finish, which may store a local copy that the next step removes.
        Thread.sleep(300);
        ShelfBook local = model.findBookByIdAndType("100003", 0);
        if (local != null) {
            Set<Long> rows = new HashSet<>();
            rows.add(local.rowId);
            // deleteBooks takes a set of row ids, not book ids.
            model.deleteBooks(rows);
        }

        ShelfPage page = new ShelfPage();
        page.doFullSync(new ArrayList<>(), false);

        waitFor(() -> !page.told.isEmpty());
        assertEquals("synced", page.told.get(0));
        ShelfBook down = model.findBookByIdAndType("100003", 0);
        assertNotNull(down);
        assertEquals("Clockwork Orchard", down.title);
        assertEquals(1, down.original);
        // A second full sync from the same page is not sent.
        int syncs = Collections.frequency(new ArrayList<>(server.log), "POST reader-api.example/book/shelf/full/sync.do");
        page.doFullSync(new ArrayList<>(), false);
        // There is no event to wait for when no request should be sent, so a fixed pause gives any
        // stray request time to reach the log.
        Thread.sleep(200);
        assertEquals(syncs, Collections.frequency(new ArrayList<>(server.log), "POST reader-api.example/book/shelf/full/sync.do"));
    }
}
