/*
 * Puts a list of search cards into the recommend view of the search page. This happens only when
 * the model's callback is set and the presenter's context is alive. An empty list hides the card
 * recycler. A non-empty list replaces the adapter's cards and refreshes it, and 200 ms later the
 * view is asked to expose its visible items.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import android.view.View;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;
import com.vivo.vreader.novel.ui.module.search.presenter.NovelSearchPresenterImpl;
import com.vivo.vreader.novel.ui.module.search.view.NovelSearchRecommendView;
import com.vivo.vreader.novel.ui.module.search.view.adapter.SearchCardAdapter;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.List;
import java.util.Objects;

public final class SearchWordListUpdater implements Runnable {
    public final NovelSearchModel model;
    public final List words;

    public SearchWordListUpdater(NovelSearchModel model, List words) {
        this.model = model;
        this.words = words;
    }

    @Override
    public final void run() {
        NovelSearchModel model = this.model;
        List words = this.words;
        NovelSearchModel.SearchResultCallback searchResultCallback = model.callback;
        if (searchResultCallback != null) {
            // The callback must be the presenter's Callback; the cast fails otherwise.
            NovelSearchPresenterImpl.Callback callback = (NovelSearchPresenterImpl.Callback) searchResultCallback;
            if (GeneralUtils.isContextAlive(callback.presenter.context)) {
                SearchFragment searchFragment = (SearchFragment) callback.presenter.view;
                NovelSearchRecommendView novelSearchRecommendView = searchFragment.suggestionController.recommendView;
                Objects.requireNonNull(novelSearchRecommendView);
                // An empty list only hides the recycler and leaves the adapter's old cards in
                // place.
                if (GeneralUtils.isListEmpty(words)) {
                    novelSearchRecommendView.recyclerView.setVisibility(View.GONE);
                } else {
                    novelSearchRecommendView.recyclerView.setVisibility(View.VISIBLE);
                    SearchCardAdapter searchCardAdapter = novelSearchRecommendView.adapter;
                    // Clearing before adding replaces the cards instead of appending to them.
                    searchCardAdapter.cards.clear();
                    if (!GeneralUtils.isListNullOrEmpty(words)) {
                        searchCardAdapter.cards.addAll(words);
                    }
                    searchCardAdapter.notifyDataSetChanged();
                    // The 200 ms delay lets the adapter change settle before the view checks which
                    // items are visible.
                    ThreadManager.getInstance().postDelayed(() -> novelSearchRecommendView.exposeVisibleItems(), 200L);
                }
            }
        }
    }
}
