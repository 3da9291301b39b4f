/*
 * Connects the search page to NovelSearchModel. The model is built with a Callback that shows the
 * suggestion list in the page's SearchViewController and fills its adapter, but only while the
 * activity is still active. release sets the model's callback to null so later results are
 * dropped.
 */
package com.vivo.vreader.novel.ui.module.search.presenter;

import android.content.Context;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchModel;
import com.vivo.vreader.novel.ui.module.search.model.NovelSuggestSearchItem;
import com.vivo.vreader.novel.ui.module.search.model.SearchListener;
import com.vivo.vreader.novel.ui.module.search.view.NovelSearchView;
import com.vivo.vreader.novel.ui.module.search.view.adapter.SuggestAdapter;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;

public class NovelSearchPresenterImpl implements com.vivo.vreader.novel.ui.module.search.presenter.NovelSearchPresenter {

    public NovelSearchView view;
    public SearchListener model;

    public NovelSearchModel.SearchResultCallback modelCallback;

    public Context context;

    public NovelSearchPresenterImpl(Context context, NovelSearchView view) {
        modelCallback = new Callback();
        this.context = context;
        this.view = view;
        // modelCallback is created first so the model receives a non-null callback.
        model = new NovelSearchModel(modelCallback);
    }

    /**
     * Assumes model is a NovelSearchModel; afterwards SuggestTask.notifyResults finds no callback
     * and delivers nothing.
     */
    @Override
    public void release() {
        ((NovelSearchModel) model).callback = null;
    }

    /** Takes the model's results to the search page; the model's other tasks reach the presenter through it. */
    public class Callback implements NovelSearchModel.SearchResultCallback {
        public final NovelSearchPresenterImpl presenter = NovelSearchPresenterImpl.this;

        @Override
        public void onResults(ArrayList<NovelSuggestSearchItem> items) {
            // Results that arrive after the activity is no longer active are ignored, so no view
            // is touched.
            if (!GeneralUtils.isActivityActive(NovelSearchPresenterImpl.this.context)) {
                return;
            }
            // The view must be a SearchFragment, or this cast throws ClassCastException.
            SearchViewController controller =
                    ((SearchFragment) NovelSearchPresenterImpl.this.view).suggestionController;
            // 展示联想词列表
            controller.suggestList.setVisibility(View.VISIBLE);
            controller.searchInputLayout.setVisibility(View.GONE);
            SuggestAdapter adapter = controller.suggestAdapter;
            // Old items are always cleared, so a null or empty result shows an empty list in place
            // of earlier suggestions.
            adapter.items.clear();
            if (items != null && items.size() > 0) {
                adapter.items.addAll(items);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
