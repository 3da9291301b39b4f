package com.vivo.vreader.novel.ui.module.search.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J20: search suggestions as the search page reads them from the suggestion answer. */
@RunWith(RobolectricTestRunner.class)
public class NovelSearchModelTest {

    @Test
    public void suggestionsSplitAuthorsFromTitlesAndOnlyTheCurrentInputIsAnswered() throws Exception {
        List<ArrayList<NovelSuggestSearchItem>> shown = new ArrayList<>();
        NovelSearchModel model = new NovelSearchModel(shown::add);
        ArrayList<NovelSuggestSearchItem> items = NovelSearchModel.parseSuggestions(model,
                "{\"code\":0,\"data\":[{\"type\":0,\"word\":\"Lin\"},{\"type\":1,\"word\":\"Lin's Garden\"},{\"type\":1}]}");
        assertEquals(2, items.size());
        assertTrue(items.get(0).isAuthor);
        assertEquals("Lin", items.get(0).authorName);
        assertEquals("Lin's Garden", items.get(1).novelName);

        model.searchData.content = "Lin";
        NovelSearchModel.SuggestTask stale = model.new SuggestTask("Li");
        stale.notifyResults();
        assertTrue(shown.isEmpty());
        NovelSearchModel.SuggestTask current = model.new SuggestTask("Lin");
        current.results = items;
        current.notifyResults();
        assertEquals(1, shown.size());
    }

    @Test
    public void aFailedAnswerGivesNoSuggestions() throws Exception {
        NovelSearchModel model = new NovelSearchModel(items -> { });
        assertTrue(NovelSearchModel.parseSuggestions(model,
                "{\"code\":1,\"msg\":\"busy\",\"data\":[{\"type\":1,\"word\":\"x\"}]}").isEmpty());
    }
}
