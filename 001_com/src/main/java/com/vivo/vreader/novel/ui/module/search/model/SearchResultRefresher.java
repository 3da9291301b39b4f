/*
 * Rebuilds the idle search page, with its history bubbles and hot-word list, on whatever thread
 * ThreadManager runs it. It takes hot words from the model; when those are empty, it appends the
 * first six default search words to the model's list. If the presenter's context is alive, it
 * shows the input layout, hides suggestions and fills the history flow layout with one bubble per
 * item. It shows the hot-word header only with at least six words, and then reports those six in
 * an event. Nothing happens while the model's callback is null.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.search.presenter.NovelSearchPresenterImpl;
import com.vivo.vreader.novel.ui.module.search.view.adapter.HotWordAdapter;
import com.vivo.vreader.novel.ui.module.search.view.header.HistoryHeaderView;
import com.vivo.vreader.novel.ui.module.search.view.header.HistoryItemClickListener;
import com.vivo.vreader.novel.ui.module.search.view.header.HotSearchHeaderView;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class SearchResultRefresher implements Runnable {
    public final NovelSearchModel model;
    public final ArrayList<NovelSuggestSearchItem> history;

    public SearchResultRefresher(NovelSearchModel model, ArrayList<NovelSuggestSearchItem> history) {
        this.model = model;
        this.history = history;
    }

    @Override
    public final void run() {
        NovelSearchModel model = this.model;
        ArrayList<NovelSuggestSearchItem> history = this.history;
        NovelSearchModel.SearchResultCallback searchResultCallback = model.callback;
        if (searchResultCallback != null) {
            List<NovelHotSearchGson.WordBean> list = null;
            if (!AppConfig.isListEmpty(model.hotWords)) {
                list = model.hotWords;
            } else {
                String str = NovelSearchWordsModel.DEFAULT_HINT;
                NovelSearchWordsModel defaultHintInstance = NovelSearchWordsModel.SingletonHolder.INSTANCE;
                Objects.requireNonNull(defaultHintInstance);
                // The shared default words are copied first, so subList takes a view of a private
                // list.
                ArrayList arrayList = new ArrayList(defaultHintInstance.searchWords);
                // Defaults are used only when there are at least six; with five, list stays null
                // and the hot header is hidden.
                if (!arrayList.isEmpty() && arrayList.size() >= 6) {
                    List<NovelHotSearchGson.WordBean> list2 = model.hotWords;
                    if (list2 != null) {
                        // The six defaults go into the model's own list, so model.hotWords keeps
                        // them for later runs; this happens only when that list already exists.
                        list2.addAll(arrayList.subList(0, 6));
                        list = model.hotWords;
                    }
                }
            }
            // The callback must be the presenter's Callback; any other implementation fails this
            // cast.
            NovelSearchPresenterImpl.Callback callback = (NovelSearchPresenterImpl.Callback) searchResultCallback;
            // A dead context skips every view change, so a closed page is never touched.
            if (GeneralUtils.isContextAlive(callback.presenter.context)) {
                SearchFragment searchFragment = (SearchFragment) callback.presenter.view;
                SearchViewController searchViewController = searchFragment.suggestionController;
                Objects.requireNonNull(searchViewController);
                if (AppConfig.isListEmpty(history)) {
                    searchViewController.historyHeader.container.setVisibility(View.VISIBLE);
                } else {
                    searchViewController.historyHeader.container.setVisibility(View.GONE);
                }
                // Showing the input layout and hiding the suggestion list put the page back in its
                // idle state.
                searchViewController.searchInputLayout.setVisibility(View.VISIBLE);
                searchViewController.suggestList.setVisibility(View.GONE);
                HistoryHeaderView historyHeaderView = searchViewController.historyHeader;
                Objects.requireNonNull(historyHeaderView);
                if (CommonUtils.isListEmpty(history)) {
                    historyHeaderView.container.setVisibility(View.GONE);
                } else {
                    historyHeaderView.container.setVisibility(View.VISIBLE);
                    HistoryHeaderView.HistoryFlowHolder historyFlowHolder = historyHeaderView.historyHolder;
                    // Items and child views are cleared first, so repeated runs do not stack old
                    // bubbles.
                    historyFlowHolder.items.clear();
                    historyFlowHolder.flowLayout.childViews.clear();
                    if (history != null && history.size() > 0) {
                        historyFlowHolder.items.addAll(history);
                    }
                    if (!CommonUtils.isListEmpty(historyFlowHolder.items)) {
                        for (int i3 = 0; i3 < historyFlowHolder.items.size(); i3++) {
                            NovelSuggestSearchItem novelSuggestSearchItem = historyFlowHolder.items.get(i3);
                            // Null items and blank names get no bubble, but i3 still counts them,
                            // so each click listener gets the item's index in items, not its index
                            // among the bubbles.
                            if (novelSuggestSearchItem != null && !TextUtils.isEmpty(novelSuggestSearchItem.getDisplayName())) {
                                TextView textView = new TextView(historyFlowHolder.context);
                                textView.setBackground(SkinHelper.getDrawable(R.drawable.novel_search_history_word_bub_bg));
                                // Unit 1 is density-independent pixels, so size 12 does not follow
                                // the user's font scale.
                                textView.setTextSize(1, 12.0f);
                                textView.setTextColor(SkinHelper.getColor(R.color.search_history_item_color));
                                String trim = novelSuggestSearchItem.getDisplayName().trim();
                                // After trimming, names longer than 11 characters keep their first
                                // 10 plus an ellipsis: a 12-character word shows as 11 characters
                                // in all, and an 11-character word stays whole.
                                if (trim.length() > 11) {
                                    trim = trim.substring(0, 10) + "…";
                                }
                                textView.setText(trim);
                                // -2 means wrap content for both width and height.
                                textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                                textView.setSingleLine(true);
                                textView.setOnClickListener(new HistoryItemClickListener(historyFlowHolder, novelSuggestSearchItem, i3));
                                historyFlowHolder.flowLayout.childViews.add(textView);
                            }
                        }
                    }
                    // The flow layout's child list was changed directly, so a layout pass and a
                    // redraw are requested to show it.
                    historyFlowHolder.flowLayout.requestLayout();
                    historyFlowHolder.flowLayout.invalidate();
                }
                HotSearchHeaderView hotSearchHeaderView = searchViewController.hotHeader;
                Objects.requireNonNull(hotSearchHeaderView);
                // With fewer than six words, the title and the list are hidden, but the adapter is
                // still refilled so its data matches list.
                if (list == null || list.size() < 6) {
                    hotSearchHeaderView.titleView.setVisibility(View.GONE);
                    hotSearchHeaderView.recyclerView.setVisibility(View.GONE);
                    HotWordAdapter hotWordAdapter = hotSearchHeaderView.adapter;
                    hotWordAdapter.words.clear();
                    if (!AppConfig.isListEmpty(list)) {
                        hotWordAdapter.words.addAll(list);
                    }
                    hotWordAdapter.notifyDataSetChanged();
                } else {
                    hotSearchHeaderView.titleView.setVisibility(View.VISIBLE);
                    hotSearchHeaderView.recyclerView.setVisibility(View.VISIBLE);
                    HotWordAdapter hotWordAdapter2 = hotSearchHeaderView.adapter;
                    hotWordAdapter2.words.clear();
                    if (!AppConfig.isListEmpty(list)) {
                        hotWordAdapter2.words.addAll(list);
                    }
                    hotWordAdapter2.notifyDataSetChanged();
                    HashMap<String, String> hashMap = new HashMap<>();
                    String str2 = "";
                    // Builds the report value from getWord for indices 0 to 5, as index, @@, word,
                    // %% each; words a and b give 0@@a%%1@@b%% for the first two.
                    for (int i4 = 0; i4 < 6; i4++) {
                        str2 = str2 + i4 + "@@" + hotSearchHeaderView.adapter.getWord(i4) + "%%";
                    }
                    hashMap.put("hot_keyword_list", str2);
                    NovelReaderUtils.reportEvent("128|006|02|216", hashMap);
                }
                // The header keeps this same list reference, which may be null or hold fewer than
                // six words.
                hotSearchHeaderView.hotWords = list;
            }
        }
    }
}
