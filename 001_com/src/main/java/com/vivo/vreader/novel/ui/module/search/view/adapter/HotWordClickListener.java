/*
 * Handles a click on one hot word. The word is looked up by position in the owning
 * HotSearchHeaderView's hotWords list. A word with a bookId opens that book in the reader, while a
 * plain word is searched through the SearchFragment and written into the search bar. After either
 * path, a click event with the word and its position is reported.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.ui.module.search.model.NovelHotSearchGson;
import com.vivo.vreader.novel.ui.module.search.view.header.HotSearchHeaderView;
import com.vivo.vreader.novel.ui.module.search.view.header.HotSearchItemListener;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchBarView;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.HashMap;

/**
 * The click listener for the HotWords section in the search view
 *
 */
public class HotWordClickListener implements View.OnClickListener {

    public final HotWordAdapter adapter;
    public final int position;

    public HotWordClickListener(HotWordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        HotWordAdapter.OnHotWordClickListener listener = adapter.listener;
        if (listener != null) {
            int position = this.position;
            // The adapter's listener must be a HotSearchItemListener, because its owner header
            // view supplies the word list, context, callback and adapter used below.
            HotSearchItemListener itemListener = (HotSearchItemListener) listener;
            // The position is checked against the owner's hotWords rather than the adapter's
            // words, so an empty or shorter list ends the click with no report.
            if (!GeneralUtils.isListEmpty(itemListener.owner.hotWords)
                    && itemListener.owner.hotWords.size() > position) {
                NovelHotSearchGson.WordBean bean = itemListener.owner.hotWords.get(position);
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.bookId)) {
                        // The hot word points to a book: open it in the reader
                        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                        // Hot words open the reader with enterScene 41, unlike the 34 or 35 used
                        // for recommended card rows.
                        builder.openFrom = 27;
                        builder.enterScene = 41;
                        builder.bookId = bean.bookId;
                        ChapterInfo info = builder.build();
                        ReaderActivity.startReader(itemListener.owner.context, info);
                    } else {
                        // Plain hot word: search it and show it in the search bar
                        HotSearchHeaderView.HotSearchCallback callback = itemListener.owner.callback;
                        if (callback != null) {
                            String word = bean.word;
                            SearchViewController.Host host =
                                    ((SearchViewController.SearchViewControllerCallback) callback).viewController.host;
                            if (host != null) {
                                SearchFragment fragment = host.getFragment();
                                fragment.search(word);
                                SearchBarView searchBarView = fragment.searchBarController;
                                // An empty or null word clears the search box instead of leaving
                                // the old text.
                                if (TextUtils.isEmpty(word)) {
                                    searchBarView.editText.setText(null);
                                } else {
                                    searchBarView.editText.setText(word);
                                    // Put the cursor at the end, at most at 2048
                                    int length = searchBarView.editText.length();
                                    // Example: a 30-character word puts the cursor at 30, and a
                                    // 3000-character word has its cursor capped at 2048.
                                    int selection = length > 2048 ? 2048 : length;
                                    searchBarView.editText.setSelection(selection);
                                }
                            }
                        }
                    }
                    HotSearchHeaderView headerView = itemListener.owner;
                    HashMap<String, String> map = new HashMap<>();
                    // The reported keyword comes from the header's adapter through getWord, not
                    // from the bean, so it is "" when that adapter's list is shorter than
                    // hotWords.
                    map.put("hot_keyword", headerView.adapter.getWord(position));
                    // Position is reported zero-based here, unlike the one-based position in the
                    // card row reports.
                    map.put("position", "" + position);
                    NovelReaderUtils.reportEvent("128|006|01|216", map);
                }
            }
        }
    }
}
