/*
 * Tests the history sheet HistoryDialogHelper shows for "listen". The sheet lists
 * NovelHistoryModel entries with the later stamp first, still builds its layout when
 * VivoContent.resources is null, and on a tap closes and starts listening to that book. Entries
 * are added through the model, then an empty task on HistoryTaskExecutor is awaited before the
 * sheet is shown. waitFor polls the main looper for the adapter to fill. findLayout locates the
 * layout inside the dialog's view tree.
 */
package com.vivo.vreader.novel.listen.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import java.util.function.BooleanSupplier;

/** The listening history sheet lists the books listened to, newest first, and a tap resumes one. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDialogHelperTest {

    /**
     * Polls for up to 15 seconds, idling the main looper each pass, then asserts the condition
     * once more so a timeout fails instead of passing silently.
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
     * Depth-first in child order; returns the first NovelHistoryLayout, or null when the tree
     * holds none.
     */
    private static NovelHistoryLayout findLayout(View view) {
        if (view instanceof NovelHistoryLayout) {
            return (NovelHistoryLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NovelHistoryLayout found = findLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        ListenManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSheetListsListenedBooksNewestFirst() throws Exception {
        NovelHistoryModel model = NovelHistoryModel.getInstance();
        // The nanoTime suffix keeps the ids unique, so rows from other tests or runs cannot match.
        // The store may hold other rows, which is why the checks use contains and indexOf rather
        // than the whole list.
        String earlier = "listen-gull-" + System.nanoTime();
        String later = "listen-train-" + System.nanoTime();
        // The later book is stamped 1000 ms after the earlier one, so newest-first must put it
        // directly before it.
        long now = System.currentTimeMillis() + 60_000;
        model.addHistory(earlier, "The Lamp on Gull Rock", "Mara Quill", "https://img.bookapp.example/stub/cover/100001.png",
                "Chapter 2", null, 0, null, null, 3, 0, 0, "{}", now);
        model.addHistory(later, "Letters to the Night Train", "Ada Morrow", "https://img.bookapp.example/stub/cover/100004.png",
                "Chapter 1", null, 0, null, null, 3, 0, 0, "{}", now + 1000);
        // Waits up to 10 seconds for an empty task on the history executor so the queued additions
        // finish before the sheet loads.
        HistoryTaskExecutor.getInstance().submit(() -> { }).get(10, TimeUnit.SECONDS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryDialogHelper helper = new HistoryDialogHelper(activity, "listen");

        helper.show();

        assertTrue(helper.getMDialog().isShowing());
        NovelHistoryLayout layout = findLayout(helper.getMDialog().getWindow().getDecorView());
        assertNotNull(layout);
        waitFor(() -> layout.getMAdapter().getMItems().size() >= 2);
        assertEquals(View.GONE, layout.getMEmptyView().getVisibility());
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (BookHistoryItem item : layout.getMAdapter().getMItems()) {
            ids.add(item.bookId);
        }
        assertTrue(ids.contains(earlier));
        // The later id must sit exactly one place above the earlier one; for example, earlier at
        // index 3 means later at index 2.
        assertEquals(ids.indexOf(earlier) - 1, ids.indexOf(later));
        // The sheet's own words show once: its title and close, the sheet header hidden.
        assertFalse(((android.widget.TextView) layout.findViewById(com.vivo.vreader.R.id.title_txt)).getText().toString().isEmpty());
        assertFalse(((android.widget.TextView) layout.findViewById(com.vivo.vreader.R.id.close_layout)).getText().toString().isEmpty());
        assertEquals(View.GONE, helper.getMDialog().findViewById(com.vivo.vreader.R.id.sheet_dialog_title_container).getVisibility());
    }

    @Test
    public void theSheetShowsItsListWhenShownBeforeTheSkinResourcesAreLoaded() {
        // VivoContent.resources is a shared static, so it is saved here and restored in finally
        // even when an assertion fails.
        com.vivo.content.resources.ResourceManager resources = com.vivo.content.VivoContent.resources;
        com.vivo.content.VivoContent.resources = null;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            HistoryDialogHelper helper = new HistoryDialogHelper(activity, "listen");

            helper.show();

            assertTrue(helper.getMDialog().isShowing());
            assertNotNull(findLayout(helper.getMDialog().getWindow().getDecorView()));
        } finally {
            com.vivo.content.VivoContent.resources = resources;
        }
    }

    @Test
    public void tappingABookInTheSheetListensToItAgainAndClosesTheSheet() throws Exception {
        StubServer.start();
        ListenManager.instance = null;
        NovelHistoryModel.getInstance().addHistory("100004", "Letters to the Night Train", "Ada Morrow",
                "https://img.bookapp.example/stub/cover/100004.png", "Chapter 1", null, 0, null, null,
                3, 0, 0, "{}", System.currentTimeMillis() + 2 * 86_400_000L);
        HistoryTaskExecutor.getInstance().submit(() -> { }).get(10, TimeUnit.SECONDS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryDialogHelper helper = new HistoryDialogHelper(activity, "listen");
        helper.show();
        NovelHistoryLayout layout = findLayout(helper.getMDialog().getWindow().getDecorView());
        // Also waits for a bound view holder at position 0, so there is a row view to click.
        waitFor(() -> layout.getMAdapter().getMItems().size() >= 1
                && layout.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        assertEquals("100004", layout.getMAdapter().getMItems().get(0).bookId);

        layout.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();

        // The sheet closes within the click, but listening starts asynchronously, so the book id
        // is checked only after waitFor.
        assertTrue(!helper.getMDialog().isShowing());
        waitFor(() -> ListenManager.getInstance().currentBook != null);
        assertEquals("100004", ListenManager.getInstance().getCurrentBookId());
    }
}
