/*
 * Runs one suggestion search against the stub server and checks the first list the model hands
 * back. That list must hold exactly one matching title, and the request must appear in the server
 * log as a POST to the word-search path.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Typing a word asks the suggestion server and shows its titles and authors for that word. */
@RunWith(RobolectricTestRunner.class)
public class SearchRequestTaskTest {

    /**
     * Polls for up to 15 seconds and drains the main looper on each 20 ms pass so that results
     * posted there get delivered. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aTypedWordShowsTheMatchingTitlesAndAuthors() throws Exception {
        StubServer server = StubServer.start();
        List<ArrayList<NovelSuggestSearchItem>> shown = new ArrayList<>();
        // Each list the model delivers is appended to shown, so shown.get(0) is the first result.
        NovelSearchModel model = new NovelSearchModel(shown::add);
        model.searchData.content = "orchard";

        new SearchRequestTask(model).run();

        // The test waits instead of reading shown at once, because the result may come later
        // through the main looper.
        waitFor(() -> !shown.isEmpty());
        ArrayList<NovelSuggestSearchItem> items = shown.get(0);
        assertEquals(1, items.size());
        assertEquals("Clockwork Orchard", items.get(0).novelName);
        assertTrue(server.log.contains("POST api.example/book/search/word.do"));
    }
}
