package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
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
    public HistoryHeaderView.HistoryCallback historyListener = new HistoryHeaderView.HistoryCallback() {
    };

    public HotSearchHeaderView.HotSearchCallback hotListener = new HotSearchHeaderView.HotSearchCallback() {
    };

    public NovelSearchRecommendView.ExposableHolder recommendListener = new NovelSearchRecommendView.ExposableHolder() {
    };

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

    public interface Host {
    }
}
