package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchCardDetail;
import com.vivo.vreader.novel.ui.module.search.model.NovelSuggestSearchItem;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchData;
import com.vivo.vreader.novel.ui.module.search.view.NovelSearchRecommendView;
import com.vivo.vreader.novel.ui.module.search.view.adapter.SuggestAdapter;
import com.vivo.vreader.novel.ui.module.search.view.header.HistoryHeaderView;
import com.vivo.vreader.novel.ui.module.search.view.header.HotSearchHeaderView;

/**
 * 小说搜索页控制器
 */
public class SearchViewController {

    public Context context;
    public LinearLayout rootLayout;
    public Host host;
    public RecyclerView suggestList;
    public SuggestAdapter suggestAdapter;
    public HistoryHeaderView historyHeader;
    public HotSearchHeaderView hotHeader;
    public NovelSearchRecommendView recommendView;
    public LinearLayout searchInputLayout;
    public NovelSearchData searchModel;

    /**
     * Field initializers run before the constructor body, so these three listeners already exist
     * when the header views are built.
     */
    public HistoryHeaderView.HistoryCallback historyListener = new SearchControllerWrapper();

    public HotSearchHeaderView.HotSearchCallback hotListener = new SearchViewControllerCallback();

    public NovelSearchRecommendView.ExposableHolder recommendListener = new SearchViewControllerHolder();

    /** The history header's callback: its click listeners reach this controller through it. */
    public class SearchControllerWrapper implements HistoryHeaderView.HistoryCallback {
        public final SearchViewController viewController = SearchViewController.this;
    }

    /** The hot-word header's callback: its click listeners reach this controller through it. */
    public class SearchViewControllerCallback implements HotSearchHeaderView.HotSearchCallback {
        public final SearchViewController viewController = SearchViewController.this;
    }

    /** The recommend cards' holder: their click listeners reach this controller through it. */
    public class SearchViewControllerHolder implements NovelSearchRecommendView.ExposableHolder {
        public final SearchViewController controller = SearchViewController.this;
    }

    /**
     * The root must contain the suggest list and search_input. The three header views are looked
     * up inside searchInputLayout, not the root. refresh() runs last, after the adapter, layout
     * manager and scroll listener are attached.
     */
    public SearchViewController(Context ctx, LinearLayout root, Host host) {
        context = ctx;
        rootLayout = root;
        suggestList = root.findViewById(R.id.novel_search_suggest_result_list);
        searchInputLayout = root.findViewById(R.id.search_input);
        this.host = host;
        suggestAdapter = new SuggestAdapter(ctx, host);
        historyHeader = new HistoryHeaderView(ctx, searchInputLayout.findViewById(R.id.novel_search_history_header), historyListener);
        hotHeader = new HotSearchHeaderView(ctx, searchInputLayout.findViewById(R.id.novel_search_hot_header), hotListener);
        recommendView = new NovelSearchRecommendView(ctx, searchInputLayout.findViewById(R.id.novel_search_recommend_recycle), recommendListener);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setLayoutManager(new LinearLayoutManager(context));
        suggestList.setOnScrollListener(new SearchScrollListener(this));
        refresh();
    }

    public void refresh() {
        // Color 0 is fully transparent, so whatever is behind the list shows through.
        suggestList.setBackgroundColor(0);
        suggestAdapter.notifyDataSetChanged();
        if (hotHeader != null) {
            hotHeader.refresh();
        }

        if (historyHeader != null) {
            historyHeader.refresh();
        }

        // The recommend adapter can be null, so it is only notified when present.
        if (recommendView != null && recommendView.adapter != null) {
            recommendView.adapter.notifyDataSetChanged();
        }
    }

    /** Hides the whole panel while search results show. */
    public void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the panel for the text in the box: the history and hot words for an empty text, the
     * suggestion list otherwise.
     */
    public void showSearchText(NovelSearchData model) {
        searchModel = model;
        rootLayout.setVisibility(View.VISIBLE);
        boolean empty = model == null || TextUtils.isEmpty(model.content);
        searchInputLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        suggestList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Drops the suggestions when the page goes away. */
    public void release() {
        suggestAdapter.items.clear();
    }

    /** The search page hosting the controller. */
    public interface Host {
        void onSuggestClick(NovelSuggestSearchItem suggestItem);

        /** The text now in the search box. */
        String getSearchText();

        /** The search page itself; null when the host gives none. */
        default SearchFragment getFragment() {
            return null;
        }

        /** A recommend card was opened. */
        default void onCardClick(NovelSearchCardDetail card) {
        }
    }
}
