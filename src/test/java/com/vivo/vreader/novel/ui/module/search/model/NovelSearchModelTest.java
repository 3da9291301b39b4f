/*
 * Covers the search module. parseSuggestions turns the suggestion JSON into items, and SuggestTask
 * delivers results only when its input still equals searchData.content. The init config request
 * fills NovelSearchWordsModel's hot words, and BookCardAdapter binds label and book rows. The
 * model's constructor takes the callback that receives each shown list; the tests pass either a
 * list's add or a no-op.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.novel.ui.module.search.view.adapter.BookCardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions as the search page reads them from the suggestion answer; the hot words
 * from the init config; the search counts of the Labels card.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelSearchModelTest {

    @Test
    public void suggestionsSplitAuthorsFromTitlesAndOnlyTheCurrentInputIsAnswered() throws Exception {
        List<ArrayList<NovelSuggestSearchItem>> shown = new ArrayList<>();
        NovelSearchModel model = new NovelSearchModel(shown::add);
        // Type 0 becomes an author item and type 1 a title item. The third entry has no word and
        // is dropped, which leaves 2 items.
        ArrayList<NovelSuggestSearchItem> items = NovelSearchModel.parseSuggestions(model,
                "{\"code\":0,\"data\":[{\"type\":0,\"word\":\"Lin\"},{\"type\":1,\"word\":\"Lin's Garden\"},{\"type\":1}]}");
        assertEquals(2, items.size());
        assertTrue(items.get(0).isAuthor);
        assertEquals("Lin", items.get(0).authorName);
        assertEquals("Lin's Garden", items.get(1).novelName);

        model.searchData.content = "Lin";
        // This task's input "Li" no longer matches the current content "Lin", so notifyResults
        // must not call back.
        NovelSearchModel.SuggestTask stale = model.new SuggestTask("Li");
        stale.notifyResults();
        assertTrue(shown.isEmpty());
        NovelSearchModel.SuggestTask current = model.new SuggestTask("Lin");
        // Results are set by hand, so no request is made. The matching task hands them to the
        // callback exactly once.
        current.results = items;
        current.notifyResults();
        assertEquals(1, shown.size());
    }

    /** The search page's hot words come from the init config's hotWordDTO: its type-0 words. */
    @Test
    public void theInitConfigGivesTheSearchPageItsHotWords() throws Exception {
        stubserver.StubServer.start();
        com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel words =
                com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel.SingletonHolder.INSTANCE;
        // Emptying the words first means the wait below ends only once the config request has
        // refilled them.
        words.searchWords.clear();

        // The answer from the stub server arrives asynchronously, so the main looper is polled for
        // up to 15 s.
        com.vivo.vreader.novel.utils.NovelConfigUtils.requestOutConfig();

        long end = System.currentTimeMillis() + 15000;
        while (words.searchWords.isEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> hot = new ArrayList<>();
        for (com.vivo.vreader.novel.ui.module.search.model.NovelHotSearchGson.WordBean bean : words.searchWords) {
            hot.add(bean.word);
        }
        // Titles already on the shelf are left out; the rest and the authors are offered.
        assertTrue(hot.toString(), hot.size() >= 6);
        assertTrue(hot.toString(), hot.contains("Mara Quill"));
    }

    /** The search page's Labels card: each label with its searches, counted in ten thousands from 10,000 on. */
    @Test
    public void theLabelsCardShowsHowOftenEachLabelIsSearched() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        BookCardAdapter card = new BookCardAdapter(app);
        // With cardType "label", the adapter is expected to bind its rows from labels.
        card.cardType = "label";
        // The two counts fall on either side of 10,000, so both display forms are exercised.
        for (int searches : new int[] {300, 46000}) {
            NovelSearchCardDetail.LabelVOListBean label = new NovelSearchCardDetail.LabelVOListBean();
            label.label = "Sea";
            label.popularity = searches;
            card.labels.add(label);
        }
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        BookCardAdapter.BookCardViewHolder row = (BookCardAdapter.BookCardViewHolder) card.onCreateViewHolder(list, 0);
        card.onBindViewHolder(row, 0);
        assertEquals("300 searches", row.infoView.getText().toString());
        card.onBindViewHolder(row, 1);
        // 46,000 is 4.6 ten-thousands, rounded to 5, and is shown as "50k". At 300, below 10,000,
        // the plain count is shown.
        assertEquals("50k searches", row.infoView.getText().toString());
    }

    /** A book card row reused for a book whose category field holds only commas shows that book's own details. */
    @Test
    public void aBookRowWithOnlyCommasAsItsCategoryShowsItsOwnDetails() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        BookCardAdapter card = new BookCardAdapter(app);
        // Info fields are shown in this order, joined by "·".
        card.infoFields.add("author");
        card.infoFields.add("categoryLabel");
        String[][] rows = {{"Mara Quill", "Sea,Adventure"}, {"Ivo Lark", ",,"}};
        for (String[] row : rows) {
            NovelSearchCardDetail.BookListBean book = new NovelSearchCardDetail.BookListBean();
            book.title = row[0] + "'s book";
            book.author = row[0];
            book.categoryLabel = row[1];
            card.books.add(book);
        }
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        BookCardAdapter.BookCardViewHolder row = (BookCardAdapter.BookCardViewHolder) card.onCreateViewHolder(list, 0);
        card.onBindViewHolder(row, 0);
        // For "Sea,Adventure", the row is expected to show "Adventure" after the author, not
        // "Sea".
        assertEquals("Mara Quill·Adventure", row.infoView.getText().toString());
        card.onBindViewHolder(row, 1);
        // A category field of only commas gives no category, so the row shows just the author with
        // no separator. Old text from the reused holder must not remain.
        assertEquals("Ivo Lark", row.infoView.getText().toString());
        // The rank shows the adapter position plus one: position 1 displays "2".
        assertEquals("2", row.rankView.getText().toString());
    }

    @Test
    public void aFailedAnswerGivesNoSuggestions() throws Exception {
        NovelSearchModel model = new NovelSearchModel(items -> { });
        // A nonzero code yields no suggestions, even though data entries are present.
        assertTrue(NovelSearchModel.parseSuggestions(model,
                "{\"code\":1,\"msg\":\"busy\",\"data\":[{\"type\":1,\"word\":\"x\"}]}").isEmpty());
    }
}
