/*
 * Tests the online directory model against the stub catalogue server. Seen records each callback's
 * name along with its list and code, and its await polls the main looper until enough calls have
 * come. The first open fetches and reports updated with code 0. A second open of the same model
 * answers from memory as loaded with no new request. A new model with the network disabled reads
 * the saved cache file. An unknown book yields an empty list with the server's code, and an empty
 * id yields cleared.
 */
package com.vivo.vreader.novel.directory.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The reader's table of contents comes from the catalogue server and is kept for the next open. */
@RunWith(RobolectricTestRunner.class)
public class NovelStoreDirModelTest {

    /** What the directory was told: "updated", "loaded" or "cleared", with the list and code. */
    private static final class Seen implements DirectoryCallback {
        /**
         * Callbacks may arrive from a worker thread while the test reads, hence the copy-on-write
         * list and volatile fields.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        volatile List<NovelStoreDirItem> items;
        /**
         * MIN_VALUE marks that no list callback has set a code yet.
         */
        volatile int code = Integer.MIN_VALUE;

        @Override
        public void onDirectoryUpdated(List<NovelStoreDirItem> list, int resultCode) {
            items = list;
            code = resultCode;
            calls.add("updated");
        }

        @Override
        public void onDirectoryLoaded(List<NovelStoreDirItem> list, int resultCode) {
            items = list;
            code = resultCode;
            calls.add("loaded");
        }

        @Override
        public void onDirectoryCleared() {
            calls.add("cleared");
        }

        /**
         * Polls up to 15 seconds, idling the main looper, until at least count calls were
         * recorded, then asserts with the calls listed.
         */
        void await(int count) throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (calls.size() < count && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("directory calls: " + calls, calls.size() >= count);
        }
    }

    @Test
    public void theCatalogueListsTheChaptersInOrderAndIsReadBackFromTheSavedCopy() throws Exception {
        StubServer.start();
        Seen online = new Seen();
        NovelStoreDirModel model = new NovelStoreDirModel(online, null, null);
        model.onDirectoryResult("100002", 1, false, 0);
        online.await(1);
        assertEquals("updated", online.calls.get(0));
        assertEquals(0, online.code);
        assertEquals(4, online.items.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, online.items.get(i).getOrder());
            // Chapter ids are the book id, an underscore and the one-based order.
            assertEquals("100002_" + (i + 1), online.items.get(i).getChapterId());
        }
        assertEquals(4, model.items.size());

        // A second open of the same model reads no catalogue again: it answers from what it holds.
        int requests = StubServer.start().log.size();
        model.onDirectoryResult("100002", 1, true, 0);
        online.await(2);
        assertEquals("loaded", online.calls.get(1));
        // The request count is unchanged, so the second answer came from the model's held list.
        assertEquals(requests, StubServer.start().log.size());

        // A new reader with the network done reads the saved catalogue from the file.
        java.io.File saved = NovelStoreDirBaseModel.getCacheFile("100002");
        for (long end = System.currentTimeMillis() + 5000; !(saved.length() > 0) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Seen offline = new Seen();
        NovelStoreDirModel later = new NovelStoreDirModel(offline, null, null);
        // With the network disabled the new model can only answer from the saved file.
        later.netDisabled = true;
        later.onDirectoryResult("100002", 1, true, 0);
        offline.await(1);
        assertEquals("loaded", offline.calls.get(0));
        assertEquals(4, offline.items.size());
        // The last chapter's title read from the file matches the one fetched online.
        assertEquals(online.items.get(3).getTitle(), offline.items.get(3).getTitle());
    }

    @Test
    public void aBookTheServerDoesNotHaveGivesAnEmptyDirectoryWithItsCode() throws Exception {
        StubServer.start();
        Seen seen = new Seen();
        new NovelStoreDirModel(seen, null, null).onDirectoryResult("999999", 1, false, 0);
        seen.await(1);
        assertEquals("updated", seen.calls.get(0));
        // The server's code for an unknown book is passed through alongside an empty list.
        assertEquals(30020, seen.code);
        assertTrue(seen.items.isEmpty());

        Seen none = new Seen();
        // An empty book id gives cleared rather than updated.
        new NovelStoreDirModel(none, null, null).onDirectoryResult("", 1, false, 0);
        none.await(1);
        assertEquals("cleared", none.calls.get(0));
    }
}
