/*
 * Checks when FullSyncCallback.onSuccessHook changes the shelf: each answer is built as JSON and
 * fed straight to the hook, and the test then reads the shared BookshelfModel singleton and the
 * stored data version. The Listener records what the callback reports back, in order. Each
 * scenario first saves a known data version, so a rejected answer shows up as that version being
 * kept.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** How a full-sync answer changes the shelf: only a "changes" answer with books applies, and only then is its version kept. */
@RunWith(RobolectricTestRunner.class)
public class FullSyncCallbackTest {

    /**
     * Records each report in call order, so one list can show the outcome of several answers in
     * sequence.
     */
    static final class Listener implements BookshelfModel.SyncCallback {
        final List<String> told = new ArrayList<>();

        @Override
        public void onSyncSuccess() {
            told.add("synced");
        }

        @Override
        public void onDataNoChange() {
            told.add("no change");
        }
    }

    /**
     * Builds one cloud book entry; bookType 0 matches the type passed to findBookByIdAndType, and
     * the same JSON also builds a local ShelfBook.
     */
    private static JSONObject cloudBook(String bookId, String title) throws Exception {
        return new JSONObject().put("bookId", bookId).put("bookType", 0).put("bookTitle", title)
                .put("author", "Ada Morrow").put("cover", "https://img.bookapp.example/stub/cover/" + bookId + ".png")
                .put("addTime", "1").put("lastOpTime", "1");
    }

    /**
     * The update list is always empty; only the add and delete lists and the version vary between
     * answers.
     */
    private static JSONObject answer(int code, JSONArray add, JSONArray delete, String version) throws Exception {
        return new JSONObject().put("code", code).put("data", new JSONObject().put("toAddList", add)
                .put("toUpdateList", new JSONArray()).put("toDelList", delete).put("dataVersion", version));
    }

    @Test
    public void changesAreAppliedAndTheirVersionKeptOtherAnswersChangeNothing() throws Exception {
        BookshelfModel model = BookshelfModel.getInstance();
        Listener listener = new Listener();
        // The listener is held by a local variable, so it stays reachable for as long as the test
        // runs.
        FullSyncCallback callback = new FullSyncCallback(model, new WeakReference<>(listener), false);
        // The model is a process-wide singleton, so a nanoTime suffix keeps these ids from
        // matching books left by other tests.
        String added = "night-" + System.nanoTime();
        String removed = "inn-" + System.nanoTime();
        // Seeding "7" lets the later check show that none of versions 8, 9 or 10 from rejected
        // answers were stored.
        BookshelfModel.saveDataVersion("7");

        // Three answers the hook must reject: code 30010 with a book, code 30011 with empty lists,
        // and code 20002 with a book.
        callback.onSuccessHook(answer(30010, new JSONArray().put(cloudBook(added, "Letters to the Night Train")),
                new JSONArray(), "8"));
        callback.onSuccessHook(answer(30011, new JSONArray(), new JSONArray(), "9"));
        callback.onSuccessHook(answer(20002, new JSONArray().put(cloudBook(added, "Letters to the Night Train")),
                new JSONArray(), "10"));
        assertNull(model.findBookByIdAndType(added, 0));
        assertEquals("7", BookshelfModel.getDataVersion());

        // Shelves the book to be removed directly, with empty second and third lists, so the
        // accepted answer's delete list has a real book to take away.
        model.dealBookFullSync(java.util.Collections.singletonList(new ShelfBook(cloudBook(removed, "Tea at the Crooked Inn"))),
                new ArrayList<>(), new ArrayList<>());
        assertNotNull(model.findBookByIdAndType(removed, 0));
        // The accepted answer adds one book and deletes the one shelved above in a single call.
        callback.onSuccessHook(answer(30011, new JSONArray().put(cloudBook(added, "Letters to the Night Train")),
                new JSONArray().put(cloudBook(removed, "Tea at the Crooked Inn")), "11"));

        // Each of the three rejected answers reports "no change"; only the last one reports
        // "synced".
        assertEquals(java.util.Arrays.asList("no change", "no change", "no change", "synced"), listener.told);
        assertEquals("Letters to the Night Train", model.findBookByIdAndType(added, 0).title);
        assertNull(model.findBookByIdAndType(removed, 0));
        assertEquals("11", BookshelfModel.getDataVersion());
    }

    @Test
    public void aMalformedBookDropsTheWholeAnswer() throws Exception {
        BookshelfModel model = BookshelfModel.getInstance();
        Listener listener = new Listener();
        FullSyncCallback callback = new FullSyncCallback(model, new WeakReference<>(listener), false);
        String added = "cat-" + System.nanoTime();
        BookshelfModel.saveDataVersion("20");
        // The add list holds a valid book followed by a plain string, and the valid book must not
        // be applied either.
        JSONObject bad = answer(30011, new JSONArray().put(cloudBook(added, "The Cartographer's Cat")).put("not a book"),
                new JSONArray(), "21");

        callback.onSuccessHook(bad);

        // Exactly one report, so the malformed answer produces neither a "synced" report nor a
        // second callback.
        assertEquals(java.util.Collections.singletonList("no change"), listener.told);
        assertNull(model.findBookByIdAndType(added, 0));
        assertEquals("20", BookshelfModel.getDataVersion());
    }
}
