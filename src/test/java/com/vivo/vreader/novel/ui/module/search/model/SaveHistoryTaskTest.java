/*
 * Runs SaveHistoryTask and ClearHistoryTask synchronously on the test thread and reads the words
 * back through SearchDbHelper.loadHistory as display names. Each test clears first, since the
 * database persists beyond one test.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Searched words are kept as history, newest first, and can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class SaveHistoryTaskTest {

    private static List<String> history() {
        List<String> words = new ArrayList<>();
        for (NovelSuggestSearchItem item : SearchDbHelper.getInstance().loadHistory()) {
            words.add(item.getDisplayName());
        }
        return words;
    }

    @Test
    public void searchedWordsComeBackNewestFirstOnceEachAndClearEmptiesThem() throws Exception {
        NovelSearchModel model = new NovelSearchModel(items -> { });
        new ClearHistoryTask(model).run();
        new SaveHistoryTask(model, "lamp").run();
        // The short sleeps give each save a distinct, later time, so newest-first order is well
        // defined.
        Thread.sleep(5);
        new SaveHistoryTask(model, "gull").run();
        Thread.sleep(5);
        // Saving "lamp" again moves it to the front instead of adding a duplicate, and the empty
        // word is not stored.
        new SaveHistoryTask(model, "lamp").run();
        new SaveHistoryTask(model, "").run();

        assertEquals(java.util.Arrays.asList("lamp", "gull"), history());

        new ClearHistoryTask(model).run();
        assertTrue(history().isEmpty());
    }

    @Test
    public void onlyTheFortyNewestWordsAreKept() throws Exception {
        NovelSearchModel model = new NovelSearchModel(items -> { });
        new ClearHistoryTask(model).run();
        // With 42 saves and room for 40, the two oldest, "word 1" and "word 2", are dropped. The
        // list then runs from "word 42" down to "word 3".
        for (int i = 1; i <= 42; i++) {
            new SaveHistoryTask(model, "word " + i).run();
            Thread.sleep(2);
        }
        List<String> words = history();
        assertEquals(40, words.size());
        assertEquals("word 42", words.get(0));
        assertEquals("word 3", words.get(39));
    }
}
