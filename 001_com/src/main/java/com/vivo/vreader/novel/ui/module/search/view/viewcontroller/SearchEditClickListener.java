/*
 * A tap on the edit box switches the fragment to search state 1 with its shared search model,
 * unless that state is already showing.
 */
package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import android.view.View;

import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;

/**
 * 搜索编辑框点击事件
 */
public class SearchEditClickListener implements View.OnClickListener {
    public final SearchBarView host;

    public SearchEditClickListener(SearchBarView host) {
        this.host = host;
    }

    public void onClick(View v) {
        SearchFragment fragment = host.listener.getFragment();
        if (fragment.searchState != 1) {
            fragment.showSearchState(fragment.searchModel, 1);
        }
    }
}
